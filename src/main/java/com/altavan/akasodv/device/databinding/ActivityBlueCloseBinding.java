/*
 * Binds the views of the activity_blue_close layout to typed fields, so callers can reach them
 * without repeated lookups. inflate always inflates without attaching, adds the root to parent
 * only when attachToParent is true, and then passes the root to bind. bind looks up the six
 * required children in a fixed order and builds the binding only if all of them exist; otherwise
 * it throws a NullPointerException naming the first missing id.
 */
package com.altavan.akasodv.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altavan.akasodv.device.R;

public final class ActivityBlueCloseBinding implements ViewBinding {
  /**
   * Also returned by getRoot; bind casts the view it receives to RelativeLayout, so the layout's
   * root must be one.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton btnToSetting;

  @NonNull
  public final ImageView ivBlueManualBack;

  @NonNull
  public final ImageView ivCloseDeviceLinkBlue;

  @NonNull
  public final LinearLayout llDeviceLinkToBlueSetting;

  @NonNull
  public final RelativeLayout rlDeviceLinkBlue;

  @NonNull
  public final TextView tvTitleDeviceLinkBlue;

  public ActivityBlueCloseBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton btnToSetting, @NonNull ImageView ivBlueManualBack,
      @NonNull ImageView ivCloseDeviceLinkBlue, @NonNull LinearLayout llDeviceLinkToBlueSetting,
      @NonNull RelativeLayout rlDeviceLinkBlue, @NonNull TextView tvTitleDeviceLinkBlue) {
    this.rootView = rootView;
    this.btnToSetting = btnToSetting;
    this.ivBlueManualBack = ivBlueManualBack;
    this.ivCloseDeviceLinkBlue = ivCloseDeviceLinkBlue;
    this.llDeviceLinkToBlueSetting = llDeviceLinkToBlueSetting;
    this.rlDeviceLinkBlue = rlDeviceLinkBlue;
    this.tvTitleDeviceLinkBlue = tvTitleDeviceLinkBlue;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBlueCloseBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBlueCloseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching, so the root is added with addView afterward and bind still
    // receives the inflated root itself; parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_blue_close, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBlueCloseBinding bind(@NonNull View rootView) {
    // Each lookup that fails breaks out to report the id of the missing view.
    int id;
    missingId: {
      // Each lookup searches the descendants of rootView, in the same order as the fields, so the
      // view reported is the first one absent.
      id = R.id.btn_to_setting;
      AppCompatButton btnToSetting = ViewBindings.findChildViewById(rootView, id);
      if (btnToSetting == null) {
        break missingId;
      }

      id = R.id.iv_blue_manual_back;
      ImageView ivBlueManualBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBlueManualBack == null) {
        break missingId;
      }

      id = R.id.iv_close_device_link_blue;
      ImageView ivCloseDeviceLinkBlue = ViewBindings.findChildViewById(rootView, id);
      if (ivCloseDeviceLinkBlue == null) {
        break missingId;
      }

      id = R.id.ll_device_link_to_blue_setting;
      LinearLayout llDeviceLinkToBlueSetting = ViewBindings.findChildViewById(rootView, id);
      if (llDeviceLinkToBlueSetting == null) {
        break missingId;
      }

      id = R.id.rl_device_link_blue;
      RelativeLayout rlDeviceLinkBlue = ViewBindings.findChildViewById(rootView, id);
      if (rlDeviceLinkBlue == null) {
        break missingId;
      }

      id = R.id.tv_title_device_link_blue;
      TextView tvTitleDeviceLinkBlue = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleDeviceLinkBlue == null) {
        break missingId;
      }

      // Reached only when all six views were found; the cast throws ClassCastException if the root
      // is not a RelativeLayout.
      return new ActivityBlueCloseBinding((RelativeLayout) rootView, btnToSetting,
          ivBlueManualBack, ivCloseDeviceLinkBlue, llDeviceLinkToBlueSetting, rlDeviceLinkBlue,
          tvTitleDeviceLinkBlue);
    }
    // Turns the failing id into its resource name, so the exception message identifies the view in
    // the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
