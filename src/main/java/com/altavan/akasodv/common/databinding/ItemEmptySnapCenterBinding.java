/*
 * Implements ViewBinding with a plain View root in a public non-final field, returned directly by
 * getRoot.
 */
package com.altavan.akasodv.common.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemEmptySnapCenterBinding implements ViewBinding {
  @NonNull
  public View root;

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }
}
