/*
 * Exposes a RelativeLayout item root through ViewBinding; getRoot returns whatever a caller
 * assigned to rootView, null before that.
 */
package com.altavan.akasodv.clip.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ClipDraftsItemBinding implements ViewBinding {
  @NonNull
  public RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
