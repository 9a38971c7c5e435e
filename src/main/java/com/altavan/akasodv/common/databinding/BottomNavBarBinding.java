/*
 * Exposes a RelativeLayout root held in a public, reassignable field; getRoot returns its current
 * value.
 */
package com.altavan.akasodv.common.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class BottomNavBarBinding implements ViewBinding {
  @NonNull
  public RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
