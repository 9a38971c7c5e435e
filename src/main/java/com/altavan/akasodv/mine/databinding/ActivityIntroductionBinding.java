/*
 * Binds the introduction layout's views to typed fields: a ConstraintLayout root, a content
 * EditText, a back ImageView, a LinearLayout, a RelativeLayout content area and three text views.
 * Either inflate overload creates the layout and passes its root to bind. bind looks up the seven
 * children by ID in declaration order and stops at the first one that is absent. In that case it
 * throws a NullPointerException carrying that ID's resource name; otherwise it returns a binding
 * holding them all.
 */
package com.altavan.akasodv.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altavan.akasodv.mine.R;

public final class ActivityIntroductionBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final EditText etIntroductionContent;

    @NonNull
    public final ImageView ivIntroductionBack;

    @NonNull
    public final LinearLayout llIntroduction;

    @NonNull
    public final RelativeLayout rlIntroductionContent;

    @NonNull
    public final TextView tvIntroductionContentNum;

    @NonNull
    public final TextView tvIntroductionSure;

    @NonNull
    public final TextView tvIntroductionTitle;

    /**
     * Stores the views as given without checking them; only bind guarantees that each one is
     * non-null.
     */
    public ActivityIntroductionBinding(@NonNull ConstraintLayout rootView,
            @NonNull EditText etIntroductionContent, @NonNull ImageView ivIntroductionBack,
            @NonNull LinearLayout llIntroduction, @NonNull RelativeLayout rlIntroductionContent,
            @NonNull TextView tvIntroductionContentNum, @NonNull TextView tvIntroductionSure,
            @NonNull TextView tvIntroductionTitle) {
        this.rootView = rootView;
        this.etIntroductionContent = etIntroductionContent;
        this.ivIntroductionBack = ivIntroductionBack;
        this.llIntroduction = llIntroduction;
        this.rlIntroductionContent = rlIntroductionContent;
        this.tvIntroductionContentNum = tvIntroductionContentNum;
        this.tvIntroductionSure = tvIntroductionSure;
        this.tvIntroductionTitle = tvIntroductionTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityIntroductionBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and no attachment, so the returned root is detached and the
        // inflater does not apply its XML layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityIntroductionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with attach set to false so the returned View is the layout root, which
        // bind must receive; the parent, if any, only supplies layout params.
        View root = inflater.inflate(R.layout.activity_introduction, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityIntroductionBinding bind(@NonNull View rootView) {
        // id is set before each lookup, so on a break it holds the failing ID. For example, if
        // ll_introduction is absent, the first two lookups succeed and the exception names
        // ll_introduction.
        int id;
        // The labeled block lets any failed lookup jump straight to the shared error path after
        // it; only a complete set of views reaches the return.
        missingId: {
            id = R.id.et_introduction_content;
            EditText etIntroductionContent = ViewBindings.findChildViewById(rootView, id);
            if (etIntroductionContent == null) {
                break missingId;
            }

            id = R.id.iv_introduction_back;
            ImageView ivIntroductionBack = ViewBindings.findChildViewById(rootView, id);
            if (ivIntroductionBack == null) {
                break missingId;
            }

            id = R.id.ll_introduction;
            LinearLayout llIntroduction = ViewBindings.findChildViewById(rootView, id);
            if (llIntroduction == null) {
                break missingId;
            }

            id = R.id.rl_introduction_content;
            RelativeLayout rlIntroductionContent = ViewBindings.findChildViewById(rootView, id);
            if (rlIntroductionContent == null) {
                break missingId;
            }

            id = R.id.tv_introduction_content_num;
            TextView tvIntroductionContentNum = ViewBindings.findChildViewById(rootView, id);
            if (tvIntroductionContentNum == null) {
                break missingId;
            }

            id = R.id.tv_introduction_sure;
            TextView tvIntroductionSure = ViewBindings.findChildViewById(rootView, id);
            if (tvIntroductionSure == null) {
                break missingId;
            }

            id = R.id.tv_introduction_title;
            TextView tvIntroductionTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvIntroductionTitle == null) {
                break missingId;
            }

            // The root passed in must be a ConstraintLayout, or this cast throws
            // ClassCastException.
            return new ActivityIntroductionBinding((ConstraintLayout) rootView, etIntroductionContent, ivIntroductionBack, llIntroduction, rlIntroductionContent, tvIntroductionContentNum, tvIntroductionSure, tvIntroductionTitle);
        }
        // getResourceName turns the numeric ID into its full resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
