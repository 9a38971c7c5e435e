/*
 * Exposes a ConstraintLayout root through ViewBinding; rootView has no constructor setting it, so
 * getRoot returns null until a caller assigns it.
 */
package com.altavan.akasodv.clip.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ActivityMainBinding implements ViewBinding {
    @NonNull
    public ConstraintLayout rootView;

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
