/*
 * Bare binding holding a public, mutable ConstraintLayout root; getRoot returns whatever view is
 * currently assigned to that field.
 */
package com.altavan.akasodv.mine.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ActivityMainBinding implements ViewBinding {
    @NonNull
    public ConstraintLayout rootView;

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
