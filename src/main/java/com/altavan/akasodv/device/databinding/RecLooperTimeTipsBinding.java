/*
 * Binds three TextViews from an already inflated RelativeLayout root. There is no inflate method,
 * so callers inflate the layout and pass its root to bind. Lookups run in a fixed order, and the
 * first missing one aborts binding with a NullPointerException naming it.
 */
package com.altavan.akasodv.device.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altavan.akasodv.device.R;

public final class RecLooperTimeTipsBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView looperCenterLine;

  @NonNull
  public final TextView tvRecLoopTime;

  @NonNull
  public final TextView tvRecTime;

  public RecLooperTimeTipsBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView looperCenterLine, @NonNull TextView tvRecLoopTime,
      @NonNull TextView tvRecTime) {
    this.rootView = rootView;
    this.looperCenterLine = looperCenterLine;
    this.tvRecLoopTime = tvRecLoopTime;
    this.tvRecTime = tvRecTime;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Checks looper_center_line, then tv_rec_loop_time, then tv_rec_time; if both of the last two
   * are absent, only tv_rec_loop_time is named, since the block is left at the first null.
   */
  @NonNull
  public static RecLooperTimeTipsBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.looper_center_line;
      TextView looperCenterLine = ViewBindings.findChildViewById(rootView, id);
      if (looperCenterLine == null) {
        break missingId;
      }

      id = R.id.tv_rec_loop_time;
      TextView tvRecLoopTime = ViewBindings.findChildViewById(rootView, id);
      if (tvRecLoopTime == null) {
        break missingId;
      }

      id = R.id.tv_rec_time;
      TextView tvRecTime = ViewBindings.findChildViewById(rootView, id);
      if (tvRecTime == null) {
        break missingId;
      }

      // Every field holds a found view at this point; the root is cast last, so a
      // non-RelativeLayout root fails with ClassCastException.
      return new RecLooperTimeTipsBinding((RelativeLayout) rootView, looperCenterLine, tvRecLoopTime,
          tvRecTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
