/*
 * Binds the launch layout, which has only its root: bind casts the given view to ConstraintLayout
 * and looks up no ids, so it cannot fail on an absent child but throws ClassCastException if the
 * root is another type.
 */
package com.altavan.akasodv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.altavan.akasodv.R;

/**
 * Binding of the launch screen, whose layout holds no view that the screen reads.
 */
public final class ActivityGuidePageBinding implements ViewBinding {
    /**
     * Public here, and the same object getRoot returns.
     */
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Public, so a caller can also wrap a ConstraintLayout it built itself.
     */
    public ActivityGuidePageBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityGuidePageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityGuidePageBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is false here and handled just below, so the returned root is the inflated
        // layout.
        View root = inflater.inflate(R.layout.activity_guide_page, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityGuidePageBinding bind(@NonNull View rootView) {
        return new ActivityGuidePageBinding((ConstraintLayout) rootView);
    }
}
