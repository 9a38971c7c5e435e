/*
 * Binds the six child views of one card item to typed fields of a CardView-rooted binding. There
 * is no inflate method, so an instance comes only from bind or the constructor;
 * DeviceLinkDialogBinding.bind, for example, passes its included item view here. bind checks each
 * id in turn and throws on the first one that is absent.
 */
package com.altavan.akasodv.common.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altavan.akasodv.common.R;

public final class DeviceLinkItemBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  /**
   * Typed as TextView here, while the dialog binding types its btn_to_setting as AppCompatButton.
   * This lookup only searches beneath the view passed to bind.
   */
  @NonNull
  public final TextView btnToSetting;

  @NonNull
  public final ImageView ivDeviceLink;

  @NonNull
  public final ImageView ivToSetting;

  @NonNull
  public final TextView tvDeviceLinkDeviceName;

  @NonNull
  public final TextView tvDeviceLinkName;

  @NonNull
  public final TextView tvDeviceLinkOpenTips;

  public DeviceLinkItemBinding(@NonNull CardView rootView, @NonNull TextView btnToSetting,
      @NonNull ImageView ivDeviceLink, @NonNull ImageView ivToSetting,
      @NonNull TextView tvDeviceLinkDeviceName, @NonNull TextView tvDeviceLinkName,
      @NonNull TextView tvDeviceLinkOpenTips) {
    this.rootView = rootView;
    this.btnToSetting = btnToSetting;
    this.ivDeviceLink = ivDeviceLink;
    this.ivToSetting = ivToSetting;
    this.tvDeviceLinkDeviceName = tvDeviceLinkDeviceName;
    this.tvDeviceLinkName = tvDeviceLinkName;
    this.tvDeviceLinkOpenTips = tvDeviceLinkOpenTips;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Follows the same scheme as the dialog. id tracks the current lookup, break leaves the block on
   * the first null, and the message names that id. The CardView cast happens only after all six
   * lookups, so a root of another type throws ClassCastException there.
   */
  @NonNull
  public static DeviceLinkItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_to_setting;
      TextView btnToSetting = ViewBindings.findChildViewById(rootView, id);
      if (btnToSetting == null) {
        break missingId;
      }

      id = R.id.iv_device_link;
      ImageView ivDeviceLink = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceLink == null) {
        break missingId;
      }

      id = R.id.iv_to_setting;
      ImageView ivToSetting = ViewBindings.findChildViewById(rootView, id);
      if (ivToSetting == null) {
        break missingId;
      }

      id = R.id.tv_device_link_device_name;
      TextView tvDeviceLinkDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceLinkDeviceName == null) {
        break missingId;
      }

      id = R.id.tv_device_link_name;
      TextView tvDeviceLinkName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceLinkName == null) {
        break missingId;
      }

      id = R.id.tv_device_link_open_tips;
      TextView tvDeviceLinkOpenTips = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceLinkOpenTips == null) {
        break missingId;
      }

      return new DeviceLinkItemBinding((CardView) rootView, btnToSetting, ivDeviceLink, ivToSetting,
          tvDeviceLinkDeviceName, tvDeviceLinkName, tvDeviceLinkOpenTips);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
