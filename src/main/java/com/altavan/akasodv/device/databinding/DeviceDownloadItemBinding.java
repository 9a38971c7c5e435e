/*
 * Wraps a RelativeLayout root through the public, reassignable rootView field, which getRoot
 * returns as it stands, null until assigned.
 */
package com.altavan.akasodv.device.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DeviceDownloadItemBinding implements ViewBinding {
  @NonNull
  public RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
