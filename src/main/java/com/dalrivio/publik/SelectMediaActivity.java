/*
 * Lets the user pick pictures and videos from the album and returns their data paths as RESULT_OK
 * with the BaseSdkEntry.ALBUM_RESULT extra. In the normal mode two tabs share one selection list:
 * the fragments report each check and uncheck to addMediaItem, and Next returns the list in the
 * order it was built. With the ACTION_APPEND extra set, only a video list is shown and the item it
 * passes to onItem or onAdd is returned at once as a one-element list.
 */
package com.dalrivio.publik;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dalrivio.api.BaseSdkEntry;
import com.dalrivio.camera.base.BaseActivity;
import com.dalrivio.publik.adapter.MediaListAdapter;
import com.dalrivio.publik.fragment.GalleryFragment;
import com.dalrivio.publik.fragment.PhotoSelectFragment;
import com.dalrivio.publik.fragment.VideoFragment;
import com.dalrivio.publik.fragment.VideoPhotoSelectFragment;
import com.dalrivio.publik.fragment.VideoSelectFragment;
import com.pelvovik.listener.IStateCallBack;
import com.pelvovik.model.ImageItem;

import java.util.ArrayList;

/**
 * The album: its pictures and videos (all, or videos only) to pick several of, handed back (their paths, in the
 * order picked) in album_result; to append one video ("action_append"), the gallery's videos, the one tapped handed
 * back at once.
 */
public class SelectMediaActivity extends BaseActivity implements PhotoSelectFragment.IMediaSelector, IStateCallBack,
        MediaListAdapter.IAdapterListener, GalleryFragment.ICallBack {
    /**
     * Boolean extra; when true, the tabs and the bottom bar are hidden and the two tab fragments
     * are never made.
     */
    private static final String ACTION_APPEND = "action_append";
    /**
     * Shared by both tabs, in the order items were checked.
     */
    private final ArrayList<ImageItem> mSelected = new ArrayList<>();
    private VideoPhotoSelectFragment mAllFragment;
    private VideoSelectFragment mVideoFragment;
    private Fragment mCurrent;
    private TextView mTvAll, mTvVideo, mTvCount;

    public static Intent createSelectMediaIntent(Context context) {
        return new Intent(context, SelectMediaActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vepub_activity_select_media);
        $(R.id.btnLeft).setOnClickListener(v -> finish());
        mTvAll = $(R.id.tvAll);
        mTvVideo = $(R.id.tvVideo);
        mTvCount = $(R.id.tvSelected);
        if (getIntent().getBooleanExtra(ACTION_APPEND, false)) {
            $(R.id.llTabs).setVisibility(View.GONE);
            $(R.id.llBottom).setVisibility(View.GONE);
            VideoFragment fragment = VideoFragment.newInstance();
            fragment.setCallBack(this);
            changeFragment(R.id.flContainer, fragment);
            // mAllFragment, mVideoFragment and mCurrent stay null in this mode.
            return;
        }
        mAllFragment = new VideoPhotoSelectFragment();
        mVideoFragment = new VideoSelectFragment();
        mTvAll.setOnClickListener(v -> show(mAllFragment));
        mTvVideo.setOnClickListener(v -> show(mVideoFragment));
        $(R.id.btnNext).setOnClickListener(v -> onImport());
        show(mAllFragment);
        onRefreshCount();
    }

    private void show(Fragment fragment) {
        mCurrent = fragment;
        // Only the shown tab's label is marked selected.
        mTvAll.setSelected(fragment == mAllFragment);
        mTvVideo.setSelected(fragment == mVideoFragment);
        changeFragment(R.id.flContainer, fragment);
    }

    private void finishWith(ArrayList<ImageItem> items) {
        ArrayList<String> paths = new ArrayList<>();
        for (ImageItem item : items) {
            // Each item's data path, in list order; an empty list gives an empty result.
            paths.add(item.image.getDataPath());
        }
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(BaseSdkEntry.ALBUM_RESULT, paths));
        finish();
    }

    @Override
    public int addMediaItem(ImageItem item) {
        if (item.selected) {
            // Appended at the end, which keeps the picking order.
            mSelected.add(item);
        } else {
            // Unchecking drops every entry with the same data path; walking backwards keeps the
            // unvisited indices valid while removing.
            for (int i = mSelected.size() - 1; i >= 0; i--) {
                if (mSelected.get(i).image.getDataPath().equals(item.image.getDataPath())) {
                    mSelected.remove(i);
                }
            }
        }
        // Always 0.
        return 0;
    }

    @Override
    public void onImport() {
        // With nothing picked, a toast is shown and the screen stays open.
        if (mSelected.isEmpty()) {
            onToast(R.string.vepub_select_media_none);
            return;
        }
        finishWith(mSelected);
    }

    @Override
    public void onRefreshCount() {
        mTvCount.setText(getString(R.string.vepub_selected_count, mSelected.size()));
    }

    @Override
    public boolean isHideText() {
        return true;
    }

    @Override
    public boolean isAppend() {
        return false;
    }

    @Override
    public void onAdd(ImageItem item) {
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(item);
        finishWith(items);
    }

    @Override
    public void onItemClick(int position) {
        // Forwards the tap to the tab shown; with mCurrent null, as in append mode, nothing
        // happens.
        if (mCurrent == mAllFragment) {
            mAllFragment.onIImageItemClick(position);
        } else if (mCurrent == mVideoFragment) {
            mVideoFragment.onIImageItemClick(position);
        }
    }

    @Override
    public void onItem(ImageItem item) {
        // Same as onAdd: returns this one item.
        onAdd(item);
    }
}
