/*
 * Exposes a ConstraintLayout rather than a RelativeLayout: getRoot returns the public rootView
 * field, which is reassignable and null until assigned.
 */
package com.altavan.akasodv.device.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class SettingProgressItemBinding implements ViewBinding {
  @NonNull
  public ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
