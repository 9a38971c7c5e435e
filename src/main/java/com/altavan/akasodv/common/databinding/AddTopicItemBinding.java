/*
 * Exposes a ConstraintLayout root through getRoot; the public, non-final field stays null until
 * some caller assigns it.
 */
package com.altavan.akasodv.common.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class AddTopicItemBinding implements ViewBinding {
  @NonNull
  public ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
