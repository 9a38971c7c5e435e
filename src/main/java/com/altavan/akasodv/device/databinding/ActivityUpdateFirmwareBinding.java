/*
 * Gives typed access to the children of the activity_update_firmware layout. These are a download
 * button, three images, a progress bar, three RelativeLayout sections and eight texts. inflate
 * creates the view tree and passes its root to bind. bind looks up the sixteen required children
 * by id in a fixed order, then builds the object in one constructor call. If any child is absent,
 * binding stops at the first missing id and throws a NullPointerException naming it. Four ids are
 * also used by ActivityUfdownloadSuccessBinding: iv_device_img, iv_update_title_back,
 * rl_device_update and tv_update_title. Each binding resolves them only within its own root.
 */
package com.altavan.akasodv.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altavan.akasodv.device.R;

public final class ActivityUpdateFirmwareBinding implements ViewBinding {
  /**
   * The layout root. bind casts the passed view to ConstraintLayout, so a root of any other type
   * throws ClassCastException.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * Filled from R.id.btn_update_download.
   */
  @NonNull
  public final AppCompatButton updateDownloadButton;

  /**
   * Filled from R.id.iv_device_img.
   */
  @NonNull
  public final ImageView deviceImage;

  /**
   * Filled from R.id.iv_device_update_img.
   */
  @NonNull
  public final ImageView deviceUpdateImage;

  /**
   * Filled from R.id.iv_update_title_back.
   */
  @NonNull
  public final ImageView updateTitleBackImage;

  /**
   * Filled from R.id.pb_download_task. Its range and progress are left to the caller and are not
   * set here.
   */
  @NonNull
  public final ProgressBar downloadProgressBar;

  /**
   * Filled from R.id.rl_device_update.
   */
  @NonNull
  public final RelativeLayout deviceUpdateLayout;

  /**
   * Filled from R.id.rl_not_update.
   */
  @NonNull
  public final RelativeLayout notUpdateLayout;

  /**
   * Filled from R.id.rl_update.
   */
  @NonNull
  public final RelativeLayout updateLayout;

  /**
   * Filled from R.id.tv_device_name.
   */
  @NonNull
  public final TextView deviceNameText;

  /**
   * Filled from R.id.tv_device_update_name.
   */
  @NonNull
  public final TextView deviceUpdateNameText;

  /**
   * Filled from R.id.tv_device_version.
   */
  @NonNull
  public final TextView deviceVersionText;

  /**
   * Filled from R.id.tv_device_version_size.
   */
  @NonNull
  public final TextView deviceVersionSizeText;

  /**
   * Filled from R.id.tv_device_version_tips.
   */
  @NonNull
  public final TextView deviceVersionTipsText;

  /**
   * Filled from R.id.tv_download_progress. Any link between this text and downloadProgressBar is
   * up to the caller.
   */
  @NonNull
  public final TextView downloadProgressText;

  /**
   * Filled from R.id.tv_update_tips.
   */
  @NonNull
  public final TextView updateTipsText;

  /**
   * Filled from R.id.tv_update_title.
   */
  @NonNull
  public final TextView updateTitleText;

  /**
   * Parameters follow the order of the lookups in bind, after the root. A change to one list has
   * to be mirrored in the other.
   */
  public ActivityUpdateFirmwareBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull AppCompatButton updateDownloadButton, @NonNull ImageView deviceImage,
      @NonNull ImageView deviceUpdateImage, @NonNull ImageView updateTitleBackImage,
      @NonNull ProgressBar downloadProgressBar, @NonNull RelativeLayout deviceUpdateLayout,
      @NonNull RelativeLayout notUpdateLayout, @NonNull RelativeLayout updateLayout,
      @NonNull TextView deviceNameText, @NonNull TextView deviceUpdateNameText,
      @NonNull TextView deviceVersionText, @NonNull TextView deviceVersionSizeText,
      @NonNull TextView deviceVersionTipsText, @NonNull TextView downloadProgressText,
      @NonNull TextView updateTipsText, @NonNull TextView updateTitleText) {
    this.rootLayout = rootLayout;
    this.updateDownloadButton = updateDownloadButton;
    this.deviceImage = deviceImage;
    this.deviceUpdateImage = deviceUpdateImage;
    this.updateTitleBackImage = updateTitleBackImage;
    this.downloadProgressBar = downloadProgressBar;
    this.deviceUpdateLayout = deviceUpdateLayout;
    this.notUpdateLayout = notUpdateLayout;
    this.updateLayout = updateLayout;
    this.deviceNameText = deviceNameText;
    this.deviceUpdateNameText = deviceUpdateNameText;
    this.deviceVersionText = deviceVersionText;
    this.deviceVersionSizeText = deviceVersionSizeText;
    this.deviceVersionTipsText = deviceVersionTipsText;
    this.downloadProgressText = downloadProgressText;
    this.updateTipsText = updateTipsText;
    this.updateTitleText = updateTitleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ActivityUpdateFirmwareBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root has no layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUpdateFirmwareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can create layout parameters. Attaching is done by
    // the addView below, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_update_firmware, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUpdateFirmwareBinding bind(@NonNull View rootView) {
    // Set just before each lookup, so after a break it identifies the child that could not be
    // found.
    int id;
    // Any null lookup jumps past the constructor to the error path. For example, if
    // pb_download_task is missing, the first four lookups succeed, the fifth breaks, and id holds
    // R.id.pb_download_task.
    missingId: {
      id = R.id.btn_update_download;
      AppCompatButton updateDownloadButton = ViewBindings.findChildViewById(rootView, id);
      if (updateDownloadButton == null) {
        break missingId;
      }

      id = R.id.iv_device_img;
      ImageView deviceImage = ViewBindings.findChildViewById(rootView, id);
      if (deviceImage == null) {
        break missingId;
      }

      id = R.id.iv_device_update_img;
      ImageView deviceUpdateImage = ViewBindings.findChildViewById(rootView, id);
      if (deviceUpdateImage == null) {
        break missingId;
      }

      id = R.id.iv_update_title_back;
      ImageView updateTitleBackImage = ViewBindings.findChildViewById(rootView, id);
      if (updateTitleBackImage == null) {
        break missingId;
      }

      id = R.id.pb_download_task;
      ProgressBar downloadProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (downloadProgressBar == null) {
        break missingId;
      }

      id = R.id.rl_device_update;
      RelativeLayout deviceUpdateLayout = ViewBindings.findChildViewById(rootView, id);
      if (deviceUpdateLayout == null) {
        break missingId;
      }

      id = R.id.rl_not_update;
      RelativeLayout notUpdateLayout = ViewBindings.findChildViewById(rootView, id);
      if (notUpdateLayout == null) {
        break missingId;
      }

      id = R.id.rl_update;
      RelativeLayout updateLayout = ViewBindings.findChildViewById(rootView, id);
      if (updateLayout == null) {
        break missingId;
      }

      id = R.id.tv_device_name;
      TextView deviceNameText = ViewBindings.findChildViewById(rootView, id);
      if (deviceNameText == null) {
        break missingId;
      }

      id = R.id.tv_device_update_name;
      TextView deviceUpdateNameText = ViewBindings.findChildViewById(rootView, id);
      if (deviceUpdateNameText == null) {
        break missingId;
      }

      id = R.id.tv_device_version;
      TextView deviceVersionText = ViewBindings.findChildViewById(rootView, id);
      if (deviceVersionText == null) {
        break missingId;
      }

      id = R.id.tv_device_version_size;
      TextView deviceVersionSizeText = ViewBindings.findChildViewById(rootView, id);
      if (deviceVersionSizeText == null) {
        break missingId;
      }

      id = R.id.tv_device_version_tips;
      TextView deviceVersionTipsText = ViewBindings.findChildViewById(rootView, id);
      if (deviceVersionTipsText == null) {
        break missingId;
      }

      id = R.id.tv_download_progress;
      TextView downloadProgressText = ViewBindings.findChildViewById(rootView, id);
      if (downloadProgressText == null) {
        break missingId;
      }

      id = R.id.tv_update_tips;
      TextView updateTipsText = ViewBindings.findChildViewById(rootView, id);
      if (updateTipsText == null) {
        break missingId;
      }

      id = R.id.tv_update_title;
      TextView updateTitleText = ViewBindings.findChildViewById(rootView, id);
      if (updateTitleText == null) {
        break missingId;
      }

      // Runs only when all sixteen required children were found.
      return new ActivityUpdateFirmwareBinding((ConstraintLayout) rootView, updateDownloadButton,
          deviceImage, deviceUpdateImage, updateTitleBackImage, downloadProgressBar,
          deviceUpdateLayout, notUpdateLayout, updateLayout, deviceNameText, deviceUpdateNameText,
          deviceVersionText, deviceVersionSizeText, deviceVersionTipsText, downloadProgressText,
          updateTipsText, updateTitleText);
    }
    // Resolves the failing id to its resource name. In the pb_download_task example, the message
    // ends in id/pb_download_task.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
