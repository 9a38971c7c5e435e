/*
 * Loads pages of online music entries for an id and type through a SortModel, adds them to one
 * shared list and shows that list in a SoundAdapter with a loading footer, covering the list with
 * a mask view when loading fails. init recycles any previous model, creates a new one, resets
 * paging to page 1 and requests that page. The callback's onData adds the results and updates the
 * page counters, and the scroll listener asks for the next page once the last fully visible row
 * comes within 10 rows of the end. isLast blocks a second request while one is pending and lets
 * onFailed undo the page step. A tapped, downloaded entry is turned into an AudioMusicInfo and
 * passed to the OnSelectionListener.
 */
package com.pelvovik.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelvovik.R;
import com.pelvovik.adapter.SoundAdapter;
import com.pelvovik.base.BaseV4Fragment;
import com.pelvovik.listener.OnSelectionListener;
import com.pelvovik.model.AudioMusicInfo;
import com.pelvovik.model.WebMusicInfo;
import com.pelvovik.mvp.model.SortModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 云音乐
 *
 */
public class CloudSoundFragment extends BaseV4Fragment {

    /**
     * Key of the bundle flag that chooses between the effect layout and the sound layout.
     */
    private static final String AUDIO_EFFECT = "audio_effect";

    private RecyclerView rvSound;

    private boolean isEffect = false;

    private LoadingListener mListener;
    private SoundAdapter mSoundAdapter;
    private TextView mTvName;
    private String id;
    private String mName;
    private String mMusicType = "audio";
    private String mSoundUrl;

    private OnSelectionListener mSelectListener;

    /**
     * Paging counters: more pages remain while mLastPage is greater than mCurrentPage.
     */
    private int mCurrentPage;
    private int mLastPage;
    /**
     * Holds the entries of every page loaded so far, and update passes the whole list to the
     * adapter each time.
     */
    private ArrayList<WebMusicInfo> mWebInfoList = new ArrayList<>();
    private SortModel mSortModel;
    /**
     * Cleared after the first response, so the extra page-2 fetch for the cloud_music type happens
     * at most once.
     */
    private boolean isFirst = true;

    /**
     * Makes the first response call LoadingListener.onComplete once, while every failure still
     * calls it.
     */
    private boolean mIsLoad = true;


    private SoundAdapter.ItemClickListener mItemClickListener = new SoundAdapter.ItemClickListener<WebMusicInfo>() {


        @Override
        public void onPreview(int position) {
            // Scrolls only when the previewed row is the last visible row and another row follows
            // it. For example, with 20 items, a preview at position 7 while 7 is the last visible
            // row is followed by a scroll after 100 ms.
            LinearLayoutManager layoutManager = (LinearLayoutManager) rvSound.getLayoutManager();
            //获取最后一个可见view的位置
            int firstItemPosition = layoutManager.findLastVisibleItemPosition();
            if (position == firstItemPosition && firstItemPosition + 1 < mSoundAdapter.getItemCount()) {
                Log.i(TAG, "onPreview: " + position + " " + firstItemPosition);
                rvSound.postDelayed(() -> rvSound.smoothScrollToPosition(position), 100);
            }
        }

        @Override
        public void onItemClick(int position, WebMusicInfo data) {
            if (mSelectListener != null && data != null && data.isExists()) {
                // When the adapter reports -1 as its max, the track duration is used as both the
                // end and the total length.
                if (mSoundAdapter.getMax() == -1) {
                    mSelectListener.onSelection(new AudioMusicInfo(data.getLocalPath(), data.getMusicName(), mSoundAdapter.getMin(), (int) data.getDuration(), (int) data.getDuration()));
                } else {
                    mSelectListener.onSelection(new AudioMusicInfo(data.getLocalPath(), data.getMusicName(), mSoundAdapter.getMin(), mSoundAdapter.getMax(), (int) data.getDuration()));
                }
            }
        }


    };

    /**
     * Set while a next-page request is pending, and cleared by any response.
     */
    boolean isLast = false;

    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {

        // Written in onScrolled and read when the scroll state changes.
        int lastVisibleItem;

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // For example, with 30 items and the last fully visible row at 21, the check 21 > 20
            // and 21 <= 30 passes, and with mLastPage 3 above mCurrentPage 1 page 2 is requested.
            if (!isLast && lastVisibleItem > mSoundAdapter.getItemCount() - 10 && lastVisibleItem <= mSoundAdapter.getItemCount() && mLastPage > mCurrentPage) {
                isLast = true;
                mCurrentPage++;
                mSoundAdapter.setLoadingStatue(SoundAdapter.FootLoading.LOADING_ING);
                mSortModel.getMusic(mMusicType, id, mCurrentPage);
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
            lastVisibleItem = manager.findLastCompletelyVisibleItemPosition();
        }
    };

    private void init() {
        Context context = getContext();
        // Without a context nothing is loaded and the mask stays visible.
        if (context == null) {
            $(R.id.mask).setVisibility(View.VISIBLE);
            return;
        }
        // The old model is recycled before it is replaced, so callbacks from an earlier source do
        // not pile up.
        if (mSortModel != null) {
            mSortModel.recycle();
        }
        mSortModel = new SortModel(context, null, mSoundUrl, mMusicType, new SortModel.PageCallBack<WebMusicInfo>() {

            private void update() {
                // The footer shows whether more pages remain, then the accumulated list is handed
                // to the adapter.
                if (mLastPage > mCurrentPage) {
                    mSoundAdapter.setLoadingStatue(SoundAdapter.FootLoading.LOADING);
                } else {
                    mSoundAdapter.setLoadingStatue(SoundAdapter.FootLoading.LOADING_NO);
                }
                if (mSoundAdapter != null)
                    mSoundAdapter.addStyles(mWebInfoList);
            }

            @Override
            public void onData(List<WebMusicInfo> infoList, String content, int currentPage, int lastPage) {
                isLast = false;
                if (mIsLoad) {
                    if (mListener != null) {
                        mListener.onComplete(id);
                    }
                    mIsLoad = false;
                }
                mCurrentPage = currentPage;
                mLastPage = lastPage;
                if (infoList != null) {
                    mWebInfoList.addAll(infoList);
                }

                if (isFirst) {
                    // For cloud_music the first response does not refresh the list; page 2 is
                    // requested at once, and the list is refreshed when that response arrives.
                    if (mMusicType.equals("cloud_music") && mLastPage > mCurrentPage) {
                        mCurrentPage++;
                        mSortModel.getMusic(mMusicType, id, mCurrentPage);
                    } else {
                        update();
                    }
                    isFirst = false;
                } else {
                    update();
                }

                $(R.id.mask).setVisibility(View.GONE);
            }

            @Override
            public void onFailed(String content) {
                // When a next-page load fails, the page counter goes back one step. For example, a
                // failed page 2 returns it to 1, so the next scroll asks for page 2 again.
                if (isLast) {
                    isLast = false;
                    mCurrentPage--;
                    mSoundAdapter.setLoadingStatue(SoundAdapter.FootLoading.LOADING);
                }
                $(R.id.mask).setVisibility(View.VISIBLE);
                if (mListener != null) {
                    mListener.onComplete(id);
                }
            }
        });
        // Paging and the list are reset before the first request, so a new source starts from an
        // empty list.
        mCurrentPage = 1;
        mLastPage = 1;
        isLast = false;
        mWebInfoList.clear();
        mSortModel.getMusic(mMusicType, id, mCurrentPage);
    }

    private void initView() {
        mTvName = (TextView) $(R.id.tv_name);
        rvSound = (RecyclerView) $(R.id.rv_music);
        mSoundAdapter = new SoundAdapter(getContext(), Glide.with(this));
        rvSound.setAdapter(mSoundAdapter);
        mSoundAdapter.setOnItemClickListener(mItemClickListener);
    }

    public static CloudSoundFragment newInstance(boolean effect) {
        CloudSoundFragment cloudSoundFragment = new CloudSoundFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(AUDIO_EFFECT, effect);
        cloudSoundFragment.setArguments(bundle);
        return cloudSoundFragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        Bundle bundle = getArguments();
        if (bundle != null) {
            isEffect = bundle.getBoolean(AUDIO_EFFECT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The isEffect flag read in onAttach picks the layout.
        if (isEffect) {
            mRoot = inflater.inflate(R.layout.fragment_edit_cloud_effect, container, false);
        } else {
            mRoot = inflater.inflate(R.layout.fragment_edit_cloud_sound, container, false);
        }
        initView();
        // Shows a name that setTypeName stored before the view existed.
        mTvName.setText(mName);
        init();
        $(R.id.tvCancel).setOnClickListener(v -> {
            // Cancel pauses the adapter, and when a selection listener is set it empties the
            // loaded list before calling onCancel.
            mSoundAdapter.onPause();
            if (mSelectListener != null) {
                mWebInfoList.clear();
                mSelectListener.onCancel();
            }
        });
        return mRoot;
    }


    @Override
    public void onDestroy() {
        if (mSortModel != null) {
            mSortModel.recycle();
        }
        if (mSoundAdapter != null) {
            mSoundAdapter.recycle();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Stops the adapter, clears its checked row and removes the scroll listener; onResume adds
        // the listener back, so paging only starts while the fragment is resumed.
        if (mSoundAdapter != null) {
            mSoundAdapter.onStop();
            mSoundAdapter.setChecked(-1);
        }
        super.onPause();
        if (rvSound != null)
            rvSound.removeOnScrollListener(mOnScrollListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (rvSound != null)
            rvSound.addOnScrollListener(mOnScrollListener);
    }

    public void setListener(LoadingListener listener) {
        mListener = listener;
    }

    /**
     * Stores the source; if the view already exists the list reloads at once, otherwise the init
     * called from onCreateView uses these values.
     */
    public void setSound(String id, String sound, String musicType) {
        this.id = id;
        this.mSoundUrl = sound;
        mCurrentPage = 1;
        mMusicType = musicType;
        mLastPage = 1;
        if (mSoundAdapter != null) {
            init();
        }
    }

    /**
     * The label is updated at once when the view exists, otherwise when the view is created.
     */
    public void setTypeName(String name) {
        mName = name;
        if (mTvName != null) {
            mTvName.setText(name);
        }
    }

    public void setListener(OnSelectionListener listener) {
        mSelectListener = listener;
    }

    public interface LoadingListener {
        void onComplete(String id);

    }


}
