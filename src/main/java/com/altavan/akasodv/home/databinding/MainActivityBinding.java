/*
 * getRoot returns the public rootView field as it stands; nothing in this class assigns it, so
 * code elsewhere must.
 */
package com.altavan.akasodv.home.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class MainActivityBinding implements ViewBinding {
  @NonNull
  public LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

}
