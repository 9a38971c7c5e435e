/*
 * Implements ViewBinding with one LinearLayout root, held in a public non-final field and returned
 * by getRoot.
 */
package com.altavan.akasodv.common.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class StaggedLayoutBinding implements ViewBinding {
  @NonNull
  public LinearLayout root;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }
}
