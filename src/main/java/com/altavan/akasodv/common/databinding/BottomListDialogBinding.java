/*
 * Carries a single ConstraintLayout root, assigned from outside through the public field; getRoot
 * hands back that reference, which is null before assignment.
 */
package com.altavan.akasodv.common.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class BottomListDialogBinding implements ViewBinding {
  @NonNull
  public ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
