/*
 * Wraps a FrameLayout as a view-binding root; with no inflate or bind, callers assign rootView
 * directly and getRoot returns whatever it holds.
 */
package com.altavan.akasodv.mine.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DraftLayoutBinding implements ViewBinding {
  @NonNull
  public FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

}
