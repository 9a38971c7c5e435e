/*
 * Keeps typed references to the message-notify layout: a ConstraintLayout root, a page title bar,
 * a RecyclerView, a plain View, and three views whose IDs end in no_data (a RelativeLayout, an
 * ImageView and a TextView). Both inflate overloads create the layout and pass its root to bind.
 * bind fetches the six children by ID in a fixed order. It either returns a full binding or throws
 * a NullPointerException naming the first ID it could not find.
 */
package com.altavan.akasodv.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altavan.akasodv.common.widget.CustomPageTitleBar;
import com.altavan.akasodv.mine.R;

public final class ActivityMessageNotifyBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final CustomPageTitleBar cptMessageNotify;

    @NonNull
    public final ImageView ivMessageNotifyNoData;

    @NonNull
    public final RelativeLayout rlMessageNotifyNoData;

    @NonNull
    public final RecyclerView rvMessageNotify;

    @NonNull
    public final TextView tvMessageNotifyNoData;

    /**
     * Typed as a plain View, so a view of any class with this ID satisfies the lookup.
     */
    @NonNull
    public final View vMessageNotifySpace;

    public ActivityMessageNotifyBinding(@NonNull ConstraintLayout rootView,
            @NonNull CustomPageTitleBar cptMessageNotify,
            @NonNull ImageView ivMessageNotifyNoData,
            @NonNull RelativeLayout rlMessageNotifyNoData,
            @NonNull RecyclerView rvMessageNotify,
            @NonNull TextView tvMessageNotifyNoData, @NonNull View vMessageNotifySpace) {
        this.rootView = rootView;
        this.cptMessageNotify = cptMessageNotify;
        this.ivMessageNotifyNoData = ivMessageNotifyNoData;
        this.rlMessageNotifyNoData = rlMessageNotifyNoData;
        this.rvMessageNotify = rvMessageNotify;
        this.tvMessageNotifyNoData = tvMessageNotifyNoData;
        this.vMessageNotifySpace = vMessageNotifySpace;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMessageNotifyBinding inflate(@NonNull LayoutInflater inflater) {
        // Detached inflation: null parent, and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMessageNotifyBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so that bind receives the layout root rather than the parent.
        View root = inflater.inflate(R.layout.activity_message_notify, parent, false);
        if (attachToParent) {
            // parent must not be null when attaching.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMessageNotifyBinding bind(@NonNull View rootView) {
        // Holds the ID of the latest lookup; after a break it identifies the view that was
        // missing.
        int id;
        missingId: {
            id = R.id.cpt_message_notify;
            CustomPageTitleBar cptMessageNotify = ViewBindings.findChildViewById(rootView, id);
            if (cptMessageNotify == null) {
                break missingId;
            }

            id = R.id.iv_message_notify_no_data;
            ImageView ivMessageNotifyNoData = ViewBindings.findChildViewById(rootView, id);
            if (ivMessageNotifyNoData == null) {
                break missingId;
            }

            id = R.id.rl_message_notify_no_data;
            RelativeLayout rlMessageNotifyNoData = ViewBindings.findChildViewById(rootView, id);
            if (rlMessageNotifyNoData == null) {
                break missingId;
            }

            id = R.id.rv_message_notify;
            // Assigning the result to a RecyclerView casts the found view, so a view of another
            // class under this ID would throw ClassCastException rather than the missing-view
            // error.
            RecyclerView rvMessageNotify = ViewBindings.findChildViewById(rootView, id);
            if (rvMessageNotify == null) {
                break missingId;
            }

            id = R.id.tv_message_notify_no_data;
            TextView tvMessageNotifyNoData = ViewBindings.findChildViewById(rootView, id);
            if (tvMessageNotifyNoData == null) {
                break missingId;
            }

            id = R.id.v_message_notify_space;
            View vMessageNotifySpace = ViewBindings.findChildViewById(rootView, id);
            if (vMessageNotifySpace == null) {
                break missingId;
            }

            // Requires a ConstraintLayout root, or this cast throws.
            return new ActivityMessageNotifyBinding((ConstraintLayout) rootView, cptMessageNotify, ivMessageNotifyNoData, rlMessageNotifyNoData, rvMessageNotify, tvMessageNotifyNoData, vMessageNotifySpace);
        }
        // Reached only through a break; builds the message from the missing ID's resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
