/*
 * Binds R.layout.fragment_local_image_detail, a FrameLayout root that holds a single PhotoView.
 * inflate creates the layout and calls bind, which either returns a binding holding that view or
 * throws, naming its id.
 */
package com.altavan.akasodv.photo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.chrisbanes.photoview.PhotoView;
import com.altavan.akasodv.photo.R;

public final class FragmentLocalImageDetailBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootLayout;

  @NonNull
  public final PhotoView ivDeviceDetail;

  public FragmentLocalImageDetailBinding(@NonNull FrameLayout rootLayout,
      @NonNull PhotoView ivDeviceDetail) {
    this.rootLayout = rootLayout;
    this.ivDeviceDetail = ivDeviceDetail;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static FragmentLocalImageDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent only to generate LayoutParams for the root, never to attach it there, so bind
    // receives the layout root. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_local_image_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLocalImageDetailBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // With one lookup, the exception after this block can only ever name iv_device_detail.
    missingId: {
      id = R.id.iv_device_detail;
      PhotoView ivDeviceDetail = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceDetail == null) {
        break missingId;
      }

      // The cast requires the view given to bind to be a FrameLayout; otherwise ClassCastException
      // is thrown.
      return new FragmentLocalImageDetailBinding((FrameLayout) rootView, ivDeviceDetail);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
