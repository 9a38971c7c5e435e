/*
 * Connects the activity_device_preview layout to typed view references. inflate builds the tree
 * from that layout resource and hands its root to bind. bind looks up thirty-two child views by id
 * in a fixed order, casts the root to RelativeLayout and passes everything to the constructor. If
 * a lookup fails, bind stops with an exception naming that id. The root view is stored twice, as
 * rootView and as rlRootView. Every field is final and is set once, so the instance always refers
 * to the views it was built with.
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

import com.altavan.akasodv.common.widget.StringScrollPicker;
import com.altavan.akasodv.device.R;
import com.altavan.akasodv.device.player.AltavanLiveJzvdStd;

public final class ActivityDevicePreviewBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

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

  /**
   * Despite its ll prefix this field is typed RelativeLayout, so the view with id
   * ll_device_preview_setting must be a RelativeLayout or a subclass.
   */
  @NonNull
  public final RelativeLayout llDevicePreviewSetting;

  @NonNull
  public final LinearLayout llNotShowPreview;

  @NonNull
  public final RelativeLayout rlCountTime;

  @NonNull
  public final RelativeLayout rlDevicePreviewSetting;

  @NonNull
  public final RelativeLayout rlRootView;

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

  /**
   * Filled from the view with id scp_device_preview_mode, not an id matching the field name.
   * Search for that id when tracing this view in the layout.
   */
  @NonNull
  public final StringScrollPicker spvWorkMode;

  /**
   * Filled from the view with id sljz_live_video.
   */
  @NonNull
  public final AltavanLiveJzvdStd svLivePlayer;

  @NonNull
  public final TextView tvCountTime;

  /**
   * Typed ImageView even though its name starts with tv. Code that uses it must treat it as an
   * image, not as text.
   */
  @NonNull
  public final ImageView tvCountTimeClose;

  @NonNull
  public final TextView tvCountTimeLine;

  @NonNull
  public final TextView tvDeviceBattery;

  @NonNull
  public final TextView tvDeviceMemory;

  @NonNull
  public final TextView tvDeviceRecordTime;

  /**
   * Typed LinearLayout even though its name starts with tv.
   */
  @NonNull
  public final LinearLayout tvDeviceSnapCenter;

  @NonNull
  public final TextView tvDeviceWorkBursting;

  @NonNull
  public final TextView tvDeviceWorkCountDown;

  @NonNull
  public final TextView tvNotShowMode;

  @NonNull
  public final TextView tvSettingLoading;

  /**
   * Typed as plain View, so any widget with id v_bottom satisfies the lookup.
   */
  @NonNull
  public final View vBottom;

  /**
   * The parameters are positional, and many share a type, such as the eleven TextViews. If two
   * same-typed arguments are swapped, the code still compiles but the fields point at the wrong
   * views.
   */
  public ActivityDevicePreviewBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivDeviceBattery, @NonNull ImageView ivDeviceMemory,
      @NonNull ImageView ivDevicePlayback, @NonNull ImageView ivDevicePreviewBack,
      @NonNull ImageView ivDevicePreviewMoreSetting, @NonNull ImageView ivDeviceSettingLeft,
      @NonNull ImageView ivDeviceSettingRight, @NonNull ImageView ivDeviceSettingRightSelect,
      @NonNull ImageView ivDeviceStartStop, @NonNull RelativeLayout llDevicePreviewSetting,
      @NonNull LinearLayout llNotShowPreview, @NonNull RelativeLayout rlCountTime,
      @NonNull RelativeLayout rlDevicePreviewSetting, @NonNull RelativeLayout rlRootView,
      @NonNull RecyclerView rvDevicePreferences, @NonNull RecyclerView rvDeviceSettingFilter,
      @NonNull RecyclerView rvDeviceSnapCenter, @NonNull RecyclerView rvDeviceTopSetting,
      @NonNull RecyclerView rvPreviewSettingParams,
      @NonNull StringScrollPicker spvWorkMode,
      @NonNull AltavanLiveJzvdStd svLivePlayer, @NonNull TextView tvCountTime,
      @NonNull ImageView tvCountTimeClose, @NonNull TextView tvCountTimeLine,
      @NonNull TextView tvDeviceBattery, @NonNull TextView tvDeviceMemory,
      @NonNull TextView tvDeviceRecordTime, @NonNull LinearLayout tvDeviceSnapCenter,
      @NonNull TextView tvDeviceWorkBursting, @NonNull TextView tvDeviceWorkCountDown,
      @NonNull TextView tvNotShowMode, @NonNull TextView tvSettingLoading, @NonNull View vBottom) {
    this.rootView = rootView;
    this.ivDeviceBattery = ivDeviceBattery;
    this.ivDeviceMemory = ivDeviceMemory;
    this.ivDevicePlayback = ivDevicePlayback;
    this.ivDevicePreviewBack = ivDevicePreviewBack;
    this.ivDevicePreviewMoreSetting = ivDevicePreviewMoreSetting;
    this.ivDeviceSettingLeft = ivDeviceSettingLeft;
    this.ivDeviceSettingRight = ivDeviceSettingRight;
    this.ivDeviceSettingRightSelect = ivDeviceSettingRightSelect;
    this.ivDeviceStartStop = ivDeviceStartStop;
    this.llDevicePreviewSetting = llDevicePreviewSetting;
    this.llNotShowPreview = llNotShowPreview;
    this.rlCountTime = rlCountTime;
    this.rlDevicePreviewSetting = rlDevicePreviewSetting;
    this.rlRootView = rlRootView;
    this.rvDevicePreferences = rvDevicePreferences;
    this.rvDeviceSettingFilter = rvDeviceSettingFilter;
    this.rvDeviceSnapCenter = rvDeviceSnapCenter;
    this.rvDeviceTopSetting = rvDeviceTopSetting;
    this.rvPreviewSettingParams = rvPreviewSettingParams;
    this.spvWorkMode = spvWorkMode;
    this.svLivePlayer = svLivePlayer;
    this.tvCountTime = tvCountTime;
    this.tvCountTimeClose = tvCountTimeClose;
    this.tvCountTimeLine = tvCountTimeLine;
    this.tvDeviceBattery = tvDeviceBattery;
    this.tvDeviceMemory = tvDeviceMemory;
    this.tvDeviceRecordTime = tvDeviceRecordTime;
    this.tvDeviceSnapCenter = tvDeviceSnapCenter;
    this.tvDeviceWorkBursting = tvDeviceWorkBursting;
    this.tvDeviceWorkCountDown = tvDeviceWorkCountDown;
    this.tvNotShowMode = tvNotShowMode;
    this.tvSettingLoading = tvSettingLoading;
    this.vBottom = vBottom;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDevicePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent and no attach. The root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDevicePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the root receive layout params from parent while
    // inflate still returns the layout's own root for bind.
    View root = inflater.inflate(R.layout.activity_device_preview, parent, false);
    if (attachToParent) {
      // Only safe when parent is non-null. A true flag with a null parent throws
      // NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDevicePreviewBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing id is reported.
    int id;
    missingId: {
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

      // The cast happens on assignment. If the view here is not a RelativeLayout, bind fails with
      // ClassCastException instead of the missing-view exception.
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

      id = R.id.rl_count_time;
      RelativeLayout rlCountTime = ViewBindings.findChildViewById(rootView, id);
      if (rlCountTime == null) {
        break missingId;
      }

      id = R.id.rl_device_preview_setting;
      RelativeLayout rlDevicePreviewSetting = ViewBindings.findChildViewById(rootView, id);
      if (rlDevicePreviewSetting == null) {
        break missingId;
      }

      // The root is cast in the middle of the lookups. A root that is not a RelativeLayout throws
      // ClassCastException here, after the first thirteen lookups have passed.
      RelativeLayout rlRootView = (RelativeLayout) rootView;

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
      // StringScrollPicker and AltavanLiveJzvdStd are app view classes. The layout must declare
      // these classes or subclasses of them, or the assignment cast fails.
      StringScrollPicker spvWorkMode = ViewBindings.findChildViewById(rootView, id);
      if (spvWorkMode == null) {
        break missingId;
      }

      // AltavanLiveJzvdStd is an app class, so this lookup only succeeds when the view at
      // sljz_live_video is that class or extends it.
      id = R.id.sljz_live_video;
      AltavanLiveJzvdStd svLivePlayer = ViewBindings.findChildViewById(rootView, id);
      if (svLivePlayer == null) {
        break missingId;
      }

      id = R.id.tv_count_time;
      TextView tvCountTime = ViewBindings.findChildViewById(rootView, id);
      if (tvCountTime == null) {
        break missingId;
      }

      id = R.id.tv_count_time_close;
      ImageView tvCountTimeClose = ViewBindings.findChildViewById(rootView, id);
      if (tvCountTimeClose == null) {
        break missingId;
      }

      id = R.id.tv_count_time_line;
      TextView tvCountTimeLine = ViewBindings.findChildViewById(rootView, id);
      if (tvCountTimeLine == null) {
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

      id = R.id.tv_device_record_time;
      TextView tvDeviceRecordTime = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceRecordTime == null) {
        break missingId;
      }

      id = R.id.tv_device_snap_center;
      // Cast to LinearLayout on assignment. A different container type at tv_device_snap_center
      // throws ClassCastException instead of breaking out.
      LinearLayout tvDeviceSnapCenter = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceSnapCenter == null) {
        break missingId;
      }

      id = R.id.tv_device_work_bursting;
      TextView tvDeviceWorkBursting = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceWorkBursting == null) {
        break missingId;
      }

      id = R.id.tv_device_work_count_down;
      TextView tvDeviceWorkCountDown = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceWorkCountDown == null) {
        break missingId;
      }

      id = R.id.tv_not_show_mode;
      TextView tvNotShowMode = ViewBindings.findChildViewById(rootView, id);
      if (tvNotShowMode == null) {
        break missingId;
      }

      id = R.id.tv_setting_loading;
      TextView tvSettingLoading = ViewBindings.findChildViewById(rootView, id);
      if (tvSettingLoading == null) {
        break missingId;
      }

      id = R.id.v_bottom;
      // The last lookup. Reaching past this check means all thirty-two children were found.
      View vBottom = ViewBindings.findChildViewById(rootView, id);
      if (vBottom == null) {
        break missingId;
      }

      // Builds the binding with the root passed twice, first as rootView and then as rlRootView.
      // The argument order must match the constructor's parameter order exactly.
      return new ActivityDevicePreviewBinding((RelativeLayout) rootView, ivDeviceBattery,
          ivDeviceMemory, ivDevicePlayback, ivDevicePreviewBack, ivDevicePreviewMoreSetting,
          ivDeviceSettingLeft, ivDeviceSettingRight, ivDeviceSettingRightSelect, ivDeviceStartStop,
          llDevicePreviewSetting, llNotShowPreview, rlCountTime, rlDevicePreviewSetting, rlRootView,
          rvDevicePreferences, rvDeviceSettingFilter, rvDeviceSnapCenter, rvDeviceTopSetting,
          rvPreviewSettingParams, spvWorkMode, svLivePlayer, tvCountTime,
          tvCountTimeClose, tvCountTimeLine, tvDeviceBattery, tvDeviceMemory, tvDeviceRecordTime,
          tvDeviceSnapCenter, tvDeviceWorkBursting, tvDeviceWorkCountDown, tvNotShowMode, tvSettingLoading, vBottom);
    }
    // Example: if iv_device_battery is found but iv_device_memory is not, the loop breaks with id
    // equal to R.id.iv_device_memory. The message then reads "Missing required view with ID: "
    // plus that id's full "package:id/name" resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
