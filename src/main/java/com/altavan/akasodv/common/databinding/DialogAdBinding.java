/*
 * Presents a RelativeLayout through ViewBinding; getRoot returns the current value of the public,
 * reassignable rootView field.
 */
package com.altavan.akasodv.common.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DialogAdBinding implements ViewBinding {
  @NonNull
  public RelativeLayout rootView;

  @Override
  @NonNull
  public final RelativeLayout getRoot() {
    return this.rootView;
  }
}
