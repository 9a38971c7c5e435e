/*
 * Keeps a RelativeLayout root in a public field set by callers; getRoot returns it unchanged, or
 * null if it was never set.
 */
package com.altavan.akasodv.common.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class BottomListDialogItemBinding implements ViewBinding {
  @NonNull
  public RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
