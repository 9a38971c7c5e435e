/*
 * Implements ViewBinding whose root is a CardView, held in a public non-final field and returned
 * by getRoot.
 */
package com.altavan.akasodv.common.databinding;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

public final class PointMallItemBinding implements ViewBinding {
  @NonNull
  public CardView root;

  @Override
  @NonNull
  public CardView getRoot() {
    return root;
  }
}
