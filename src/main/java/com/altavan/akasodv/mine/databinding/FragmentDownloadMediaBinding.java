/*
 * Holds typed references to the fragment_download_media layout: a media list plus a no-data panel
 * with image, text and reload button. inflate creates the view tree and delegates to bind, which
 * resolves the five required children by id in a fixed order. bind either builds a binding from
 * all five or throws for the first one absent.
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
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altavan.akasodv.common.widget.RecyclerPreloadView;
import com.altavan.akasodv.mine.R;

public final class FragmentDownloadMediaBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final AppCompatButton reloadButton;

    @NonNull
    public final ImageView noDataImage;

    @NonNull
    public final RelativeLayout noDataLayout;

    @NonNull
    public final RecyclerPreloadView mediaList;

    @NonNull
    public final TextView noDataText;

    /**
     * Each argument is stored in the field at the same position, so bind's constructor call must
     * list views in this exact order or they land in the wrong fields.
     */
    public FragmentDownloadMediaBinding(@NonNull RelativeLayout rootView,
            @NonNull AppCompatButton btnLocalDownloadReload, @NonNull ImageView ivMineNoData,
            @NonNull RelativeLayout llDownloadLocalNoData,
            @NonNull RecyclerPreloadView rvDownloadLocalMedia, @NonNull TextView tvMineNoData) {
        this.rootView = rootView;
        this.reloadButton = btnLocalDownloadReload;
        this.noDataImage = ivMineNoData;
        this.noDataLayout = llDownloadLocalNoData;
        this.mediaList = rvDownloadLocalMedia;
        this.noDataText = tvMineNoData;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentDownloadMediaBinding bind(@NonNull View rootView) {
        // Stops at the first missing child view and reports its id.
        int id;
        // Every lookup reassigns id first, so a break carries the id that was missing. For
        // example, if the button and image exist but ll_download_local_no_data does not, the block
        // exits with that id and the later lookups are never tried.
        missingId:
        {
            id = R.id.btn_local_download_reload;
            AppCompatButton btnLocalDownloadReload = ViewBindings.findChildViewById(rootView, id);
            if (btnLocalDownloadReload == null) {
                break missingId;
            }

            id = R.id.iv_mine_no_data;
            ImageView ivMineNoData = ViewBindings.findChildViewById(rootView, id);
            if (ivMineNoData == null) {
                break missingId;
            }

            id = R.id.ll_download_local_no_data;
            RelativeLayout llDownloadLocalNoData = ViewBindings.findChildViewById(rootView, id);
            if (llDownloadLocalNoData == null) {
                break missingId;
            }

            id = R.id.rv_download_local_media;
            // findChildViewById is generic, so the declared variable type decides the cast; a view
            // of another class under this id fails with ClassCastException rather than a null
            // result.
            RecyclerPreloadView rvDownloadLocalMedia = ViewBindings.findChildViewById(rootView, id);
            if (rvDownloadLocalMedia == null) {
                break missingId;
            }

            id = R.id.tv_mine_no_data;
            TextView tvMineNoData = ViewBindings.findChildViewById(rootView, id);
            if (tvMineNoData == null) {
                break missingId;
            }

            return new FragmentDownloadMediaBinding((RelativeLayout) rootView,
                    btnLocalDownloadReload, ivMineNoData,
                    llDownloadLocalNoData, rvDownloadLocalMedia, tvMineNoData);
        }
        // This point is reached only through a break, so id is always one of the five ids tried
        // above, and getResourceName can turn it into a readable name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static FragmentDownloadMediaBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is always inflated detached, and is attached only when attachToParent asks
        // for it. The view is added before bind runs, so if bind throws, the inflated view stays
        // in parent.
        View root = inflater.inflate(R.layout.fragment_download_media, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
