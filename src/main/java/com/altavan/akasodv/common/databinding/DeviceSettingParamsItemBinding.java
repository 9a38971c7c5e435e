/*
 * Offers a LinearLayout root to ViewBinding callers; getRoot reads the public mutable rootView
 * field at each call.
 */
package com.altavan.akasodv.common.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DeviceSettingParamsItemBinding implements ViewBinding {
  @NonNull
  public LinearLayout rootView;

  @Override
  @NonNull
  public final LinearLayout getRoot() {
    return this.rootView;
  }
}
