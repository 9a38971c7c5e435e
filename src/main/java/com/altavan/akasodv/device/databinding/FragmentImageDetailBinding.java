/*
 * Binds the fragment_image_detail layout: a FrameLayout root around one PhotoView, the zoomable
 * image view from the PhotoView library, with id iv_device_detail. inflate builds the tree
 * detached, adds it to parent on request and hands it to bind.
 */
package com.altavan.akasodv.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.chrisbanes.photoview.PhotoView;
import com.altavan.akasodv.device.R;

public final class FragmentImageDetailBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final PhotoView deviceDetail;

  public FragmentImageDetailBinding(@NonNull FrameLayout rootView,
      @NonNull PhotoView deviceDetail) {
    this.rootView = rootView;
    this.deviceDetail = deviceDetail;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentImageDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the new root because attachToRoot is false; attachToParent true requires a non-null
    // parent, which receives the root through addView.
    View root = inflater.inflate(R.layout.fragment_image_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentImageDetailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_device_detail;
      PhotoView deviceDetail = ViewBindings.findChildViewById(rootView, id);
      if (deviceDetail == null) {
        break missingId;
      }

      return new FragmentImageDetailBinding((FrameLayout) rootView, deviceDetail);
    }
    // Reached only when iv_device_detail is absent; getResourceName turns its numeric id into the
    // full name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
