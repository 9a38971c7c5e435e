/*
 * Implements ViewBinding over a RelativeLayout held in a public, non-final rootView field, and
 * getRoot returns it; the field is null until assigned.
 */
package com.altavan.akasodv.device.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class SettingSwitchItemBinding implements ViewBinding {
  @NonNull
  public RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
