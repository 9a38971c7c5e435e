/*
 * Gives typed access to the whole preview screen built from R.layout.v77_activity_device_preview:
 * image, text, layout and RecyclerView children, a live video view, and four nested holders for
 * included sub-layouts. inflate builds the view tree and passes it to bind. bind resolves every
 * child by id, in the same order as the fields, and hands each included sub-layout to its own
 * holder's bind. The first id not found stops the search and raises an exception naming it.
 * Otherwise bind returns one holder carrying all the references, and getRoot gives back the
 * inflated root.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altavan.akasodv.device.R;
import com.altavan.akasodv.device.player.AltavanLiveJzvdStd;

public final class V77ActivityDevicePreviewBinding implements ViewBinding {
  /**
   * The root given to bind and returned by getRoot; bind also stores this same object in
   * rootLayout.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView centerLine;

  @NonNull
  public final ImageView ivBurstTips;

  @NonNull
  public final ImageView ivDeviceBattery;

  @NonNull
  public final ImageView ivDeviceMemory;

  @NonNull
  public final ImageView ivDevicePlayback;

  @NonNull
  public final ImageView ivDevicePreviewBack;

  @NonNull
  public final ImageView ivDevicePreviewMoreSetting;

  @NonNull
  public final ImageView ivDeviceSettingLeft;

  @NonNull
  public final ImageView ivDeviceSettingRight;

  @NonNull
  public final ImageView ivDeviceSettingRightSelect;

  @NonNull
  public final ImageView ivDeviceStartStop;

  @NonNull
  public final ImageView ivSelectTips;

  @NonNull
  public final ImageView ivTips;

  @NonNull
  public final RelativeLayout llDevicePreviewSetting;

  @NonNull
  public final LinearLayout llNotShowPreview;

  /**
   * A nested holder for an included sub-layout; the views inside it are reached through its own
   * fields, not through this class.
   */
  @NonNull
  public final RecLooperTimeTipsBinding recLooperTimeTipsView;

  /**
   * A nested holder whose bind requires one ImageView and four TextViews inside the included view.
   */
  @NonNull
  public final RecSlowMotionTimelapseTimeTipsBinding recSlowMotionTimelapseTimeTipsView;

  @NonNull
  public final RelativeLayout rlDevicePreviewSetting;

  @NonNull
  public final RelativeLayout rlSelectTips;

  @NonNull
  public final RelativeLayout rlSettingAuto;

  @NonNull
  public final RelativeLayout rlSettingTips;

  // The root layout itself, referenced again by its own id
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final RecyclerView rvDevicePreferences;

  @NonNull
  public final RecyclerView rvDeviceSettingFilter;

  @NonNull
  public final RecyclerView rvDeviceSnapCenter;

  @NonNull
  public final RecyclerView rvDeviceTopSetting;

  @NonNull
  public final RecyclerView rvPreviewSettingParams;

  @NonNull
  public final RecyclerView scpDevicePreviewMode;

  /**
   * A nested holder whose bind requires three TextViews inside the included view.
   */
  @NonNull
  public final ShotsNumsTipsBinding shotsNumsTipsView;

  @NonNull
  public final AltavanLiveJzvdStd sljzLiveVideo;

  @NonNull
  public final TextView tvBurstTips;

  @NonNull
  public final TextView tvDeviceBattery;

  @NonNull
  public final TextView tvDeviceMemory;

  @NonNull
  public final TextView tvDeviceWorkCountDown;

  @NonNull
  public final TextView tvDeviceZoom;

  @NonNull
  public final TextView tvNotShowMode;

  @NonNull
  public final TextView tvSelectTips;

  @NonNull
  public final TextView tvSettingAuto;

  @NonNull
  public final TextView tvSettingManual;

  @NonNull
  public final TextView tvTips;

  /**
   * Typed only as View, so any kind of view that carries this id satisfies the lookup.
   */
  @NonNull
  public final View vBottom;

  @NonNull
  public final View vDevicePreviewMode;

  /**
   * A nested holder bound from the included view found under working_loading_view.
   */
  @NonNull
  public final WorkingLoadingBinding workingLoadingView;

  /**
   * A nested holder bound from the included view found under zoom_view.
   */
  @NonNull
  public final DeviceZoomBtnBinding zoomView;

  /**
   * Only assigns the given references. Nothing here checks that rootView and rootLayout are the
   * same object; bind ensures it by passing the same cast root for both.
   */
  public V77ActivityDevicePreviewBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView centerLine, @NonNull ImageView ivBurstTips,
      @NonNull ImageView ivDeviceBattery, @NonNull ImageView ivDeviceMemory,
      @NonNull ImageView ivDevicePlayback, @NonNull ImageView ivDevicePreviewBack,
      @NonNull ImageView ivDevicePreviewMoreSetting, @NonNull ImageView ivDeviceSettingLeft,
      @NonNull ImageView ivDeviceSettingRight, @NonNull ImageView ivDeviceSettingRightSelect,
      @NonNull ImageView ivDeviceStartStop, @NonNull ImageView ivSelectTips,
      @NonNull ImageView ivTips, @NonNull RelativeLayout llDevicePreviewSetting,
      @NonNull LinearLayout llNotShowPreview, @NonNull RecLooperTimeTipsBinding recLooperTimeTipsView,
      @NonNull RecSlowMotionTimelapseTimeTipsBinding recSlowMotionTimelapseTimeTipsView,
      @NonNull RelativeLayout rlDevicePreviewSetting, @NonNull RelativeLayout rlSelectTips,
      @NonNull RelativeLayout rlSettingAuto, @NonNull RelativeLayout rlSettingTips,
      @NonNull RelativeLayout rootLayout,
      @NonNull RecyclerView rvDevicePreferences, @NonNull RecyclerView rvDeviceSettingFilter,
      @NonNull RecyclerView rvDeviceSnapCenter, @NonNull RecyclerView rvDeviceTopSetting,
      @NonNull RecyclerView rvPreviewSettingParams, @NonNull RecyclerView scpDevicePreviewMode,
      @NonNull ShotsNumsTipsBinding shotsNumsTipsView, @NonNull AltavanLiveJzvdStd sljzLiveVideo,
      @NonNull TextView tvBurstTips, @NonNull TextView tvDeviceBattery,
      @NonNull TextView tvDeviceMemory, @NonNull TextView tvDeviceWorkCountDown,
      @NonNull TextView tvDeviceZoom, @NonNull TextView tvNotShowMode,
      @NonNull TextView tvSelectTips, @NonNull TextView tvSettingAuto,
      @NonNull TextView tvSettingManual, @NonNull TextView tvTips, @NonNull View vBottom,
      @NonNull View vDevicePreviewMode, @NonNull WorkingLoadingBinding workingLoadingView,
      @NonNull DeviceZoomBtnBinding zoomView) {
    this.rootView = rootView;
    this.centerLine = centerLine;
    this.ivBurstTips = ivBurstTips;
    this.ivDeviceBattery = ivDeviceBattery;
    this.ivDeviceMemory = ivDeviceMemory;
    this.ivDevicePlayback = ivDevicePlayback;
    this.ivDevicePreviewBack = ivDevicePreviewBack;
    this.ivDevicePreviewMoreSetting = ivDevicePreviewMoreSetting;
    this.ivDeviceSettingLeft = ivDeviceSettingLeft;
    this.ivDeviceSettingRight = ivDeviceSettingRight;
    this.ivDeviceSettingRightSelect = ivDeviceSettingRightSelect;
    this.ivDeviceStartStop = ivDeviceStartStop;
    this.ivSelectTips = ivSelectTips;
    this.ivTips = ivTips;
    this.llDevicePreviewSetting = llDevicePreviewSetting;
    this.llNotShowPreview = llNotShowPreview;
    this.recLooperTimeTipsView = recLooperTimeTipsView;
    this.recSlowMotionTimelapseTimeTipsView = recSlowMotionTimelapseTimeTipsView;
    this.rlDevicePreviewSetting = rlDevicePreviewSetting;
    this.rlSelectTips = rlSelectTips;
    this.rlSettingAuto = rlSettingAuto;
    this.rlSettingTips = rlSettingTips;
    this.rootLayout = rootLayout;
    this.rvDevicePreferences = rvDevicePreferences;
    this.rvDeviceSettingFilter = rvDeviceSettingFilter;
    this.rvDeviceSnapCenter = rvDeviceSnapCenter;
    this.rvDeviceTopSetting = rvDeviceTopSetting;
    this.rvPreviewSettingParams = rvPreviewSettingParams;
    this.scpDevicePreviewMode = scpDevicePreviewMode;
    this.shotsNumsTipsView = shotsNumsTipsView;
    this.sljzLiveVideo = sljzLiveVideo;
    this.tvBurstTips = tvBurstTips;
    this.tvDeviceBattery = tvDeviceBattery;
    this.tvDeviceMemory = tvDeviceMemory;
    this.tvDeviceWorkCountDown = tvDeviceWorkCountDown;
    this.tvDeviceZoom = tvDeviceZoom;
    this.tvNotShowMode = tvNotShowMode;
    this.tvSelectTips = tvSelectTips;
    this.tvSettingAuto = tvSettingAuto;
    this.tvSettingManual = tvSettingManual;
    this.tvTips = tvTips;
    this.vBottom = vBottom;
    this.vDevicePreviewMode = vDevicePreviewMode;
    this.workingLoadingView = workingLoadingView;
    this.zoomView = zoomView;
  }

  /**
   * For a holder made by inflate, this is the view inflated from the layout, not the parent it may
   * have been added to.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's own layout parameters from the layout are not applied
   * and the view is not attached anywhere. The caller has to place getRoot into a window or
   * container.
   */
  @NonNull
  public static V77ActivityDevicePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static V77ActivityDevicePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false for attaching, even when attachToParent is true, so parent is
    // used only to build layout parameters for the root. Attaching is then done with addView,
    // which keeps the value handed to bind equal to the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.v77_activity_device_preview, parent, false);
    // When attachToParent is true, parent has to be non-null for addView.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attaching, so a missing child throws only after the view has already
    // been added to parent.
    return bind(root);
  }

  /**
   * Each child goes through the same three steps: find by id, check for null, and break out on
   * null. Adding a child therefore means a new step here, a field, and a constructor parameter,
   * all in matching positions.
   */
  @NonNull
  public static V77ActivityDevicePreviewBinding bind(@NonNull View rootView) {
    int id;
    // Leaving this block early skips the constructor call and falls to the lines after it, where
    // id still holds the last id tried, which is the missing one.
    missingId: {
      id = R.id.center_line;
      // The child lookup searches the root's descendants and returns the first match, or null
      // rather than throwing when no view has the id.
      TextView centerLine = ViewBindings.findChildViewById(rootView, id);
      if (centerLine == null) {
        break missingId;
      }

      id = R.id.iv_burst_tips;
      ImageView ivBurstTips = ViewBindings.findChildViewById(rootView, id);
      if (ivBurstTips == null) {
        break missingId;
      }

      id = R.id.iv_device_battery;
      ImageView ivDeviceBattery = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceBattery == null) {
        break missingId;
      }

      id = R.id.iv_device_memory;
      ImageView ivDeviceMemory = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceMemory == null) {
        break missingId;
      }

      id = R.id.iv_device_playback;
      ImageView ivDevicePlayback = ViewBindings.findChildViewById(rootView, id);
      if (ivDevicePlayback == null) {
        break missingId;
      }

      id = R.id.iv_device_preview_back;
      ImageView ivDevicePreviewBack = ViewBindings.findChildViewById(rootView, id);
      if (ivDevicePreviewBack == null) {
        break missingId;
      }

      id = R.id.iv_device_preview_more_setting;
      ImageView ivDevicePreviewMoreSetting = ViewBindings.findChildViewById(rootView, id);
      if (ivDevicePreviewMoreSetting == null) {
        break missingId;
      }

      id = R.id.iv_device_setting_left;
      ImageView ivDeviceSettingLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceSettingLeft == null) {
        break missingId;
      }

      id = R.id.iv_device_setting_right;
      ImageView ivDeviceSettingRight = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceSettingRight == null) {
        break missingId;
      }

      id = R.id.iv_device_setting_right_select;
      ImageView ivDeviceSettingRightSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceSettingRightSelect == null) {
        break missingId;
      }

      id = R.id.iv_device_start_stop;
      ImageView ivDeviceStartStop = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceStartStop == null) {
        break missingId;
      }

      id = R.id.iv_select_tips;
      ImageView ivSelectTips = ViewBindings.findChildViewById(rootView, id);
      if (ivSelectTips == null) {
        break missingId;
      }

      id = R.id.iv_tips;
      ImageView ivTips = ViewBindings.findChildViewById(rootView, id);
      if (ivTips == null) {
        break missingId;
      }

      id = R.id.ll_device_preview_setting;
      RelativeLayout llDevicePreviewSetting = ViewBindings.findChildViewById(rootView, id);
      if (llDevicePreviewSetting == null) {
        break missingId;
      }

      id = R.id.ll_not_show_preview;
      LinearLayout llNotShowPreview = ViewBindings.findChildViewById(rootView, id);
      if (llNotShowPreview == null) {
        break missingId;
      }

      id = R.id.rec_looper_time_tips_view;
      View recLooperTimeTipsView = ViewBindings.findChildViewById(rootView, id);
      if (recLooperTimeTipsView == null) {
        break missingId;
      }
      // Only the included root is found here. Its inner views are checked by the nested bind,
      // which throws its own exception naming the inner id, so that failure never reaches this
      // method's missingId handling.
      RecLooperTimeTipsBinding binding_recLooperTimeTipsView = RecLooperTimeTipsBinding.bind(recLooperTimeTipsView);

      id = R.id.rec_slow_motion_timelapse_time_tips_view;
      View recSlowMotionTimelapseTimeTipsView = ViewBindings.findChildViewById(rootView, id);
      if (recSlowMotionTimelapseTimeTipsView == null) {
        break missingId;
      }
      // Same two steps as for the looper tips: find the included root, then let its holder find
      // the ImageView and four TextViews inside it.
      RecSlowMotionTimelapseTimeTipsBinding binding_recSlowMotionTimelapseTimeTipsView = RecSlowMotionTimelapseTimeTipsBinding.bind(recSlowMotionTimelapseTimeTipsView);

      id = R.id.rl_device_preview_setting;
      RelativeLayout rlDevicePreviewSetting = ViewBindings.findChildViewById(rootView, id);
      if (rlDevicePreviewSetting == null) {
        break missingId;
      }

      id = R.id.rl_select_tips;
      RelativeLayout rlSelectTips = ViewBindings.findChildViewById(rootView, id);
      if (rlSelectTips == null) {
        break missingId;
      }

      id = R.id.rl_setting_auto;
      RelativeLayout rlSettingAuto = ViewBindings.findChildViewById(rootView, id);
      if (rlSettingAuto == null) {
        break missingId;
      }

      id = R.id.rl_setting_tips;
      RelativeLayout rlSettingTips = ViewBindings.findChildViewById(rootView, id);
      if (rlSettingTips == null) {
        break missingId;
      }

      // The child lookup does not match the root itself, so the root is taken by a cast and later
      // fills both rootView and rootLayout. A root that is not a RelativeLayout throws
      // ClassCastException here, after all the earlier lookups have already succeeded.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      id = R.id.rv_device_preferences;
      RecyclerView rvDevicePreferences = ViewBindings.findChildViewById(rootView, id);
      if (rvDevicePreferences == null) {
        break missingId;
      }

      id = R.id.rv_device_setting_filter;
      RecyclerView rvDeviceSettingFilter = ViewBindings.findChildViewById(rootView, id);
      if (rvDeviceSettingFilter == null) {
        break missingId;
      }

      id = R.id.rv_device_snap_center;
      RecyclerView rvDeviceSnapCenter = ViewBindings.findChildViewById(rootView, id);
      if (rvDeviceSnapCenter == null) {
        break missingId;
      }

      id = R.id.rv_device_top_setting;
      RecyclerView rvDeviceTopSetting = ViewBindings.findChildViewById(rootView, id);
      if (rvDeviceTopSetting == null) {
        break missingId;
      }

      id = R.id.rv_preview_setting_params;
      RecyclerView rvPreviewSettingParams = ViewBindings.findChildViewById(rootView, id);
      if (rvPreviewSettingParams == null) {
        break missingId;
      }

      id = R.id.scp_device_preview_mode;
      RecyclerView scpDevicePreviewMode = ViewBindings.findChildViewById(rootView, id);
      if (scpDevicePreviewMode == null) {
        break missingId;
      }

      id = R.id.shots_nums_tips_view;
      View shotsNumsTipsView = ViewBindings.findChildViewById(rootView, id);
      if (shotsNumsTipsView == null) {
        break missingId;
      }
      // Requires tv_shots_num, tv_shots_num_title and tv_split_time inside this included view, or
      // the nested bind throws.
      ShotsNumsTipsBinding binding_shotsNumsTipsView = ShotsNumsTipsBinding.bind(shotsNumsTipsView);

      id = R.id.sljz_live_video;
      // The lookup is typed to AltavanLiveJzvdStd, so a view with this id but of another type
      // fails with ClassCastException at this assignment instead of producing null.
      AltavanLiveJzvdStd sljzLiveVideo = ViewBindings.findChildViewById(rootView, id);
      if (sljzLiveVideo == null) {
        break missingId;
      }

      // The plain TextView lookups that follow also fix which id is reported when several are
      // absent; for example, with both tv_select_tips and tv_tips missing, tv_select_tips is the
      // one named.
      id = R.id.tv_burst_tips;
      TextView tvBurstTips = ViewBindings.findChildViewById(rootView, id);
      if (tvBurstTips == null) {
        break missingId;
      }

      id = R.id.tv_device_battery;
      TextView tvDeviceBattery = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceBattery == null) {
        break missingId;
      }

      id = R.id.tv_device_memory;
      TextView tvDeviceMemory = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceMemory == null) {
        break missingId;
      }

      id = R.id.tv_device_work_count_down;
      TextView tvDeviceWorkCountDown = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceWorkCountDown == null) {
        break missingId;
      }

      id = R.id.tv_device_zoom;
      TextView tvDeviceZoom = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceZoom == null) {
        break missingId;
      }

      id = R.id.tv_not_show_mode;
      TextView tvNotShowMode = ViewBindings.findChildViewById(rootView, id);
      if (tvNotShowMode == null) {
        break missingId;
      }

      id = R.id.tv_select_tips;
      TextView tvSelectTips = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectTips == null) {
        break missingId;
      }

      id = R.id.tv_setting_auto;
      TextView tvSettingAuto = ViewBindings.findChildViewById(rootView, id);
      if (tvSettingAuto == null) {
        break missingId;
      }

      id = R.id.tv_setting_manual;
      TextView tvSettingManual = ViewBindings.findChildViewById(rootView, id);
      if (tvSettingManual == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      TextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      id = R.id.v_bottom;
      View vBottom = ViewBindings.findChildViewById(rootView, id);
      if (vBottom == null) {
        break missingId;
      }

      id = R.id.v_device_preview_mode;
      View vDevicePreviewMode = ViewBindings.findChildViewById(rootView, id);
      if (vDevicePreviewMode == null) {
        break missingId;
      }

      id = R.id.working_loading_view;
      View workingLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (workingLoadingView == null) {
        break missingId;
      }
      // The working-loading and zoom holders are bound from their included roots in the same way,
      // and what each needs inside is decided by its own bind.
      WorkingLoadingBinding binding_workingLoadingView = WorkingLoadingBinding.bind(workingLoadingView);

      id = R.id.zoom_view;
      View zoomView = ViewBindings.findChildViewById(rootView, id);
      if (zoomView == null) {
        break missingId;
      }
      DeviceZoomBtnBinding binding_zoomView = DeviceZoomBtnBinding.bind(zoomView);

      // Both the first and the twenty-third argument are the cast root, filling rootView and
      // rootLayout. Arguments follow the constructor's parameter order, so swapping two parameters
      // of the same type, such as two TextViews, would still compile but put views in the wrong
      // fields.
      return new V77ActivityDevicePreviewBinding(rootLayout, centerLine,
          ivBurstTips, ivDeviceBattery, ivDeviceMemory, ivDevicePlayback, ivDevicePreviewBack,
          ivDevicePreviewMoreSetting, ivDeviceSettingLeft, ivDeviceSettingRight,
          ivDeviceSettingRightSelect, ivDeviceStartStop, ivSelectTips, ivTips,
          llDevicePreviewSetting, llNotShowPreview, binding_recLooperTimeTipsView,
          binding_recSlowMotionTimelapseTimeTipsView, rlDevicePreviewSetting, rlSelectTips,
          rlSettingAuto, rlSettingTips, rootLayout, rvDevicePreferences, rvDeviceSettingFilter,
          rvDeviceSnapCenter, rvDeviceTopSetting, rvPreviewSettingParams, scpDevicePreviewMode,
          binding_shotsNumsTipsView, sljzLiveVideo, tvBurstTips, tvDeviceBattery, tvDeviceMemory,
          tvDeviceWorkCountDown, tvDeviceZoom, tvNotShowMode, tvSelectTips, tvSettingAuto,
          tvSettingManual, tvTips, vBottom, vDevicePreviewMode, binding_workingLoadingView,
          binding_zoomView);
    }
    // Example: if rv_device_snap_center is absent, every earlier lookup has succeeded and the
    // later ones never ran. getResourceName turns the stored id into a name of the form
    // package:id/rv_device_snap_center, which is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means a caller never receives a partly filled holder.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
