/*
 * Exposes only a root ConstraintLayout through getRoot. rootView is public, non-final and has no
 * inflate or bind, so it stays null until a caller assigns it.
 */
package com.altavan.akasodv.photo.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  public ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
