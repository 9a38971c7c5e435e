/*
 * Binds the device settings screen: a ConstraintLayout root holding a back icon, a title, a
 * RelativeLayout container and a RecyclerView. inflate creates the tree, attaches it to the parent
 * only on request, and passes the root to bind. bind looks up the four required children in order
 * and throws for the first one missing.
 */
package com.altavan.akasodv.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altavan.akasodv.device.R;

public final class ActivityDeviceSettingBinding implements ViewBinding {
  /**
   * A ConstraintLayout here, so bind requires the layout's root to be one; unlike the other device
   * screens there is no separate content field.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView titleBackIcon;

  @NonNull
  public final RelativeLayout settingLayout;

  @NonNull
  public final RecyclerView settingList;

  @NonNull
  public final TextView titleText;

  public ActivityDeviceSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView titleBackIcon, @NonNull RelativeLayout settingLayout,
      @NonNull RecyclerView settingList, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.titleBackIcon = titleBackIcon;
    this.settingLayout = settingLayout;
    this.settingList = settingList;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent must be non-null when attachToParent is true, since addView is called on it.
    View root = inflater.inflate(R.layout.activity_device_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceSettingBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out with its id.
    int id;
    // Each null lookup breaks out with id still set to that view; e.g. if only tv_setting_title is
    // missing, the three earlier lookups pass and the message names tv_setting_title.
    missingId: {
      id = R.id.iv_setting_title_back;
      ImageView titleBackIcon = ViewBindings.findChildViewById(rootView, id);
      if (titleBackIcon == null) {
        break missingId;
      }

      id = R.id.rl_device_setting;
      RelativeLayout settingLayout = ViewBindings.findChildViewById(rootView, id);
      if (settingLayout == null) {
        break missingId;
      }

      id = R.id.rv_device_setting;
      RecyclerView settingList = ViewBindings.findChildViewById(rootView, id);
      if (settingList == null) {
        break missingId;
      }

      id = R.id.tv_setting_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the root is not a ConstraintLayout.
      return new ActivityDeviceSettingBinding((ConstraintLayout) rootView, titleBackIcon,
          settingLayout, settingList, titleText);
    }
    // Runs only after a break, turning the id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
