/*
 * Binds the fragment_point_task layout, whose FrameLayout root must contain a RecyclerView with id
 * rv_point_task. inflate creates the views and hands them to bind, which finds that one view. If
 * the view is missing, bind throws an exception naming the id; otherwise it stores the root and
 * the view in final fields.
 */
package com.altavan.akasodv.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altavan.akasodv.home.R;

public final class FragmentPointTaskBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final RecyclerView rvPointTask;

  public FragmentPointTaskBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView rvPointTask) {
    this.rootView = rootView;
    this.rvPointTask = rvPointTask;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPointTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach, so root is the layout's own FrameLayout. parent must be
    // non-null when attachToParent is true, because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_point_task, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPointTaskBinding bind(@NonNull View rootView) {
    // Leaving the labeled block means the view with the current id is missing.
    int id;
    missingId: {
      id = R.id.rv_point_task;
      RecyclerView rvPointTask = ViewBindings.findChildViewById(rootView, id);
      if (rvPointTask == null) {
        break missingId;
      }

      // The cast requires the root to be a FrameLayout, or it throws ClassCastException.
      return new FragmentPointTaskBinding((FrameLayout) rootView, rvPointTask);
    }
    // Turns the id of the missing view into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
