/*
 * Binds R.layout.fragment_local_video_detail to typed references. inflate creates the layout
 * detached, adds it to parent only when asked, and passes the root to bind. bind resolves the
 * video player's id and either returns a binding or throws, naming that id.
 */
package com.altavan.akasodv.photo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.jzvd.JzvdStd;
import com.altavan.akasodv.photo.R;

/**
 * Binding for R.layout.fragment_local_video_detail. Its one child view is a JzvdStd under a
 * ConstraintLayout root.
 */
public final class FragmentLocalVideoDetailBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final JzvdStd sljDeviceVideo;

  public FragmentLocalVideoDetailBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull JzvdStd sljDeviceVideo) {
    this.rootLayout = rootLayout;
    this.sljDeviceVideo = sljDeviceVideo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static FragmentLocalVideoDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent only to generate LayoutParams for the root, never to attach it, so bind
    // receives the layout root. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_local_video_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLocalVideoDetailBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // With one lookup, the failure path after this block can only ever report slj_device_video.
    missingId: {
      id = R.id.slj_device_video;
      // The lookup result is cast to JzvdStd, so a view of another class with this id throws
      // ClassCastException rather than breaking out of the block.
      JzvdStd sljDeviceVideo = ViewBindings.findChildViewById(rootView, id);
      if (sljDeviceVideo == null) {
        break missingId;
      }

      // The cast requires the view given to bind to be a ConstraintLayout, or ClassCastException
      // is thrown.
      return new FragmentLocalVideoDetailBinding((ConstraintLayout) rootView, sljDeviceVideo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
