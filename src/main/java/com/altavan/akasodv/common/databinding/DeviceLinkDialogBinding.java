/*
 * Binds the views of the device_link_dialog layout to typed public final fields, so callers reach
 * them without their own findViewById calls. inflate builds the view tree from the layout and
 * passes its root to bind. bind looks up each required id below that root, stops at the first one
 * that is absent and reports it, and otherwise hands every view to the constructor. The child
 * view_link_device_item is wrapped in its own DeviceLinkItemBinding, so that item's checks also
 * run during bind. Once built, the object only holds references, and getRoot returns the top
 * ConstraintLayout.
 */
package com.altavan.akasodv.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altavan.akasodv.common.R;

/**
 * Each field points into the tree returned by getRoot, and the binding keeps no other state.
 */
public final class DeviceLinkDialogBinding implements ViewBinding {
  /**
   * bind casts the view it is given to ConstraintLayout, so binding a root of any other type
   * throws ClassCastException.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnToDeviceLink;

  @NonNull
  public final AppCompatButton btnToSetting;

  @NonNull
  public final AppCompatButton btnToWifiSetting;

  @NonNull
  public final ImageView ivCloseDeviceLinkDialog;

  @NonNull
  public final ImageView ivDeviceLinking;

  @NonNull
  public final ImageView ivDeviceLinkingError;

  @NonNull
  public final ImageView ivDeviceOperatingGif;

  @NonNull
  public final ImageView ivDeviceOperatingGifBlue;

  @NonNull
  public final ImageView ivManualBack;

  @NonNull
  public final LinearLayout linkOpreat1;

  @NonNull
  public final LinearLayout linkOpreat2;

  @NonNull
  public final LinearLayout linkOpreat3;

  @NonNull
  public final LinearLayout linkOpreat4;

  @NonNull
  public final LinearLayout llDeviceLinkError;

  @NonNull
  public final LinearLayout llDeviceLinkToSetting;

  @NonNull
  public final LinearLayout llResearchDevice;

  @NonNull
  public final ProgressBar pbDeviceLinking;

  @NonNull
  public final RelativeLayout rlDeviceLinkDialog;

  @NonNull
  public final RelativeLayout rlDeviceLinkError;

  @NonNull
  public final RelativeLayout rlDeviceLinkFails;

  @NonNull
  public final RelativeLayout rlDeviceLinkFirst;

  @NonNull
  public final RelativeLayout rlDeviceLinking;

  @NonNull
  public final RelativeLayout rlLinkDevice;

  @NonNull
  public final RelativeLayout rlLinkDeviceOperating;

  @NonNull
  public final RelativeLayout rlLinkDeviceOperatingBlue;

  @NonNull
  public final RelativeLayout rlLinkDeviceWifi;

  @NonNull
  public final RelativeLayout rlSsidPwd;

  @NonNull
  public final RecyclerView rvDeviceLink;

  @NonNull
  public final RecyclerView rvDeviceLinkFirst;

  @NonNull
  public final RecyclerView rvDeviceSearchBlue;

  @NonNull
  public final TextView tvDeviceErrorLink;

  @NonNull
  public final TextView tvDeviceErrorResearch;

  @NonNull
  public final TextView tvDeviceLinkError;

  @NonNull
  public final TextView tvDeviceLinkFailsTips;

  @NonNull
  public final TextView tvDeviceLinkPwd;

  @NonNull
  public final TextView tvDeviceLinkPwdTips;

  @NonNull
  public final TextView tvDeviceLinkSsid;

  @NonNull
  public final TextView tvDeviceLinkSsidTips;

  @NonNull
  public final TextView tvDeviceLinkTips;

  @NonNull
  public final TextView tvDeviceLinking;

  @NonNull
  public final TextView tvLinkAfter;

  @NonNull
  public final TextView tvLinkOther;

  @NonNull
  public final TextView tvLinkTimeoutTitle;

  @NonNull
  public final TextView tvManualLink;

  @NonNull
  public final TextView tvOperatingTips;

  @NonNull
  public final TextView tvOperatingTips2;

  @NonNull
  public final TextView tvSearchTime;

  @NonNull
  public final TextView tvTitleDeviceLinkDialog;

  @NonNull
  public final View vSpace1;

  /**
   * This is a nested binding rather than a view, so the item's children are reached through it,
   * for example viewLinkDeviceItem.tvDeviceLinkName, and not through fields of this class.
   */
  @NonNull
  public final DeviceLinkItemBinding viewLinkDeviceItem;

  /**
   * Only stores the references it is given and does no lookup or check. A caller who skips bind
   * must make sure every argument comes from the same inflated tree.
   */
  public DeviceLinkDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnToDeviceLink, @NonNull AppCompatButton btnToSetting,
      @NonNull AppCompatButton btnToWifiSetting, @NonNull ImageView ivCloseDeviceLinkDialog,
      @NonNull ImageView ivDeviceLinking, @NonNull ImageView ivDeviceLinkingError,
      @NonNull ImageView ivDeviceOperatingGif, @NonNull ImageView ivDeviceOperatingGifBlue,
      @NonNull ImageView ivManualBack, @NonNull LinearLayout linkOpreat1,
      @NonNull LinearLayout linkOpreat2, @NonNull LinearLayout linkOpreat3,
      @NonNull LinearLayout linkOpreat4, @NonNull LinearLayout llDeviceLinkError,
      @NonNull LinearLayout llDeviceLinkToSetting, @NonNull LinearLayout llResearchDevice,
      @NonNull ProgressBar pbDeviceLinking, @NonNull RelativeLayout rlDeviceLinkDialog,
      @NonNull RelativeLayout rlDeviceLinkError, @NonNull RelativeLayout rlDeviceLinkFails,
      @NonNull RelativeLayout rlDeviceLinkFirst, @NonNull RelativeLayout rlDeviceLinking,
      @NonNull RelativeLayout rlLinkDevice, @NonNull RelativeLayout rlLinkDeviceOperating,
      @NonNull RelativeLayout rlLinkDeviceOperatingBlue, @NonNull RelativeLayout rlLinkDeviceWifi,
      @NonNull RelativeLayout rlSsidPwd, @NonNull RecyclerView rvDeviceLink,
      @NonNull RecyclerView rvDeviceLinkFirst, @NonNull RecyclerView rvDeviceSearchBlue,
      @NonNull TextView tvDeviceErrorLink, @NonNull TextView tvDeviceErrorResearch,
      @NonNull TextView tvDeviceLinkError, @NonNull TextView tvDeviceLinkFailsTips,
      @NonNull TextView tvDeviceLinkPwd, @NonNull TextView tvDeviceLinkPwdTips,
      @NonNull TextView tvDeviceLinkSsid, @NonNull TextView tvDeviceLinkSsidTips,
      @NonNull TextView tvDeviceLinkTips, @NonNull TextView tvDeviceLinking,
      @NonNull TextView tvLinkAfter, @NonNull TextView tvLinkOther,
      @NonNull TextView tvLinkTimeoutTitle, @NonNull TextView tvManualLink,
      @NonNull TextView tvOperatingTips, @NonNull TextView tvOperatingTips2,
      @NonNull TextView tvSearchTime, @NonNull TextView tvTitleDeviceLinkDialog,
      @NonNull View vSpace1, @NonNull DeviceLinkItemBinding viewLinkDeviceItem) {
    // Every field is final, so the set of views is fixed for the life of the binding.
    this.rootView = rootView;
    this.btnToDeviceLink = btnToDeviceLink;
    this.btnToSetting = btnToSetting;
    this.btnToWifiSetting = btnToWifiSetting;
    this.ivCloseDeviceLinkDialog = ivCloseDeviceLinkDialog;
    this.ivDeviceLinking = ivDeviceLinking;
    this.ivDeviceLinkingError = ivDeviceLinkingError;
    this.ivDeviceOperatingGif = ivDeviceOperatingGif;
    this.ivDeviceOperatingGifBlue = ivDeviceOperatingGifBlue;
    this.ivManualBack = ivManualBack;
    this.linkOpreat1 = linkOpreat1;
    this.linkOpreat2 = linkOpreat2;
    this.linkOpreat3 = linkOpreat3;
    this.linkOpreat4 = linkOpreat4;
    this.llDeviceLinkError = llDeviceLinkError;
    this.llDeviceLinkToSetting = llDeviceLinkToSetting;
    this.llResearchDevice = llResearchDevice;
    this.pbDeviceLinking = pbDeviceLinking;
    this.rlDeviceLinkDialog = rlDeviceLinkDialog;
    this.rlDeviceLinkError = rlDeviceLinkError;
    this.rlDeviceLinkFails = rlDeviceLinkFails;
    this.rlDeviceLinkFirst = rlDeviceLinkFirst;
    this.rlDeviceLinking = rlDeviceLinking;
    this.rlLinkDevice = rlLinkDevice;
    this.rlLinkDeviceOperating = rlLinkDeviceOperating;
    this.rlLinkDeviceOperatingBlue = rlLinkDeviceOperatingBlue;
    this.rlLinkDeviceWifi = rlLinkDeviceWifi;
    this.rlSsidPwd = rlSsidPwd;
    this.rvDeviceLink = rvDeviceLink;
    this.rvDeviceLinkFirst = rvDeviceLinkFirst;
    this.rvDeviceSearchBlue = rvDeviceSearchBlue;
    this.tvDeviceErrorLink = tvDeviceErrorLink;
    this.tvDeviceErrorResearch = tvDeviceErrorResearch;
    this.tvDeviceLinkError = tvDeviceLinkError;
    this.tvDeviceLinkFailsTips = tvDeviceLinkFailsTips;
    this.tvDeviceLinkPwd = tvDeviceLinkPwd;
    this.tvDeviceLinkPwdTips = tvDeviceLinkPwdTips;
    this.tvDeviceLinkSsid = tvDeviceLinkSsid;
    this.tvDeviceLinkSsidTips = tvDeviceLinkSsidTips;
    this.tvDeviceLinkTips = tvDeviceLinkTips;
    this.tvDeviceLinking = tvDeviceLinking;
    this.tvLinkAfter = tvLinkAfter;
    this.tvLinkOther = tvLinkOther;
    this.tvLinkTimeoutTitle = tvLinkTimeoutTitle;
    this.tvManualLink = tvManualLink;
    this.tvOperatingTips = tvOperatingTips;
    this.tvOperatingTips2 = tvOperatingTips2;
    this.tvSearchTime = tvSearchTime;
    this.tvTitleDeviceLinkDialog = tvTitleDeviceLinkDialog;
    this.vSpace1 = vSpace1;
    this.viewLinkDeviceItem = viewLinkDeviceItem;
  }

  /**
   * Satisfies ViewBinding by returning the ConstraintLayout stored by the constructor, which is
   * the same view bind was called with.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With attachToParent true, parent must be non-null because addView is called on it directly.
   * With false, parent is only used by the inflater to build layout params and may be null.
   */
  @NonNull
  public static DeviceLinkDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the layout's own root rather than the parent, and that
    // root is what bind needs. When attaching is requested, the root is added to parent
    // afterwards.
    View root = inflater.inflate(R.layout.device_link_dialog, parent, false);
    // Attaching happens before bind, so if a required view is missing, the exception is thrown
    // after root has already been added to parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceLinkDialogBinding bind(@NonNull View rootView) {
    // id is set before each lookup and so always holds the id being searched. When a lookup fails
    // and control leaves the block, id still names the missing view, and the error message below
    // relies on that.
    int id;
    // The labeled block gives every failed lookup a single exit: break skips the return and falls
    // through to the throw. The constructor is therefore reached only when all views have been
    // found.
    missingId: {
      // findChildViewById searches the children of rootView, not rootView itself, and returns null
      // when nothing matches. Its generic result is cast to the declared type, so a view of the
      // wrong class throws ClassCastException. Lookups run in field order: if both iv_manual_back
      // and tv_link_after are absent, the error names iv_manual_back.
      id = R.id.btn_to_device_link;
      AppCompatButton btnToDeviceLink = ViewBindings.findChildViewById(rootView, id);
      if (btnToDeviceLink == null) {
        break missingId;
      }

      // btn_to_setting is also looked up by DeviceLinkItemBinding. Here the search covers the
      // whole dialog tree, so whichever match comes first in child order is taken, and it must be
      // an AppCompatButton.
      id = R.id.btn_to_setting;
      AppCompatButton btnToSetting = ViewBindings.findChildViewById(rootView, id);
      if (btnToSetting == null) {
        break missingId;
      }

      id = R.id.btn_to_wifi_setting;
      AppCompatButton btnToWifiSetting = ViewBindings.findChildViewById(rootView, id);
      if (btnToWifiSetting == null) {
        break missingId;
      }

      id = R.id.iv_close_device_link_dialog;
      ImageView ivCloseDeviceLinkDialog = ViewBindings.findChildViewById(rootView, id);
      if (ivCloseDeviceLinkDialog == null) {
        break missingId;
      }

      id = R.id.iv_device_linking;
      ImageView ivDeviceLinking = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceLinking == null) {
        break missingId;
      }

      id = R.id.iv_device_linking_error;
      ImageView ivDeviceLinkingError = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceLinkingError == null) {
        break missingId;
      }

      id = R.id.iv_device_operating_gif;
      ImageView ivDeviceOperatingGif = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceOperatingGif == null) {
        break missingId;
      }

      id = R.id.iv_device_operating_gif_blue;
      ImageView ivDeviceOperatingGifBlue = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceOperatingGifBlue == null) {
        break missingId;
      }

      id = R.id.iv_manual_back;
      ImageView ivManualBack = ViewBindings.findChildViewById(rootView, id);
      if (ivManualBack == null) {
        break missingId;
      }

      // The four link_opreat ids are separate entries and none is optional, so removing any one
      // from the layout makes bind fail even if the other three remain.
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

      id = R.id.ll_device_link_error;
      LinearLayout llDeviceLinkError = ViewBindings.findChildViewById(rootView, id);
      if (llDeviceLinkError == null) {
        break missingId;
      }

      id = R.id.ll_device_link_to_setting;
      LinearLayout llDeviceLinkToSetting = ViewBindings.findChildViewById(rootView, id);
      if (llDeviceLinkToSetting == null) {
        break missingId;
      }

      id = R.id.ll_research_device;
      LinearLayout llResearchDevice = ViewBindings.findChildViewById(rootView, id);
      if (llResearchDevice == null) {
        break missingId;
      }

      id = R.id.pb_device_linking;
      ProgressBar pbDeviceLinking = ViewBindings.findChildViewById(rootView, id);
      if (pbDeviceLinking == null) {
        break missingId;
      }

      id = R.id.rl_device_link_dialog;
      RelativeLayout rlDeviceLinkDialog = ViewBindings.findChildViewById(rootView, id);
      if (rlDeviceLinkDialog == null) {
        break missingId;
      }

      id = R.id.rl_device_link_error;
      RelativeLayout rlDeviceLinkError = ViewBindings.findChildViewById(rootView, id);
      if (rlDeviceLinkError == null) {
        break missingId;
      }

      id = R.id.rl_device_link_fails;
      RelativeLayout rlDeviceLinkFails = ViewBindings.findChildViewById(rootView, id);
      if (rlDeviceLinkFails == null) {
        break missingId;
      }

      id = R.id.rl_device_link_first;
      RelativeLayout rlDeviceLinkFirst = ViewBindings.findChildViewById(rootView, id);
      if (rlDeviceLinkFirst == null) {
        break missingId;
      }

      id = R.id.rl_device_linking;
      RelativeLayout rlDeviceLinking = ViewBindings.findChildViewById(rootView, id);
      if (rlDeviceLinking == null) {
        break missingId;
      }

      id = R.id.rl_link_device;
      RelativeLayout rlLinkDevice = ViewBindings.findChildViewById(rootView, id);
      if (rlLinkDevice == null) {
        break missingId;
      }

      id = R.id.rl_link_device_operating;
      RelativeLayout rlLinkDeviceOperating = ViewBindings.findChildViewById(rootView, id);
      if (rlLinkDeviceOperating == null) {
        break missingId;
      }

      id = R.id.rl_link_device_operating_blue;
      RelativeLayout rlLinkDeviceOperatingBlue = ViewBindings.findChildViewById(rootView, id);
      if (rlLinkDeviceOperatingBlue == null) {
        break missingId;
      }

      id = R.id.rl_link_device_wifi;
      RelativeLayout rlLinkDeviceWifi = ViewBindings.findChildViewById(rootView, id);
      if (rlLinkDeviceWifi == null) {
        break missingId;
      }

      id = R.id.rl_ssid_pwd;
      RelativeLayout rlSsidPwd = ViewBindings.findChildViewById(rootView, id);
      if (rlSsidPwd == null) {
        break missingId;
      }

      // The three RecyclerView lookups only check that the views exist. Adapters and layout
      // managers are left to the caller.
      id = R.id.rv_device_link;
      RecyclerView rvDeviceLink = ViewBindings.findChildViewById(rootView, id);
      if (rvDeviceLink == null) {
        break missingId;
      }

      id = R.id.rv_device_link_first;
      RecyclerView rvDeviceLinkFirst = ViewBindings.findChildViewById(rootView, id);
      if (rvDeviceLinkFirst == null) {
        break missingId;
      }

      id = R.id.rv_device_search_blue;
      RecyclerView rvDeviceSearchBlue = ViewBindings.findChildViewById(rootView, id);
      if (rvDeviceSearchBlue == null) {
        break missingId;
      }

      id = R.id.tv_device_error_link;
      TextView tvDeviceErrorLink = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceErrorLink == null) {
        break missingId;
      }

      id = R.id.tv_device_error_research;
      TextView tvDeviceErrorResearch = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceErrorResearch == null) {
        break missingId;
      }

      id = R.id.tv_device_link_error;
      TextView tvDeviceLinkError = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceLinkError == null) {
        break missingId;
      }

      id = R.id.tv_device_link_fails_tips;
      TextView tvDeviceLinkFailsTips = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceLinkFailsTips == null) {
        break missingId;
      }

      id = R.id.tv_device_link_pwd;
      TextView tvDeviceLinkPwd = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceLinkPwd == null) {
        break missingId;
      }

      id = R.id.tv_device_link_pwd_tips;
      TextView tvDeviceLinkPwdTips = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceLinkPwdTips == null) {
        break missingId;
      }

      id = R.id.tv_device_link_ssid;
      TextView tvDeviceLinkSsid = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceLinkSsid == null) {
        break missingId;
      }

      id = R.id.tv_device_link_ssid_tips;
      TextView tvDeviceLinkSsidTips = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceLinkSsidTips == null) {
        break missingId;
      }

      id = R.id.tv_device_link_tips;
      TextView tvDeviceLinkTips = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceLinkTips == null) {
        break missingId;
      }

      id = R.id.tv_device_linking;
      TextView tvDeviceLinking = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceLinking == null) {
        break missingId;
      }

      id = R.id.tv_link_after;
      TextView tvLinkAfter = ViewBindings.findChildViewById(rootView, id);
      if (tvLinkAfter == null) {
        break missingId;
      }

      id = R.id.tv_link_other;
      TextView tvLinkOther = ViewBindings.findChildViewById(rootView, id);
      if (tvLinkOther == null) {
        break missingId;
      }

      id = R.id.tv_link_timeout_title;
      TextView tvLinkTimeoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLinkTimeoutTitle == null) {
        break missingId;
      }

      id = R.id.tv_manual_link;
      TextView tvManualLink = ViewBindings.findChildViewById(rootView, id);
      if (tvManualLink == null) {
        break missingId;
      }

      id = R.id.tv_operating_tips;
      TextView tvOperatingTips = ViewBindings.findChildViewById(rootView, id);
      if (tvOperatingTips == null) {
        break missingId;
      }

      id = R.id.tv_operating_tips2;
      TextView tvOperatingTips2 = ViewBindings.findChildViewById(rootView, id);
      if (tvOperatingTips2 == null) {
        break missingId;
      }

      id = R.id.tv_search_time;
      TextView tvSearchTime = ViewBindings.findChildViewById(rootView, id);
      if (tvSearchTime == null) {
        break missingId;
      }

      id = R.id.tv_title_device_link_dialog;
      TextView tvTitleDeviceLinkDialog = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleDeviceLinkDialog == null) {
        break missingId;
      }

      // vSpace1 is typed as a plain View, so any view class under v_space_1 is accepted and only
      // its presence is checked.
      id = R.id.v_space_1;
      View vSpace1 = ViewBindings.findChildViewById(rootView, id);
      if (vSpace1 == null) {
        break missingId;
      }

      // view_link_device_item is fetched as a plain View because it is handed to
      // DeviceLinkItemBinding.bind. That method casts it to CardView and looks up the item's six
      // children beneath it.
      id = R.id.view_link_device_item;
      View viewLinkDeviceItem = ViewBindings.findChildViewById(rootView, id);
      if (viewLinkDeviceItem == null) {
        break missingId;
      }
      // If a child inside the item is missing, the nested bind throws its own NullPointerException
      // naming the item's id. This runs after all direct lookups have passed, so errors in the
      // outer layout are reported before any in the item.
      DeviceLinkItemBinding binding_viewLinkDeviceItem = DeviceLinkItemBinding.bind(viewLinkDeviceItem);

      // The rootView cast comes only after every lookup, so a root that is not a ConstraintLayout
      // passes all the checks and then fails here with ClassCastException.
      return new DeviceLinkDialogBinding((ConstraintLayout) rootView, btnToDeviceLink, btnToSetting,
          btnToWifiSetting, ivCloseDeviceLinkDialog, ivDeviceLinking, ivDeviceLinkingError,
          ivDeviceOperatingGif, ivDeviceOperatingGifBlue, ivManualBack, linkOpreat1, linkOpreat2,
          linkOpreat3, linkOpreat4, llDeviceLinkError, llDeviceLinkToSetting, llResearchDevice,
          pbDeviceLinking, rlDeviceLinkDialog, rlDeviceLinkError, rlDeviceLinkFails, rlDeviceLinkFirst,
          rlDeviceLinking, rlLinkDevice, rlLinkDeviceOperating, rlLinkDeviceOperatingBlue, rlLinkDeviceWifi,
          rlSsidPwd, rvDeviceLink, rvDeviceLinkFirst, rvDeviceSearchBlue, tvDeviceErrorLink,
          tvDeviceErrorResearch, tvDeviceLinkError, tvDeviceLinkFailsTips, tvDeviceLinkPwd,
          tvDeviceLinkPwdTips, tvDeviceLinkSsid, tvDeviceLinkSsidTips, tvDeviceLinkTips, tvDeviceLinking,
          tvLinkAfter, tvLinkOther, tvLinkTimeoutTitle, tvManualLink, tvOperatingTips, tvOperatingTips2,
          tvSearchTime, tvTitleDeviceLinkDialog, vSpace1, binding_viewLinkDeviceItem);
    }
    // getResourceName turns the numeric id into a readable package:type/entry name for the
    // message. It throws Resources.NotFoundException if the id is unknown to the resources. The
    // local missingId does not clash with the label of the same name, because Java keeps labels
    // and variables apart.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view always surfaces as a NullPointerException whose message ends with the
    // resource name of the first absent id in lookup order.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
