/*
 * Gives typed access to the views of the activity_device_media_export layout, so callers need no
 * repeated id lookups. Either inflate overload builds the view tree and hands its root to bind.
 * bind looks up twenty-six child views by id in a fixed order, then passes them and the root, cast
 * to RelativeLayout, to the constructor. The resulting object only stores references and never
 * reassigns them, and getRoot returns the top view. If any lookup fails, bind throws instead of
 * returning a partly filled binding.
 */
package com.altavan.akasodv.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.altavan.akasodv.device.R;
import com.warkiz.widget.IndicatorSeekBar;

/**
 * Every field is final and set once in the constructor, so a binding cannot be repointed at other
 * views. The views themselves stay mutable and belong to the inflated tree, not to this object.
 */
public final class ActivityDeviceMediaExportBinding implements ViewBinding {
  /**
   * Top of the inflated tree. bind casts the view it is given to RelativeLayout, so a root of any
   * other type fails with ClassCastException when the constructor call is built.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final Button btnExportChange;

  @NonNull
  public final TextView btnMediaExport;

  @NonNull
  public final ImageView ivExportDevice;

  @NonNull
  public final ImageView ivExportMediaBack;

  @NonNull
  public final ImageView ivExportStatus;

  @NonNull
  public final ImageView ivExportStatusBack;

  @NonNull
  public final ImageView ivLinkingExportBack;

  @NonNull
  public final LinearLayout llDetailsExport;

  @NonNull
  public final LinearLayout llExportStatus;

  @NonNull
  public final LinearLayout llExporting;

  @NonNull
  public final ProgressBar pbDeviceLinking;

  @NonNull
  public final RelativeLayout rlExportTab;

  /**
   * The four IndicatorSeekBar fields come from a third-party widget library. A layout that
   * declared these ids with a different widget class would fail the typed assignment in bind with
   * ClassCastException.
   */
  @NonNull
  public final IndicatorSeekBar sbBitRate;

  @NonNull
  public final IndicatorSeekBar sbVideoSize;

  @NonNull
  public final IndicatorSeekBar sbVideoSmooth;

  @NonNull
  public final IndicatorSeekBar sbVideoSteady;

  @NonNull
  public final TabLayout tbExportSelect;

  @NonNull
  public final TextView tvExportBack;

  @NonNull
  public final TextView tvExportStatus;

  @NonNull
  public final TextView tvExportTips;

  @NonNull
  public final TextView tvExportVideoSize;

  @NonNull
  public final TextView tvMediaInfoTitle;

  @NonNull
  public final TextView tvSmoothTip;

  @NonNull
  public final TextView tvSmoothTitle;

  @NonNull
  public final TextView tvStreayTip;

  @NonNull
  public final TextView tvStreayTitle;

  public ActivityDeviceMediaExportBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnExportChange, @NonNull TextView btnMediaExport,
      @NonNull ImageView ivExportDevice, @NonNull ImageView ivExportMediaBack,
      @NonNull ImageView ivExportStatus, @NonNull ImageView ivExportStatusBack,
      @NonNull ImageView ivLinkingExportBack, @NonNull LinearLayout llDetailsExport,
      @NonNull LinearLayout llExportStatus, @NonNull LinearLayout llExporting,
      @NonNull ProgressBar pbDeviceLinking, @NonNull RelativeLayout rlExportTab,
      @NonNull IndicatorSeekBar sbBitRate, @NonNull IndicatorSeekBar sbVideoSize,
      @NonNull IndicatorSeekBar sbVideoSmooth, @NonNull IndicatorSeekBar sbVideoSteady,
      @NonNull TabLayout tbExportSelect, @NonNull TextView tvExportBack,
      @NonNull TextView tvExportStatus, @NonNull TextView tvExportTips,
      @NonNull TextView tvExportVideoSize, @NonNull TextView tvMediaInfoTitle,
      @NonNull TextView tvSmoothTip, @NonNull TextView tvSmoothTitle, @NonNull TextView tvStreayTip,
      @NonNull TextView tvStreayTitle) {
    this.rootView = rootView;
    this.btnExportChange = btnExportChange;
    this.btnMediaExport = btnMediaExport;
    this.ivExportDevice = ivExportDevice;
    this.ivExportMediaBack = ivExportMediaBack;
    this.ivExportStatus = ivExportStatus;
    this.ivExportStatusBack = ivExportStatusBack;
    this.ivLinkingExportBack = ivLinkingExportBack;
    this.llDetailsExport = llDetailsExport;
    this.llExportStatus = llExportStatus;
    this.llExporting = llExporting;
    this.pbDeviceLinking = pbDeviceLinking;
    this.rlExportTab = rlExportTab;
    this.sbBitRate = sbBitRate;
    this.sbVideoSize = sbVideoSize;
    this.sbVideoSmooth = sbVideoSmooth;
    this.sbVideoSteady = sbVideoSteady;
    this.tbExportSelect = tbExportSelect;
    this.tvExportBack = tvExportBack;
    this.tvExportStatus = tvExportStatus;
    this.tvExportTips = tvExportTips;
    this.tvExportVideoSize = tvExportVideoSize;
    this.tvMediaInfoTitle = tvMediaInfoTitle;
    this.tvSmoothTip = tvSmoothTip;
    this.tvSmoothTitle = tvSmoothTitle;
    this.tvStreayTip = tvStreayTip;
    this.tvStreayTitle = tvStreayTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's XML layout_ attributes have nothing to build
   * LayoutParams against, and the caller must attach getRoot itself.
   */
  @NonNull
  public static ActivityDeviceMediaExportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only while attachToParent is false; with true and a null parent,
   * parent.addView throws NullPointerException.
   */
  @NonNull
  public static ActivityDeviceMediaExportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so inflate returns the new layout root. With true it would return the parent,
    // and bind would then search and cast the wrong view. The parent still supplies LayoutParams
    // for the root here.
    View root = inflater.inflate(R.layout.activity_device_media_export, parent, false);
    if (attachToParent) {
      // Attachment is done separately and only on request, so both attaching and non-attaching
      // calls bind the same layout root.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any tree built from this layout, not only one produced by inflate. Lookups run in
   * declaration order, and the first absent id aborts the whole bind.
   */
  @NonNull
  public static ActivityDeviceMediaExportBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block and is reported by its resource name.
    int id;
    missingId: {
      // id is reassigned before each lookup, so after a break it still holds the id that failed.
      // For example, if btn_export_change exists but btn_media_export does not, the second check
      // breaks with id equal to R.id.btn_media_export.
      id = R.id.btn_export_change;
      // findChildViewById is generic, so the declared Button type is enforced by a cast at this
      // assignment. A view under this id with an unrelated class throws ClassCastException instead
      // of taking the missing-view path.
      Button btnExportChange = ViewBindings.findChildViewById(rootView, id);
      if (btnExportChange == null) {
        break missingId;
      }

      id = R.id.btn_media_export;
      TextView btnMediaExport = ViewBindings.findChildViewById(rootView, id);
      if (btnMediaExport == null) {
        break missingId;
      }

      id = R.id.iv_export_device;
      ImageView ivExportDevice = ViewBindings.findChildViewById(rootView, id);
      if (ivExportDevice == null) {
        break missingId;
      }

      id = R.id.iv_export_media_back;
      ImageView ivExportMediaBack = ViewBindings.findChildViewById(rootView, id);
      if (ivExportMediaBack == null) {
        break missingId;
      }

      id = R.id.iv_export_status;
      ImageView ivExportStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivExportStatus == null) {
        break missingId;
      }

      id = R.id.iv_export_status_back;
      ImageView ivExportStatusBack = ViewBindings.findChildViewById(rootView, id);
      if (ivExportStatusBack == null) {
        break missingId;
      }

      id = R.id.iv_linking_export_back;
      ImageView ivLinkingExportBack = ViewBindings.findChildViewById(rootView, id);
      if (ivLinkingExportBack == null) {
        break missingId;
      }

      id = R.id.ll_details_export;
      LinearLayout llDetailsExport = ViewBindings.findChildViewById(rootView, id);
      if (llDetailsExport == null) {
        break missingId;
      }

      id = R.id.ll_export_status;
      LinearLayout llExportStatus = ViewBindings.findChildViewById(rootView, id);
      if (llExportStatus == null) {
        break missingId;
      }

      id = R.id.ll_exporting;
      LinearLayout llExporting = ViewBindings.findChildViewById(rootView, id);
      if (llExporting == null) {
        break missingId;
      }

      id = R.id.pb_device_linking;
      ProgressBar pbDeviceLinking = ViewBindings.findChildViewById(rootView, id);
      if (pbDeviceLinking == null) {
        break missingId;
      }

      id = R.id.rl_export_tab;
      RelativeLayout rlExportTab = ViewBindings.findChildViewById(rootView, id);
      if (rlExportTab == null) {
        break missingId;
      }

      id = R.id.sb_bit_rate;
      IndicatorSeekBar sbBitRate = ViewBindings.findChildViewById(rootView, id);
      if (sbBitRate == null) {
        break missingId;
      }

      id = R.id.sb_video_size;
      IndicatorSeekBar sbVideoSize = ViewBindings.findChildViewById(rootView, id);
      if (sbVideoSize == null) {
        break missingId;
      }

      id = R.id.sb_video_smooth;
      IndicatorSeekBar sbVideoSmooth = ViewBindings.findChildViewById(rootView, id);
      if (sbVideoSmooth == null) {
        break missingId;
      }

      id = R.id.sb_video_steady;
      IndicatorSeekBar sbVideoSteady = ViewBindings.findChildViewById(rootView, id);
      if (sbVideoSteady == null) {
        break missingId;
      }

      id = R.id.tb_export_select;
      TabLayout tbExportSelect = ViewBindings.findChildViewById(rootView, id);
      if (tbExportSelect == null) {
        break missingId;
      }

      id = R.id.tv_export_back;
      TextView tvExportBack = ViewBindings.findChildViewById(rootView, id);
      if (tvExportBack == null) {
        break missingId;
      }

      id = R.id.tv_export_status;
      TextView tvExportStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvExportStatus == null) {
        break missingId;
      }

      id = R.id.tv_export_tips;
      TextView tvExportTips = ViewBindings.findChildViewById(rootView, id);
      if (tvExportTips == null) {
        break missingId;
      }

      id = R.id.tv_export_video_size;
      TextView tvExportVideoSize = ViewBindings.findChildViewById(rootView, id);
      if (tvExportVideoSize == null) {
        break missingId;
      }

      id = R.id.tv_media_info_title;
      TextView tvMediaInfoTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMediaInfoTitle == null) {
        break missingId;
      }

      id = R.id.tv_smooth_tip;
      TextView tvSmoothTip = ViewBindings.findChildViewById(rootView, id);
      if (tvSmoothTip == null) {
        break missingId;
      }

      id = R.id.tv_smooth_title;
      TextView tvSmoothTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSmoothTitle == null) {
        break missingId;
      }

      id = R.id.tv_streay_tip;
      TextView tvStreayTip = ViewBindings.findChildViewById(rootView, id);
      if (tvStreayTip == null) {
        break missingId;
      }

      id = R.id.tv_streay_title;
      TextView tvStreayTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvStreayTitle == null) {
        break missingId;
      }

      // Reached only when all twenty-six lookups returned non-null. The root is cast only here,
      // after the lookups, so a missing child is reported before a wrongly typed root.
      return new ActivityDeviceMediaExportBinding((RelativeLayout) rootView, btnExportChange,
          btnMediaExport, ivExportDevice, ivExportMediaBack, ivExportStatus, ivExportStatusBack,
          ivLinkingExportBack, llDetailsExport, llExportStatus, llExporting, pbDeviceLinking,
          rlExportTab, sbBitRate, sbVideoSize, sbVideoSmooth, sbVideoSteady, tbExportSelect,
          tvExportBack, tvExportStatus, tvExportTips, tvExportVideoSize, tvMediaInfoTitle,
          tvSmoothTip, tvSmoothTitle, tvStreayTip, tvStreayTitle);
    }
    // Turns the int id into its package:type/name form, e.g.
    // com.altavan.akasodv.device:id/btn_export_change, so the message names the view.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws rather than returning null, so no caller can receive a binding with empty fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
