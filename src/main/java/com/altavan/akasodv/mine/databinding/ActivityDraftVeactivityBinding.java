/*
 * Minimal binding that exposes a public, mutable RelativeLayout root; getRoot returns whatever is
 * assigned to that field.
 */
package com.altavan.akasodv.mine.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityDraftVeactivityBinding implements ViewBinding {
    @NonNull
    public RelativeLayout rootView;

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }
}
