/*
 * Gives typed access to the child views of the activity_download layout, so callers do not have to
 * look views up again after inflation. Both inflate methods inflate that layout and then hand the
 * root to bind; callers who already hold an inflated root can call bind directly. bind finds each
 * required child by id and builds the object in one constructor call. Every field is final, so an
 * instance stays tied to the one view tree it was bound from.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altavan.akasodv.device.R;

public final class ActivityDownloadBinding implements ViewBinding {
  /**
   * The layout's own root view. bind casts the passed view to ConstraintLayout, so a root of any
   * other type fails with a ClassCastException.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * Filled from R.id.iv_device_download_back. Each child field below is filled from the id looked
   * up for it in bind.
   */
  @NonNull
  public final ImageView backButton;

  @NonNull
  public final RelativeLayout deviceDownloadLayout;

  @NonNull
  public final RecyclerView downloadFilesList;

  @NonNull
  public final TextView deviceDownloadTitle;

  @NonNull
  public final TextView downloadTips;

  @NonNull
  public final TextView downloadingTips;

  /**
   * Parameters arrive in the same order that bind looks the views up, with the root first.
   */
  public ActivityDownloadBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull ImageView backButton, @NonNull RelativeLayout deviceDownloadLayout,
      @NonNull RecyclerView downloadFilesList, @NonNull TextView deviceDownloadTitle,
      @NonNull TextView downloadTips, @NonNull TextView downloadingTips) {
    this.rootLayout = rootLayout;
    this.backButton = backButton;
    this.deviceDownloadLayout = deviceDownloadLayout;
    this.downloadFilesList = downloadFilesList;
    this.deviceDownloadTitle = deviceDownloadTitle;
    this.downloadTips = downloadTips;
    this.downloadingTips = downloadingTips;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ActivityDownloadBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflated root is not attached and gets no layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDownloadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed to the inflater only so it can build layout parameters. Attaching stays
    // false here and is done by hand below, so the root is added no more than once. When
    // attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.activity_download, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDownloadBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so after a break it still names the first child that was not
    // found.
    int id;
    // Each failed lookup leaves this block early and skips the constructor. Control then falls
    // through to the error path below.
    missingId: {
      id = R.id.iv_device_download_back;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.rl_device_download;
      RelativeLayout deviceDownloadLayout = ViewBindings.findChildViewById(rootView, id);
      if (deviceDownloadLayout == null) {
        break missingId;
      }

      id = R.id.rv_download_files;
      RecyclerView downloadFilesList = ViewBindings.findChildViewById(rootView, id);
      if (downloadFilesList == null) {
        break missingId;
      }

      id = R.id.tv_device_download_title;
      TextView deviceDownloadTitle = ViewBindings.findChildViewById(rootView, id);
      if (deviceDownloadTitle == null) {
        break missingId;
      }

      id = R.id.tv_download_tips;
      TextView downloadTips = ViewBindings.findChildViewById(rootView, id);
      if (downloadTips == null) {
        break missingId;
      }

      id = R.id.tv_downloading_tips;
      TextView downloadingTips = ViewBindings.findChildViewById(rootView, id);
      if (downloadingTips == null) {
        break missingId;
      }

      // Reached only when all six lookups have returned a view.
      return new ActivityDownloadBinding((ConstraintLayout) rootView, backButton,
          deviceDownloadLayout, downloadFilesList, deviceDownloadTitle, downloadTips,
          downloadingTips);
    }
    // Turns the numeric id into its resource name for the message. For example, if only the list
    // is absent, the message ends in id/rv_download_files.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
