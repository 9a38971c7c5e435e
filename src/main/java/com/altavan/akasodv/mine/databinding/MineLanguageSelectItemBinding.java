/*
 * Exposes a RelativeLayout field as the ViewBinding root; getRoot returns whatever view that
 * public field currently holds.
 */
package com.altavan.akasodv.mine.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class MineLanguageSelectItemBinding implements ViewBinding {
    @NonNull
    public RelativeLayout rootView;

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }
}
