/*
 * Implements ViewBinding around a ConstraintLayout root, stored in a public non-final field and
 * handed back unchanged by getRoot.
 */
package com.altavan.akasodv.common.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ItemTitleGoBinding implements ViewBinding {
  @NonNull
  public ConstraintLayout root;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }
}
