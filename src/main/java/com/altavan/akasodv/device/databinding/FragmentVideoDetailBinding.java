/*
 * Binds the fragment_video_detail layout to its root and its single AltavanJzvdStd child. inflate
 * inflates detached, attaches to parent only on request, and passes the root to bind, which throws
 * with the id's resource name when that view is absent.
 */
package com.altavan.akasodv.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altavan.akasodv.device.R;
import com.altavan.akasodv.device.player.AltavanJzvdStd;

/**
 * Holds R.layout.fragment_video_detail. Its root must be a ConstraintLayout with a AltavanJzvdStd
 * descendant of id slj_device_video.
 */
public final class FragmentVideoDetailBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AltavanJzvdStd deviceVideo;

  public FragmentVideoDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull AltavanJzvdStd deviceVideo) {
    this.rootView = rootView;
    this.deviceVideo = deviceVideo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVideoDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the layout's own root, which is what bind must
    // receive; parent only shapes layout params and must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_video_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVideoDetailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.slj_device_video;
      AltavanJzvdStd deviceVideo = ViewBindings.findChildViewById(rootView, id);
      if (deviceVideo == null) {
        break missingId;
      }

      // Both the lookup and the ConstraintLayout cast must succeed; a root of another type fails
      // with ClassCastException.
      return new FragmentVideoDetailBinding((ConstraintLayout) rootView, deviceVideo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
