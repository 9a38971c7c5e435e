/*
 * Holds a LinearLayout root that callers assign directly; getRoot returns that field, which is
 * null until it is set.
 */
package com.altavan.akasodv.common.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class AddTagItemBinding implements ViewBinding {
  @NonNull
  public LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
