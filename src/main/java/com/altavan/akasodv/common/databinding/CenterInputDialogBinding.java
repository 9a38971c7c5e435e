/*
 * Stores one ConstraintLayout root that callers write directly; getRoot returns that field, so it
 * is null until a caller assigns it.
 */
package com.altavan.akasodv.common.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class CenterInputDialogBinding implements ViewBinding {
  @NonNull
  public ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
