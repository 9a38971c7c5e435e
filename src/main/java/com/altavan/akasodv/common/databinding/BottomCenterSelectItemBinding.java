/*
 * Holds only a LinearLayout root in a public, non-final field; getRoot returns whatever value was
 * last assigned there.
 */
package com.altavan.akasodv.common.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class BottomCenterSelectItemBinding implements ViewBinding {
  @NonNull
  public LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
