/*
 * Holds typed references to one ImageView and four TextViews below a RelativeLayout root. The
 * static bind method looks up each child by id in a fixed order. It builds the holder only when
 * all five are found, and otherwise throws with the name of the first id it could not find.
 * getRoot returns the same root that bind received.
 */
package com.altavan.akasodv.device.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altavan.akasodv.device.R;

public final class RecSlowMotionTimelapseTimeTipsBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView ivToRealTime;

  @NonNull
  public final TextView recCenterLine;

  @NonNull
  public final TextView tvRecRealTime;

  @NonNull
  public final TextView tvRecStatusTime;

  @NonNull
  public final TextView tvRecTime;

  /**
   * Stores the references exactly as given and does no lookup or check, so a caller that skips
   * bind must pass the right views itself.
   */
  public RecSlowMotionTimelapseTimeTipsBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivToRealTime, @NonNull TextView recCenterLine,
      @NonNull TextView tvRecRealTime, @NonNull TextView tvRecStatusTime,
      @NonNull TextView tvRecTime) {
    this.rootView = rootView;
    this.ivToRealTime = ivToRealTime;
    this.recCenterLine = recCenterLine;
    this.tvRecRealTime = tvRecRealTime;
    this.tvRecStatusTime = tvRecStatusTime;
    this.tvRecTime = tvRecTime;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecSlowMotionTimelapseTimeTipsBinding bind(@NonNull View rootView) {
    int id;
    // A missing child breaks out of this labelled block and skips the return below, leaving id set
    // to the id that failed.
    missingId: {
      id = R.id.iv_to_real_time;
      ImageView ivToRealTime = ViewBindings.findChildViewById(rootView, id);
      if (ivToRealTime == null) {
        break missingId;
      }

      id = R.id.rec_center_line;
      TextView recCenterLine = ViewBindings.findChildViewById(rootView, id);
      if (recCenterLine == null) {
        break missingId;
      }

      id = R.id.tv_rec_real_time;
      TextView tvRecRealTime = ViewBindings.findChildViewById(rootView, id);
      if (tvRecRealTime == null) {
        break missingId;
      }

      id = R.id.tv_rec_status_time;
      TextView tvRecStatusTime = ViewBindings.findChildViewById(rootView, id);
      if (tvRecStatusTime == null) {
        break missingId;
      }

      id = R.id.tv_rec_time;
      TextView tvRecTime = ViewBindings.findChildViewById(rootView, id);
      if (tvRecTime == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a root that is not a RelativeLayout throws
      // ClassCastException here even when all five children exist.
      return new RecSlowMotionTimelapseTimeTipsBinding((RelativeLayout) rootView, ivToRealTime,
          recCenterLine, tvRecRealTime, tvRecStatusTime, tvRecTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
