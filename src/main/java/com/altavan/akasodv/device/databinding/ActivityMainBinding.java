/*
 * Holds a single root LinearLayout field that callers assign directly. getRoot returns whatever
 * value it currently holds.
 */
package com.altavan.akasodv.device.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  public LinearLayout rootLayout;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }
}
