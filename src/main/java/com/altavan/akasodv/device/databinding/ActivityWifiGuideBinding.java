/*
 * Binds the views of the activity_wifi_guide layout to typed final fields so callers reach them
 * without repeated lookups. Both inflate overloads end in bind, and a caller with an already
 * inflated root can call bind directly. bind looks up fourteen child ids in a fixed order and
 * stops at the first absent one, throwing with that id's resource name; otherwise it hands every
 * view to the constructor.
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

/**
 * Holds only the fifteen final view references set once in the constructor, so a binding stays
 * tied to the one view tree it was built from.
 */
public final class ActivityWifiGuideBinding implements ViewBinding {
  /**
   * bind obtains this by casting the view it was given, so that view must be a RelativeLayout.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton btnToDeviceLinkWifiGuide;

  @NonNull
  public final AppCompatButton btnToWifiSetting;

  @NonNull
  public final ImageView ivCloseDeviceWifiGuide;

  @NonNull
  public final ImageView ivDeviceOperatingGif;

  @NonNull
  public final ImageView ivManualWifiGuideBack;

  @NonNull
  public final LinearLayout linkOperat1;

  @NonNull
  public final LinearLayout linkOperat2;

  @NonNull
  public final LinearLayout linkOperat3;

  @NonNull
  public final LinearLayout linkOperat4;

  @NonNull
  public final RelativeLayout rlDeviceWifiGuide;

  @NonNull
  public final RelativeLayout rlLinkDeviceWifi;

  @NonNull
  public final RelativeLayout rlLinkDeviceWifiGuide;

  @NonNull
  public final TextView tvOperatingTips;

  @NonNull
  public final TextView tvTitleDeviceWifiGuide;

  /**
   * Stores each reference without checks; only bind guarantees every argument was found, so direct
   * callers must supply non-null views themselves.
   */
  public ActivityWifiGuideBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton btnToDeviceLinkWifiGuide, @NonNull AppCompatButton btnToWifiSetting,
      @NonNull ImageView ivCloseDeviceWifiGuide, @NonNull ImageView ivDeviceOperatingGif,
      @NonNull ImageView ivManualWifiGuideBack, @NonNull LinearLayout linkOperat1,
      @NonNull LinearLayout linkOperat2, @NonNull LinearLayout linkOperat3,
      @NonNull LinearLayout linkOperat4, @NonNull RelativeLayout rlDeviceWifiGuide,
      @NonNull RelativeLayout rlLinkDeviceWifi, @NonNull RelativeLayout rlLinkDeviceWifiGuide,
      @NonNull TextView tvOperatingTips, @NonNull TextView tvTitleDeviceWifiGuide) {
    this.rootView = rootView;
    this.btnToDeviceLinkWifiGuide = btnToDeviceLinkWifiGuide;
    this.btnToWifiSetting = btnToWifiSetting;
    this.ivCloseDeviceWifiGuide = ivCloseDeviceWifiGuide;
    this.ivDeviceOperatingGif = ivDeviceOperatingGif;
    this.ivManualWifiGuideBack = ivManualWifiGuideBack;
    this.linkOperat1 = linkOperat1;
    this.linkOperat2 = linkOperat2;
    this.linkOperat3 = linkOperat3;
    this.linkOperat4 = linkOperat4;
    this.rlDeviceWifiGuide = rlDeviceWifiGuide;
    this.rlLinkDeviceWifi = rlLinkDeviceWifi;
    this.rlLinkDeviceWifiGuide = rlLinkDeviceWifiGuide;
    this.tvOperatingTips = tvOperatingTips;
    this.tvTitleDeviceWifiGuide = tvTitleDeviceWifiGuide;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and attachToParent false, the one combination in which the
   * three-argument overload accepts a null parent.
   */
  @NonNull
  public static ActivityWifiGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWifiGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached, because with attachToRoot true the inflater would return parent
    // instead of the new root and bind would get the wrong view; parent is passed only so layout
    // params can be built for the root.
    View root = inflater.inflate(R.layout.activity_wifi_guide, parent, false);
    // attachToParent true needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups are checked in declaration order, so when several views are missing only the first is
   * reported; for example, if iv_close_device_wifi_guide is absent, the message names it even if
   * later ids are missing too.
   */
  @NonNull
  public static ActivityWifiGuideBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be reported by name.
    int id;
    // Breaking out of this labelled block skips the return and falls through to the throw, so code
    // after the block runs only after a failed lookup.
    missingId: {
      id = R.id.btn_to_device_link_wifi_guide;
      AppCompatButton btnToDeviceLinkWifiGuide = ViewBindings.findChildViewById(rootView, id);
      if (btnToDeviceLinkWifiGuide == null) {
        break missingId;
      }

      id = R.id.btn_to_wifi_setting;
      AppCompatButton btnToWifiSetting = ViewBindings.findChildViewById(rootView, id);
      if (btnToWifiSetting == null) {
        break missingId;
      }

      id = R.id.iv_close_device_wifi_guide;
      ImageView ivCloseDeviceWifiGuide = ViewBindings.findChildViewById(rootView, id);
      if (ivCloseDeviceWifiGuide == null) {
        break missingId;
      }

      id = R.id.iv_device_operating_gif;
      ImageView ivDeviceOperatingGif = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceOperatingGif == null) {
        break missingId;
      }

      id = R.id.iv_manual_wifi_guide_back;
      ImageView ivManualWifiGuideBack = ViewBindings.findChildViewById(rootView, id);
      if (ivManualWifiGuideBack == null) {
        break missingId;
      }

      id = R.id.link_opreat_1;
      LinearLayout linkOperat1 = ViewBindings.findChildViewById(rootView, id);
      if (linkOperat1 == null) {
        break missingId;
      }

      id = R.id.link_opreat_2;
      LinearLayout linkOperat2 = ViewBindings.findChildViewById(rootView, id);
      if (linkOperat2 == null) {
        break missingId;
      }

      id = R.id.link_opreat_3;
      LinearLayout linkOperat3 = ViewBindings.findChildViewById(rootView, id);
      if (linkOperat3 == null) {
        break missingId;
      }

      id = R.id.link_opreat_4;
      LinearLayout linkOperat4 = ViewBindings.findChildViewById(rootView, id);
      if (linkOperat4 == null) {
        break missingId;
      }

      id = R.id.rl_device_wifi_guide;
      RelativeLayout rlDeviceWifiGuide = ViewBindings.findChildViewById(rootView, id);
      if (rlDeviceWifiGuide == null) {
        break missingId;
      }

      id = R.id.rl_link_device_wifi;
      RelativeLayout rlLinkDeviceWifi = ViewBindings.findChildViewById(rootView, id);
      if (rlLinkDeviceWifi == null) {
        break missingId;
      }

      id = R.id.rl_link_device_wifi_guide;
      RelativeLayout rlLinkDeviceWifiGuide = ViewBindings.findChildViewById(rootView, id);
      if (rlLinkDeviceWifiGuide == null) {
        break missingId;
      }

      id = R.id.tv_operating_tips;
      TextView tvOperatingTips = ViewBindings.findChildViewById(rootView, id);
      if (tvOperatingTips == null) {
        break missingId;
      }

      id = R.id.tv_title_device_wifi_guide;
      TextView tvTitleDeviceWifiGuide = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleDeviceWifiGuide == null) {
        break missingId;
      }

      // The root is cast only after all lookups succeed, so a root of the wrong type fails with
      // ClassCastException rather than the missing-view message.
      return new ActivityWifiGuideBinding((RelativeLayout) rootView, btnToDeviceLinkWifiGuide,
          btnToWifiSetting, ivCloseDeviceWifiGuide, ivDeviceOperatingGif, ivManualWifiGuideBack,
          linkOperat1, linkOperat2, linkOperat3, linkOperat4, rlDeviceWifiGuide, rlLinkDeviceWifi,
          rlLinkDeviceWifiGuide, tvOperatingTips, tvTitleDeviceWifiGuide);
    }
    // getResourceName turns the numeric id into its full resource name for the message, and throws
    // Resources.NotFoundException if the id cannot be resolved.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view ends binding with an exception, so no partial binding with null fields is
    // ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
