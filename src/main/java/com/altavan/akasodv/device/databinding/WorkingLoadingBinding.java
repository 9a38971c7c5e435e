/*
 * Binds a layout whose root is a RelativeLayout holding a loading indicator and a text view, and
 * exposes both as final fields. Callers pass an inflated root to bind, which looks up each child
 * by id and builds the binding, or throws if either child is absent; getRoot then returns that
 * same root.
 */
package com.altavan.akasodv.device.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altavan.akasodv.device.R;
import com.wang.avi.AVLoadingIndicatorView;

public final class WorkingLoadingBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final AVLoadingIndicatorView avWorkingLoading;

  @NonNull
  public final TextView tvSelectTips;

  public WorkingLoadingBinding(@NonNull RelativeLayout rootView,
      @NonNull AVLoadingIndicatorView avWorkingLoading, @NonNull TextView tvSelectTips) {
    this.rootView = rootView;
    this.avWorkingLoading = avWorkingLoading;
    this.tvSelectTips = tvSelectTips;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WorkingLoadingBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets each failed lookup jump to one shared error path, and id keeps the
    // id tried last, so the message names the first missing view.
    missingId: {
      id = R.id.av_working_loading;
      AVLoadingIndicatorView avWorkingLoading = (AVLoadingIndicatorView) ViewBindings.findChildViewById(rootView, id);
      if (avWorkingLoading == null) {
        break missingId;
      }

      id = R.id.tv_select_tips;
      TextView tvSelectTips = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSelectTips == null) {
        break missingId;
      }

      // The cast requires the root passed in to be a RelativeLayout; any other view type fails
      // here with a ClassCastException.
      return new WorkingLoadingBinding((RelativeLayout) rootView, avWorkingLoading, tvSelectTips);
    }
    // getResourceName turns the numeric id into its readable resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
