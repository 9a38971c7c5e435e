/*
 * Wraps a RecyclerView root in the public, reassignable rootView field; getRoot returns it as it
 * stands, null until assigned.
 */
package com.altavan.akasodv.device.databinding;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class DevicePlayBackV77Binding implements ViewBinding {
  @NonNull
  public RecyclerView rootView;

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }
}
