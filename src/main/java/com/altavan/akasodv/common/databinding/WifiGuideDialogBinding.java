/*
 * Wraps the wifi_guide_dialog layout: a LinearLayout root and ten required child views, all stored
 * in final fields. The children are a button, two images, four LinearLayouts, two RelativeLayouts
 * and a TextView. inflate creates the tree without attaching it, adds it to the parent if asked,
 * then hands it to bind. bind looks each child up by resource ID in declaration order and stops at
 * the first one missing, reporting its resource name in a NullPointerException. Otherwise it
 * builds the binding through the constructor, which only stores the references.
 */
package com.altavan.akasodv.common.databinding;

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

import com.altavan.akasodv.common.R;

/*
 * wifi_guide_dialog.xml
 */
public final class WifiGuideDialogBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final AppCompatButton btnToWifiSetting;

  @NonNull
  public final ImageView ivCloseDeviceWifiGuide;

  @NonNull
  public final ImageView ivManualWifiGuideBack;

  @NonNull
  public final LinearLayout linkOpreat1;

  @NonNull
  public final LinearLayout linkOpreat2;

  @NonNull
  public final LinearLayout linkOpreat3;

  @NonNull
  public final LinearLayout linkOpreat4;

  @NonNull
  public final RelativeLayout rlDeviceWifiGuide;

  @NonNull
  public final RelativeLayout rlLinkDeviceWifi;

  @NonNull
  public final TextView tvTitleDeviceWifiGuide;

  /**
   * The constructor does no lookups or checks of its own; bind is the path that ensures every
   * argument was found in the tree.
   */
  public WifiGuideDialogBinding(@NonNull LinearLayout root,
      @NonNull AppCompatButton btnToWifiSetting, @NonNull ImageView ivCloseDeviceWifiGuide,
      @NonNull ImageView ivManualWifiGuideBack, @NonNull LinearLayout linkOpreat1,
      @NonNull LinearLayout linkOpreat2, @NonNull LinearLayout linkOpreat3,
      @NonNull LinearLayout linkOpreat4, @NonNull RelativeLayout rlDeviceWifiGuide,
      @NonNull RelativeLayout rlLinkDeviceWifi, @NonNull TextView tvTitleDeviceWifiGuide) {
    this.root = root;
    this.btnToWifiSetting = btnToWifiSetting;
    this.ivCloseDeviceWifiGuide = ivCloseDeviceWifiGuide;
    this.ivManualWifiGuideBack = ivManualWifiGuideBack;
    this.linkOpreat1 = linkOpreat1;
    this.linkOpreat2 = linkOpreat2;
    this.linkOpreat3 = linkOpreat3;
    this.linkOpreat4 = linkOpreat4;
    this.rlDeviceWifiGuide = rlDeviceWifiGuide;
    this.rlLinkDeviceWifi = rlLinkDeviceWifi;
    this.tvTitleDeviceWifiGuide = tvTitleDeviceWifiGuide;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static WifiGuideDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the new root view itself, which bind needs; when
    // attachToParent is true, the parent must be non-null or addView fails.
    View root = inflater.inflate(R.layout.wifi_guide_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WifiGuideDialogBinding bind(@NonNull View rootView) {
    // Declared before the labeled block so its last value survives the break and identifies the
    // child that could not be found.
    int id;
    missingId: {
      id = R.id.btn_to_wifi_setting;
      // findChildViewById searches below rootView for the ID. The order of these checks decides
      // which ID is reported when several are missing; for example, btn_to_wifi_setting is named
      // even if later views are absent too.
      AppCompatButton btnToWifiSetting = ViewBindings.findChildViewById(rootView, id);
      if (btnToWifiSetting == null) {
        break missingId;
      }

      id = R.id.iv_close_device_wifi_guide;
      ImageView ivCloseDeviceWifiGuide = ViewBindings.findChildViewById(rootView, id);
      if (ivCloseDeviceWifiGuide == null) {
        break missingId;
      }

      id = R.id.iv_manual_wifi_guide_back;
      ImageView ivManualWifiGuideBack = ViewBindings.findChildViewById(rootView, id);
      if (ivManualWifiGuideBack == null) {
        break missingId;
      }

      id = R.id.link_opreat_1;
      LinearLayout linkOpreat1 = ViewBindings.findChildViewById(rootView, id);
      if (linkOpreat1 == null) {
        break missingId;
      }

      id = R.id.link_opreat_2;
      LinearLayout linkOpreat2 = ViewBindings.findChildViewById(rootView, id);
      if (linkOpreat2 == null) {
        break missingId;
      }

      id = R.id.link_opreat_3;
      LinearLayout linkOpreat3 = ViewBindings.findChildViewById(rootView, id);
      if (linkOpreat3 == null) {
        break missingId;
      }

      id = R.id.link_opreat_4;
      LinearLayout linkOpreat4 = ViewBindings.findChildViewById(rootView, id);
      if (linkOpreat4 == null) {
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

      id = R.id.tv_title_device_wifi_guide;
      TextView tvTitleDeviceWifiGuide = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleDeviceWifiGuide == null) {
        break missingId;
      }

      // The cast requires the layout root itself to be a LinearLayout, matching the type of the
      // root field.
      return new WifiGuideDialogBinding((LinearLayout) rootView, btnToWifiSetting,
          ivCloseDeviceWifiGuide, ivManualWifiGuideBack, linkOpreat1, linkOpreat2, linkOpreat3,
          linkOpreat4, rlDeviceWifiGuide, rlLinkDeviceWifi, tvTitleDeviceWifiGuide);
    }
    // getResourceName turns the numeric ID into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
