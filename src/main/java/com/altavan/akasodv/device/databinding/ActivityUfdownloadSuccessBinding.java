/*
 * Gives typed access to the children of the activity_ufdownload_success layout. These are one
 * AppCompatButton, two TextViews used as buttons, four images, four RelativeLayout sections and
 * five texts. Both inflate overloads inflate that layout and route the root through bind. bind
 * checks the sixteen required child ids one after another before it calls the constructor. The
 * constructor parameters follow the same order as the lookups. The first id that cannot be found
 * ends binding with a NullPointerException naming that resource.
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
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altavan.akasodv.device.R;

public final class ActivityUfdownloadSuccessBinding implements ViewBinding {
  /**
   * The layout root. bind casts the passed view to RelativeLayout, so a root of another type
   * throws ClassCastException before the constructor runs.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  /**
   * Filled from R.id.btn_connect_camera and typed as AppCompatButton.
   */
  @NonNull
  public final AppCompatButton connectCameraButton;

  /**
   * Filled from R.id.btn_update_cancel, but typed as TextView, so only TextView members are
   * reachable without a cast.
   */
  @NonNull
  public final TextView updateCancelButton;

  /**
   * Filled from R.id.btn_update_sure and, like updateCancelButton, typed as TextView.
   */
  @NonNull
  public final TextView updateSureButton;

  /**
   * Filled from R.id.iv_device_img. The same id constant also appears in
   * ActivityUpdateFirmwareBinding. Each bind only searches its own root, so the two do not
   * collide.
   */
  @NonNull
  public final ImageView deviceImage;

  /**
   * Filled from R.id.iv_update_error_img.
   */
  @NonNull
  public final ImageView updateErrorImage;

  /**
   * Filled from R.id.iv_update_title_back, an id also used by ActivityUpdateFirmwareBinding.
   */
  @NonNull
  public final ImageView updateTitleBackImage;

  /**
   * Filled from R.id.iv_updating_img.
   */
  @NonNull
  public final ImageView updatingImage;

  /**
   * Filled from R.id.rl_device_update, an id also used by ActivityUpdateFirmwareBinding.
   */
  @NonNull
  public final RelativeLayout deviceUpdateLayout;

  /**
   * Filled from R.id.rl_download_success.
   */
  @NonNull
  public final RelativeLayout downloadSuccessLayout;

  /**
   * Filled from R.id.rl_update_error.
   */
  @NonNull
  public final RelativeLayout updateErrorLayout;

  /**
   * Filled from R.id.rl_updating.
   */
  @NonNull
  public final RelativeLayout updatingLayout;

  /**
   * Filled from R.id.tv_download_success.
   */
  @NonNull
  public final TextView downloadSuccessText;

  /**
   * Filled from R.id.tv_update_error.
   */
  @NonNull
  public final TextView updateErrorText;

  /**
   * Filled from R.id.tv_update_success_tips.
   */
  @NonNull
  public final TextView updateSuccessTips;

  /**
   * Filled from R.id.tv_update_title, an id shared with ActivityUpdateFirmwareBinding.
   */
  @NonNull
  public final TextView updateTitleText;

  /**
   * Filled from R.id.tv_updating.
   */
  @NonNull
  public final TextView updatingText;

  public ActivityUfdownloadSuccessBinding(@NonNull RelativeLayout rootLayout,
      @NonNull AppCompatButton connectCameraButton, @NonNull TextView updateCancelButton,
      @NonNull TextView updateSureButton, @NonNull ImageView deviceImage,
      @NonNull ImageView updateErrorImage, @NonNull ImageView updateTitleBackImage,
      @NonNull ImageView updatingImage, @NonNull RelativeLayout deviceUpdateLayout,
      @NonNull RelativeLayout downloadSuccessLayout, @NonNull RelativeLayout updateErrorLayout,
      @NonNull RelativeLayout updatingLayout, @NonNull TextView downloadSuccessText,
      @NonNull TextView updateErrorText, @NonNull TextView updateSuccessTips,
      @NonNull TextView updateTitleText, @NonNull TextView updatingText) {
    this.rootLayout = rootLayout;
    this.connectCameraButton = connectCameraButton;
    this.updateCancelButton = updateCancelButton;
    this.updateSureButton = updateSureButton;
    this.deviceImage = deviceImage;
    this.updateErrorImage = updateErrorImage;
    this.updateTitleBackImage = updateTitleBackImage;
    this.updatingImage = updatingImage;
    this.deviceUpdateLayout = deviceUpdateLayout;
    this.downloadSuccessLayout = downloadSuccessLayout;
    this.updateErrorLayout = updateErrorLayout;
    this.updatingLayout = updatingLayout;
    this.downloadSuccessText = downloadSuccessText;
    this.updateErrorText = updateErrorText;
    this.updateSuccessTips = updateSuccessTips;
    this.updateTitleText = updateTitleText;
    this.updatingText = updatingText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ActivityUfdownloadSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent and therefore no container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUfdownloadSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build matching layout parameters, while attach=false keeps
    // inflation from adding the view. The addView below then adds it once, and only when
    // attachToParent is true. That case needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_ufdownload_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUfdownloadSuccessBinding bind(@NonNull View rootView) {
    // Records the id under lookup, so the error path can report exactly which required child was
    // absent.
    int id;
    // Sixteen lookups run in a fixed order, and any null result breaks out past the constructor.
    // For example, if rl_updating is missing, the first ten lookups succeed, the eleventh breaks,
    // and id still holds R.id.rl_updating.
    missingId: {
      id = R.id.btn_connect_camera;
      AppCompatButton connectCameraButton = ViewBindings.findChildViewById(rootView, id);
      if (connectCameraButton == null) {
        break missingId;
      }

      id = R.id.btn_update_cancel;
      TextView updateCancelButton = ViewBindings.findChildViewById(rootView, id);
      if (updateCancelButton == null) {
        break missingId;
      }

      id = R.id.btn_update_sure;
      TextView updateSureButton = ViewBindings.findChildViewById(rootView, id);
      if (updateSureButton == null) {
        break missingId;
      }

      id = R.id.iv_device_img;
      ImageView deviceImage = ViewBindings.findChildViewById(rootView, id);
      if (deviceImage == null) {
        break missingId;
      }

      id = R.id.iv_update_error_img;
      ImageView updateErrorImage = ViewBindings.findChildViewById(rootView, id);
      if (updateErrorImage == null) {
        break missingId;
      }

      id = R.id.iv_update_title_back;
      ImageView updateTitleBackImage = ViewBindings.findChildViewById(rootView, id);
      if (updateTitleBackImage == null) {
        break missingId;
      }

      id = R.id.iv_updating_img;
      ImageView updatingImage = ViewBindings.findChildViewById(rootView, id);
      if (updatingImage == null) {
        break missingId;
      }

      id = R.id.rl_device_update;
      RelativeLayout deviceUpdateLayout = ViewBindings.findChildViewById(rootView, id);
      if (deviceUpdateLayout == null) {
        break missingId;
      }

      id = R.id.rl_download_success;
      RelativeLayout downloadSuccessLayout = ViewBindings.findChildViewById(rootView, id);
      if (downloadSuccessLayout == null) {
        break missingId;
      }

      id = R.id.rl_update_error;
      RelativeLayout updateErrorLayout = ViewBindings.findChildViewById(rootView, id);
      if (updateErrorLayout == null) {
        break missingId;
      }

      id = R.id.rl_updating;
      RelativeLayout updatingLayout = ViewBindings.findChildViewById(rootView, id);
      if (updatingLayout == null) {
        break missingId;
      }

      id = R.id.tv_download_success;
      TextView downloadSuccessText = ViewBindings.findChildViewById(rootView, id);
      if (downloadSuccessText == null) {
        break missingId;
      }

      id = R.id.tv_update_error;
      TextView updateErrorText = ViewBindings.findChildViewById(rootView, id);
      if (updateErrorText == null) {
        break missingId;
      }

      id = R.id.tv_update_success_tips;
      TextView updateSuccessTips = ViewBindings.findChildViewById(rootView, id);
      if (updateSuccessTips == null) {
        break missingId;
      }

      id = R.id.tv_update_title;
      TextView updateTitleText = ViewBindings.findChildViewById(rootView, id);
      if (updateTitleText == null) {
        break missingId;
      }

      id = R.id.tv_updating;
      TextView updatingText = ViewBindings.findChildViewById(rootView, id);
      if (updatingText == null) {
        break missingId;
      }

      // Reached only after all sixteen children have been found.
      return new ActivityUfdownloadSuccessBinding((RelativeLayout) rootView, connectCameraButton,
          updateCancelButton, updateSureButton, deviceImage, updateErrorImage, updateTitleBackImage,
          updatingImage, deviceUpdateLayout, downloadSuccessLayout, updateErrorLayout,
          updatingLayout, downloadSuccessText, updateErrorText, updateSuccessTips, updateTitleText,
          updatingText);
    }
    // Maps the failed id to its resource name. In the rl_updating example, the message ends in
    // id/rl_updating.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
