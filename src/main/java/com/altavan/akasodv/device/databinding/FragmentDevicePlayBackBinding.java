/*
 * Binds the fragment_device_play_back layout, a FrameLayout root holding one RecyclerView with id
 * rv_device_play_back. inflate always inflates detached and then passes the root to bind, which
 * throws naming that id if the list is absent.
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

public final class FragmentDevicePlayBackBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final RecyclerView devicePlayBack;

  public FragmentDevicePlayBackBinding(@NonNull FrameLayout rootView,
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
  public static FragmentDevicePlayBackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false keeps the returned view the new root; parent, if given, only supplies
    // layout params, and attachToParent true needs it non-null.
    View root = inflater.inflate(R.layout.fragment_device_play_back, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDevicePlayBackBinding bind(@NonNull View rootView) {
    // id holds the single looked-up id so the throw below can name it by resource name.
    int id;
    missingId: {
      id = R.id.rv_device_play_back;
      RecyclerView devicePlayBack = ViewBindings.findChildViewById(rootView, id);
      if (devicePlayBack == null) {
        break missingId;
      }

      return new FragmentDevicePlayBackBinding((FrameLayout) rootView, devicePlayBack);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
