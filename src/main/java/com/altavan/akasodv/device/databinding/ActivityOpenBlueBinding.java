/*
 * Holds a single RelativeLayout root that callers assign directly, with no lookups. getRoot
 * returns the field's current value.
 */
package com.altavan.akasodv.device.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityOpenBlueBinding implements ViewBinding {
  @NonNull
  public RelativeLayout rootLayout;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }
}
