/*
 * Binds the fragment_download_local layout's views into typed fields so callers can skip repeated
 * lookups. inflate builds the layout, may add it to a parent, then passes the root to bind. bind
 * looks up each required child by id and either returns a binding that holds all of them or
 * throws, naming the first id it could not find.
 */
package com.altavan.akasodv.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altavan.akasodv.mine.R;

public final class FragmentDownloadLocalBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final LinearLayout downloadTabLayout;


    @NonNull
    public final FrameLayout rlView;

    @NonNull
    public final TextView downloadAllText;

    @NonNull
    public final TextView downloadPhotoText;

    @NonNull
    public final TextView downloadVideoText;

    /**
     * Views are taken by position, so this parameter order must match the order in which bind
     * passes them; nothing here checks the arguments beyond the non-null annotations.
     */
    public FragmentDownloadLocalBinding(@NonNull RelativeLayout rootView,
            @NonNull LinearLayout llDownloadTab, @NonNull FrameLayout rlView,
            @NonNull TextView tvDownloadAll, @NonNull TextView tvDownloadPhoto,
            @NonNull TextView tvDownloadVideo) {
        this.rootView = rootView;
        this.downloadTabLayout = llDownloadTab;
        this.rlView = rlView;
        this.downloadAllText = tvDownloadAll;
        this.downloadPhotoText = tvDownloadPhoto;
        this.downloadVideoText = tvDownloadVideo;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentDownloadLocalBinding bind(@NonNull View rootView) {
        // Stops at the first missing child view and reports its id.
        int id;
        // The labeled block lets any failed lookup jump straight to the error path. id is assigned
        // before each lookup, so after a break it holds exactly the failing id: if the tab layout
        // is found but rl_view is not, id is R.id.rl_view.
        missingId:
        {
            id = R.id.ll_download_tab;
            LinearLayout llDownloadTab = ViewBindings.findChildViewById(rootView, id);
            if (llDownloadTab == null) {
                break missingId;
            }

            id = R.id.rl_view;
            FrameLayout rlView = ViewBindings.findChildViewById(rootView, id);
            if (rlView == null) {
                break missingId;
            }

            id = R.id.tv_download_all;
            TextView tvDownloadAll = ViewBindings.findChildViewById(rootView, id);
            if (tvDownloadAll == null) {
                break missingId;
            }

            id = R.id.tv_download_photo;
            TextView tvDownloadPhoto = ViewBindings.findChildViewById(rootView, id);
            if (tvDownloadPhoto == null) {
                break missingId;
            }

            id = R.id.tv_download_video;
            TextView tvDownloadVideo = ViewBindings.findChildViewById(rootView, id);
            if (tvDownloadVideo == null) {
                break missingId;
            }

            // The root is cast only after every child has been found, so a root that is not a
            // RelativeLayout throws ClassCastException here rather than the missing-view error.
            return new FragmentDownloadLocalBinding((RelativeLayout) rootView, llDownloadTab, rlView,
                    tvDownloadAll, tvDownloadPhoto, tvDownloadVideo);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static FragmentDownloadLocalBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false still lets parent supply layout params but does not attach the view, which
        // leaves attaching to the explicit addView below.
        View root = inflater.inflate(R.layout.fragment_download_local, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
