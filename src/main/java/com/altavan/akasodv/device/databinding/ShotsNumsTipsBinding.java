/*
 * Holds typed references to three TextViews under a RelativeLayout root. bind searches below the
 * given root for tv_shots_num, then tv_shots_num_title, then tv_split_time. It stops at the first
 * one not found and throws with that id's name. Only when all three exist does it build the holder
 * around the cast root.
 */
package com.altavan.akasodv.device.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altavan.akasodv.device.R;

public final class ShotsNumsTipsBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView tvShotsNum;

  @NonNull
  public final TextView tvShotsNumTitle;

  @NonNull
  public final TextView tvSplitTime;

  public ShotsNumsTipsBinding(@NonNull RelativeLayout rootView, @NonNull TextView tvShotsNum,
      @NonNull TextView tvShotsNumTitle, @NonNull TextView tvSplitTime) {
    this.rootView = rootView;
    this.tvShotsNum = tvShotsNum;
    this.tvShotsNumTitle = tvShotsNumTitle;
    this.tvSplitTime = tvSplitTime;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShotsNumsTipsBinding bind(@NonNull View rootView) {
    int id;
    // For example, if tv_shots_num_title is absent, the block is left with id set to it, and
    // tv_split_time is never searched.
    missingId: {
      id = R.id.tv_shots_num;
      TextView tvShotsNum = ViewBindings.findChildViewById(rootView, id);
      if (tvShotsNum == null) {
        break missingId;
      }

      id = R.id.tv_shots_num_title;
      TextView tvShotsNumTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvShotsNumTitle == null) {
        break missingId;
      }

      id = R.id.tv_split_time;
      TextView tvSplitTime = ViewBindings.findChildViewById(rootView, id);
      if (tvSplitTime == null) {
        break missingId;
      }

      // Casting the root means a root of any other type throws ClassCastException here.
      return new ShotsNumsTipsBinding((RelativeLayout) rootView, tvShotsNum, tvShotsNumTitle,
          tvSplitTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
