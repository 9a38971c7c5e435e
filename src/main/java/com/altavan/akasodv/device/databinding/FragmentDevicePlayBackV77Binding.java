/*
 * Binds the fragment_device_play_back_v77 layout, whose FrameLayout root must contain a
 * RecyclerView with id rv_device_play_back. Both paths end in bind: inflate creates the tree
 * detached, optionally adds it to parent, then binds it.
 */
package com.altavan.akasodv.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altavan.akasodv.device.R;

public final class FragmentDevicePlayBackV77Binding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final RecyclerView devicePlayBack;

  public FragmentDevicePlayBackV77Binding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView devicePlayBack) {
    this.rootView = rootView;
    this.devicePlayBack = devicePlayBack;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDevicePlayBackV77Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout root and not parent, which is what
    // bind needs; a null parent is fine unless attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_device_play_back_v77, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDevicePlayBackV77Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rv_device_play_back;
      RecyclerView devicePlayBack = ViewBindings.findChildViewById(rootView, id);
      if (devicePlayBack == null) {
        break missingId;
      }

      // The FrameLayout cast runs after the lookup, so a root of another type throws
      // ClassCastException instead of the missing-view message.
      return new FragmentDevicePlayBackV77Binding((FrameLayout) rootView, devicePlayBack);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
