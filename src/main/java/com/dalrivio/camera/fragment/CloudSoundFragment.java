/*
 * Lists the songs of one music category. They load page by page through a SortModel whose callback
 * appends each page to mMusicList and refreshes the adapter. setSound sets the category and
 * restarts from page 1. A scroll listener asks for the next page when the last visible row comes
 * within 10 of the end, and mLoading keeps a second request from starting before the first
 * answers. Picking a song whose file exists hands it to the OnSelectionListener with the adapter's
 * trim range applied; cancel pauses the adapter and tells the listener to go back.
 */
package com.dalrivio.camera.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dalrivio.camera.R;
import com.dalrivio.camera.adapter.SoundAdapter;
import com.dalrivio.camera.base.BaseFragment;
import com.dalrivio.camera.model.MusicData;
import com.dalrivio.camera.model.SortModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The songs of a music category from the resource server, a page at a time (the next as the list nears its end): a
 * song is downloaded, heard, trimmed and picked.
 */
public class CloudSoundFragment extends BaseFragment {
    private RecyclerView rvSound;
    private SoundAdapter mSoundAdapter;
    private TextView mTvName;
    private String mId, mName, mSoundUrl, mMusicType;
    private int mCurrentPage, mLastPage;
    private boolean mLoading;
    private final ArrayList<MusicData> mMusicList = new ArrayList<>();
    private SortModel mSortModel;
    private OnSelectionListener mSelectListener;

    private final SoundAdapter.ItemClickListener<MusicData> mItemClickListener = new SoundAdapter.ItemClickListener<MusicData>() {
        @Override
        public void onPreview(int index) {
        }

        @Override
        public void onItemClick(int position, MusicData data) {
            if (mSelectListener != null && data != null && data.isExists()) {
                // The trim range (ms) is applied only when it has a positive length. For example,
                // 5000 and 20000 become 5.0 to 20.0 s; otherwise the music keeps its own range.
                if (mSoundAdapter.getMax() > mSoundAdapter.getMin()) {
                    data.getMusic().setTimeRange(mSoundAdapter.getMin() / 1000f, mSoundAdapter.getMax() / 1000f);
                }
                mSelectListener.onSelection(data);
            }
        }
    };

    private final RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            int last = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
            // With 40 items, a last visible position of 31 or more asks for the next page;
            // mLastPage > mCurrentPage stops requests after the last page.
            if (!mLoading && mLastPage > mCurrentPage && last > mSoundAdapter.getItemCount() - 10) {
                mLoading = true;
                mSoundAdapter.setLoadingStatue(SoundAdapter.FootLoading.LOADING_ING);
                mSortModel.getMusic(mMusicType, mId, mCurrentPage + 1);
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.vecamera_fragment_cloud_sound, container, false);
        mTvName = $(R.id.tv_name);
        mTvName.setText(mName);
        rvSound = $(R.id.rv_music);
        mSoundAdapter = new SoundAdapter(getContext(), Glide.with(this));
        mSoundAdapter.setOnItemClickListener(mItemClickListener);
        rvSound.setAdapter(mSoundAdapter);
        rvSound.addOnScrollListener(mOnScrollListener);
        $(R.id.tvCancel).setOnClickListener(v -> {
            mSoundAdapter.onPause();
            if (mSelectListener != null) {
                mSelectListener.onComplete();
            }
        });
        // Runs the first fetch for whatever setSound stored earlier, since load() returned early
        // while the adapter did not yet exist.
        load();
        return mRoot;
    }

    /**
     * The category's first page (again, when the view already stands).
     */
    private void load() {
        if (mSoundAdapter == null) {
            return;
        }
        if (mSortModel != null) {
            mSortModel.recycle();
        }
        // Handing the adapter the emptied list blanks the view before the new category's pages
        // arrive.
        mMusicList.clear();
        mSoundAdapter.addStyles(mMusicList);
        // Both counters start at 1, so the scroll listener asks for nothing until the first page
        // reports the real page count.
        mCurrentPage = mLastPage = 1;
        mSortModel = new SortModel(new SortModel.PageCallBack<MusicData>() {
            @Override
            public void onData(List<MusicData> datas, String id, int currentPage, int pageCount) {
                mLoading = false;
                // The page numbers in the answer replace the local ones; the footer offers more
                // only while pages remain.
                mCurrentPage = currentPage;
                mLastPage = pageCount;
                // The whole list gathered so far is passed to the adapter each time, not just the
                // new page.
                mMusicList.addAll(datas);
                mSoundAdapter.setLoadingStatue(pageCount > currentPage ? SoundAdapter.FootLoading.LOADING : SoundAdapter.FootLoading.LOADING_NO);
                mSoundAdapter.addStyles(mMusicList);
            }

            @Override
            public void onSuccess(List data) {
            }

            @Override
            public void onFailed() {
                // mCurrentPage and mLastPage are left as they were, so further scrolling can
                // request the same page again.
                mLoading = false;
                mSoundAdapter.setLoadingStatue(SoundAdapter.FootLoading.LOADING_NO);
            }
        }, null, mSoundUrl, mMusicType);
        // The first page is requested here; later pages come only from the scroll listener.
        mSortModel.getMusic(mMusicType, mId, 1);
    }

    /**
     * Can be called before the view exists; the fetch then waits for onCreateView.
     */
    public void setSound(String id, String soundUrl, String musicType) {
        mId = id;
        mSoundUrl = soundUrl;
        mMusicType = musicType;
        load();
    }

    public void setTypeName(String name) {
        mName = name;
        // Before the view exists only the name is kept, and onCreateView shows it.
        if (mTvName != null) {
            mTvName.setText(name);
        }
    }

    public void setListener(OnSelectionListener listener) {
        mSelectListener = listener;
    }

    @Override
    public void onPause() {
        if (mSoundAdapter != null) {
            mSoundAdapter.onStop();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // The page model and the adapter are both recycled when the fragment goes away.
        if (mSortModel != null) {
            mSortModel.recycle();
        }
        if (mSoundAdapter != null) {
            mSoundAdapter.recycle();
        }
        super.onDestroy();
    }

    public interface OnSelectionListener {
        /**
         * Back to the categories.
         */
        void onComplete();

        void onSelection(MusicData data);
    }
}
