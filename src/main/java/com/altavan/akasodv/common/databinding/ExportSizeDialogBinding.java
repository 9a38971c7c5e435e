/*
 * Implements ViewBinding around a single LinearLayout root, held in a public non-final field that
 * getRoot returns unchanged.
 */
package com.altavan.akasodv.common.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ExportSizeDialogBinding implements ViewBinding {
  @NonNull
  public LinearLayout root;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }
}
