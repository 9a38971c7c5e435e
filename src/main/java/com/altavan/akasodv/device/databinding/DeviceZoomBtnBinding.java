/*
 * Binds three child views from an already inflated RelativeLayout root. There is no inflate
 * method, so callers inflate the layout themselves and pass the root to bind, which throws naming
 * the first missing id.
 */
package com.altavan.akasodv.device.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altavan.akasodv.device.R;

public final class DeviceZoomBtnBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView ivZoomTip;

  @NonNull
  public final TextView tvZoomAdd;

  @NonNull
  public final TextView tvZoomReducing;

  public DeviceZoomBtnBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivZoomTip,
      @NonNull TextView tvZoomAdd, @NonNull TextView tvZoomReducing) {
    this.rootView = rootView;
    this.ivZoomTip = ivZoomTip;
    this.tvZoomAdd = tvZoomAdd;
    this.tvZoomReducing = tvZoomReducing;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Looks up iv_zoom_tip, tv_zoom_add and tv_zoom_reducing in that order and stops at the first
   * null; for example, with only tv_zoom_add missing, the message names tv_zoom_add.
   */
  @NonNull
  public static DeviceZoomBtnBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.iv_zoom_tip;
      ImageView ivZoomTip = ViewBindings.findChildViewById(rootView, id);
      if (ivZoomTip == null) {
        break missingId;
      }

      id = R.id.tv_zoom_add;
      TextView tvZoomAdd = ViewBindings.findChildViewById(rootView, id);
      if (tvZoomAdd == null) {
        break missingId;
      }

      id = R.id.tv_zoom_reducing;
      TextView tvZoomReducing = ViewBindings.findChildViewById(rootView, id);
      if (tvZoomReducing == null) {
        break missingId;
      }

      // The root is cast only once every lookup has succeeded, so a wrong root type surfaces as
      // ClassCastException.
      return new DeviceZoomBtnBinding((RelativeLayout) rootView, ivZoomTip, tvZoomAdd,
          tvZoomReducing);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
