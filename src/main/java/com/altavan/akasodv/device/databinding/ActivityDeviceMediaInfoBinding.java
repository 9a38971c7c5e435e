/*
 * Binds the nine child views of the activity_device_media_info layout, eight TextViews and one
 * ImageView, to final fields. inflate builds the tree and delegates to bind. bind looks up each
 * view by id, stops at the first one absent and reports it by resource name; otherwise it builds
 * the binding with the root cast to RelativeLayout. The object holds references only, and getRoot
 * returns that root.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altavan.akasodv.device.R;

/**
 * Fields are final and assigned once, and there is no setter or unbind step, so a binding stays
 * tied to the tree it was built from.
 */
public final class ActivityDeviceMediaInfoBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView btnMediaExport;

  @NonNull
  public final ImageView ivMediaInfoBack;

  @NonNull
  public final TextView tvMediaInfoName;

  @NonNull
  public final TextView tvMediaInfoParam;

  @NonNull
  public final TextView tvMediaInfoTime;

  @NonNull
  public final TextView tvMediaInfoTitle;

  @NonNull
  public final TextView tvMediaName;

  @NonNull
  public final TextView tvMediaParam;

  @NonNull
  public final TextView tvMediaTime;

  /**
   * Stores the arguments unchecked; bind is the path that guarantees they are non-null.
   */
  public ActivityDeviceMediaInfoBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView btnMediaExport, @NonNull ImageView ivMediaInfoBack,
      @NonNull TextView tvMediaInfoName, @NonNull TextView tvMediaInfoParam,
      @NonNull TextView tvMediaInfoTime, @NonNull TextView tvMediaInfoTitle,
      @NonNull TextView tvMediaName, @NonNull TextView tvMediaParam, @NonNull TextView tvMediaTime) {
    this.rootView = rootView;
    this.btnMediaExport = btnMediaExport;
    this.ivMediaInfoBack = ivMediaInfoBack;
    this.tvMediaInfoName = tvMediaInfoName;
    this.tvMediaInfoParam = tvMediaInfoParam;
    this.tvMediaInfoTime = tvMediaInfoTime;
    this.tvMediaInfoTitle = tvMediaInfoTitle;
    this.tvMediaName = tvMediaName;
    this.tvMediaParam = tvMediaParam;
    this.tvMediaTime = tvMediaTime;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent, so the caller attaches getRoot wherever it is needed.
   */
  @NonNull
  public static ActivityDeviceMediaInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceMediaInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout root itself; true would return the
    // parent, and bind would search the wrong tree. Attaching is done by addView afterwards, which
    // needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_device_media_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceMediaInfoBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block and is reported by its resource name.
    int id;
    missingId: {
      // Lookups run in this order. With both tv_media_name and tv_media_time absent, only
      // tv_media_name is reported, because its check breaks first.
      id = R.id.btn_media_export;
      // The generic lookup result is cast to TextView at this assignment, so a view of an
      // unrelated class under this id throws ClassCastException rather than breaking out.
      TextView btnMediaExport = ViewBindings.findChildViewById(rootView, id);
      if (btnMediaExport == null) {
        break missingId;
      }

      id = R.id.iv_media_info_back;
      ImageView ivMediaInfoBack = ViewBindings.findChildViewById(rootView, id);
      if (ivMediaInfoBack == null) {
        break missingId;
      }

      id = R.id.tv_media_info_name;
      TextView tvMediaInfoName = ViewBindings.findChildViewById(rootView, id);
      if (tvMediaInfoName == null) {
        break missingId;
      }

      id = R.id.tv_media_info_param;
      TextView tvMediaInfoParam = ViewBindings.findChildViewById(rootView, id);
      if (tvMediaInfoParam == null) {
        break missingId;
      }

      id = R.id.tv_media_info_time;
      TextView tvMediaInfoTime = ViewBindings.findChildViewById(rootView, id);
      if (tvMediaInfoTime == null) {
        break missingId;
      }

      id = R.id.tv_media_info_title;
      TextView tvMediaInfoTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMediaInfoTitle == null) {
        break missingId;
      }

      id = R.id.tv_media_name;
      TextView tvMediaName = ViewBindings.findChildViewById(rootView, id);
      if (tvMediaName == null) {
        break missingId;
      }

      id = R.id.tv_media_param;
      TextView tvMediaParam = ViewBindings.findChildViewById(rootView, id);
      if (tvMediaParam == null) {
        break missingId;
      }

      id = R.id.tv_media_time;
      TextView tvMediaTime = ViewBindings.findChildViewById(rootView, id);
      if (tvMediaTime == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. A root that is not a RelativeLayout fails here
      // with ClassCastException, after all children were found.
      return new ActivityDeviceMediaInfoBinding((RelativeLayout) rootView, btnMediaExport,
          ivMediaInfoBack, tvMediaInfoName, tvMediaInfoParam, tvMediaInfoTime, tvMediaInfoTitle,
          tvMediaName, tvMediaParam, tvMediaTime);
    }
    // Example: a layout without tv_media_time reports "Missing required view with ID:
    // com.altavan.akasodv.device:id/tv_media_time".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
