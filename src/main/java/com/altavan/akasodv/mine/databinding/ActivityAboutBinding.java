/*
 * Holds typed references to the views of the about layout: a RelativeLayout root, an update-check
 * button, a page title bar and two text views. inflate builds the layout and hands its root to
 * bind. bind looks up each required child by ID in a fixed order. It either returns a binding
 * holding all of them or throws a NullPointerException naming the first ID it did not find.
 */
package com.altavan.akasodv.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altavan.akasodv.common.widget.CustomPageTitleBar;
import com.altavan.akasodv.mine.R;

public final class ActivityAboutBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final AppCompatButton btnCheckUpdate;

    @NonNull
    public final CustomPageTitleBar cptAbout;

    @NonNull
    public final TextView tvAboutTitle;

    @NonNull
    public final TextView tvAboutVersionName;

    public ActivityAboutBinding(@NonNull RelativeLayout rootView,
            @NonNull AppCompatButton btnCheckUpdate, @NonNull CustomPageTitleBar cptAbout,
            @NonNull TextView tvAboutTitle, @NonNull TextView tvAboutVersionName) {
        this.rootView = rootView;
        this.btnCheckUpdate = btnCheckUpdate;
        this.cptAbout = cptAbout;
        this.tvAboutTitle = tvAboutTitle;
        this.tvAboutVersionName = tvAboutVersionName;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root is not attached and the inflater does not apply its
        // XML layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach, so it returns the layout root itself, which
        // bind needs, rather than the parent; any attaching is done separately below.
        View root = inflater.inflate(R.layout.activity_about, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must be non-null.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAboutBinding bind(@NonNull View rootView) {
        // id is reassigned before every lookup, so after a break it holds the ID of the view that
        // was not found.
        int id;
        missingId: {
            id = R.id.btn_mine_about_check_update;
            AppCompatButton btnCheckUpdate = ViewBindings.findChildViewById(rootView, id);
            if (btnCheckUpdate == null) {
                break missingId;
            }

            id = R.id.cpt_about;
            CustomPageTitleBar cptAbout = ViewBindings.findChildViewById(rootView, id);
            if (cptAbout == null) {
                break missingId;
            }

            id = R.id.tv_about_title;
            TextView tvAboutTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvAboutTitle == null) {
                break missingId;
            }

            id = R.id.tv_about_version_name;
            TextView tvAboutVersionName = ViewBindings.findChildViewById(rootView, id);
            if (tvAboutVersionName == null) {
                break missingId;
            }

            // rootView must be a RelativeLayout; any other root type makes this cast throw
            // ClassCastException.
            return new ActivityAboutBinding((RelativeLayout) rootView, btnCheckUpdate, cptAbout,
                    tvAboutTitle, tvAboutVersionName);
        }
        // Reached only through a break; turns the numeric ID into its resource name for the
        // exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
