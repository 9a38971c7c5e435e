/*
 * Implements ViewBinding with one RelativeLayout root, held in a public non-final field and
 * returned by getRoot.
 */
package com.altavan.akasodv.common.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class SettingHelpItemBinding implements ViewBinding {
  @NonNull
  public RelativeLayout root;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }
}
