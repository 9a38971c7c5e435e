/*
 * Wraps the views of the logout-warning layout: a ConstraintLayout root, an AppCompatButton, a
 * page title bar and an ImageView. inflate builds the layout and sends its root to bind. bind
 * finds the three children by ID in order and returns a binding holding all of them. If a child is
 * missing, it throws a NullPointerException naming the first missing ID.
 */
package com.altavan.akasodv.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altavan.akasodv.common.widget.CustomPageTitleBar;
import com.altavan.akasodv.mine.R;

public final class ActivityLogoutWarnBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatButton btnLogoutWarn;

    @NonNull
    public final CustomPageTitleBar cptLogoutWarn;

    @NonNull
    public final ImageView ivLogoutWarn;

    public ActivityLogoutWarnBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatButton btnLogoutWarn, @NonNull CustomPageTitleBar cptLogoutWarn,
            @NonNull ImageView ivLogoutWarn) {
        this.rootView = rootView;
        this.btnLogoutWarn = btnLogoutWarn;
        this.cptLogoutWarn = cptLogoutWarn;
        this.ivLogoutWarn = ivLogoutWarn;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityLogoutWarnBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attachment.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLogoutWarnBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating unattached keeps the return value as the layout root for bind; the parent, if
        // given, supplies layout params, and attaching happens next.
        View root = inflater.inflate(R.layout.activity_logout_warn, parent, false);
        if (attachToParent) {
            // Requires a non-null parent in this branch.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityLogoutWarnBinding bind(@NonNull View rootView) {
        // Updated before each lookup so that a break leaves the failing ID here; for example, a
        // missing iv_logout_warn is reported after the first two lookups succeed.
        int id;
        missingId: {
            id = R.id.btn_logout_warn;
            AppCompatButton btnLogoutWarn = ViewBindings.findChildViewById(rootView, id);
            if (btnLogoutWarn == null) {
                break missingId;
            }

            id = R.id.cpt_logout_warn;
            CustomPageTitleBar cptLogoutWarn = ViewBindings.findChildViewById(rootView, id);
            if (cptLogoutWarn == null) {
                break missingId;
            }

            id = R.id.iv_logout_warn;
            ImageView ivLogoutWarn = ViewBindings.findChildViewById(rootView, id);
            if (ivLogoutWarn == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout for this cast to succeed.
            return new ActivityLogoutWarnBinding((ConstraintLayout) rootView, btnLogoutWarn,
                    cptLogoutWarn, ivLogoutWarn);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
