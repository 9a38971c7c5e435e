/*
 * Shows a grid of the device's photos and videos, either the whole library or one bucket, and
 * passes taps to the host activity's selector. Each load runs on a thread-pool worker:
 * getMediaList claims the mMediaLoading flag and queries ImageManager, then refreshGridViewData
 * filters the results into mVideoPhotos. The scan posts MSG_NOTIFY to the main-thread handler,
 * once early with a copy of the first items and again when it ends. The handler hides the progress
 * bar and either gives the items to the adapter or shows the empty view. Clearing mMediaLoading in
 * onDestroyView stops a running scan and its final notify.
 */
package com.dalrivio.publik.fragment;

import com.pelvovik.base.BaseV4Fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import com.alvaza.base.cache.GalleryImageFetcher;
import com.alvaza.base.cache.ImageCache;
import com.alvaza.base.gallery.IImage;
import com.alvaza.base.gallery.IImageList;
import com.alvaza.base.gallery.IVideo;
import com.alvaza.base.gallery.ImageManager;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.dalrivio.publik.R;
import com.dalrivio.publik.adapter.MediaListAdapter;
import com.pelvovik.model.ImageItem;
import com.dalrivio.publik.ui.BounceGridView;
import com.pelvovik.utils.Utils;
import com.pelvovik.utils.helper.VideoHelper;

import java.util.ArrayList;

/**
 * 视频和照片
 */
public class VideoPhotoSelectFragment extends BaseV4Fragment {
    private BounceGridView mGridAllSelector;
    /**
     * Loop index at which refreshGridViewData posts its first partial batch, so the first screen
     * of thumbnails appears before the whole list is scanned.
     */
    private final int PAGE_SIZE = 60;
    private RelativeLayout mRlNos;
    private PhotoSelectFragment.IMediaSelector mMediaSelector;
    private MediaListAdapter mAdapter;
    private GalleryImageFetcher mGifVideoThumbnail;//混合，显示视频
    private ArrayList<ImageItem> mVideoPhotos = new ArrayList<>();
    /**
     * Written on the worker and on the main thread; volatile makes a reset from onDestroyView
     * visible to the loop in refreshGridViewData.
     */
    private volatile boolean mMediaLoading = false;
    private final int MSG_NOTIFY = 106;
    private MediaListAdapter.IAdapterListener mIAdapterListener;
    /**
     * Bound to the main looper so adapter and view changes happen on the UI thread even though
     * loads post from a worker.
     */
    private Handler mhandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_NOTIFY:
                    if (VideoPhotoSelectFragment.this.mRoot != null) {
                        View v = findViewById(R.id.pbProgress);
                        if (null != v) {
                            v.setVisibility(View.GONE);
                        }
                        @SuppressWarnings("unchecked")
                        ArrayList<ImageItem> items = msg.obj != null ? (ArrayList<ImageItem>) msg.obj : mVideoPhotos;
                        if (items.size() > 0) {
                            mRlNos.setVisibility(View.GONE);
                            if (mAdapter != null) {
                                mAdapter.addAll(items);
                            }
                        } else {
                            mRlNos.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
            }
        }
    };

    public VideoPhotoSelectFragment() {
        super();
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // The host activity must implement both interfaces, otherwise these casts throw
        // ClassCastException during attach.
        mMediaSelector = (PhotoSelectFragment.IMediaSelector) activity;
        mIAdapterListener = (MediaListAdapter.IAdapterListener) activity;
    }

    /**
     * 获取媒体数据
     *
     * @param mBucketId 分组Id
     */
    private void getMediaList(String mBucketId) {
        // The check and the set happen under one lock, so if two loads start together only one
        // runs and the other returns at once.
        synchronized (this) {
            if (mMediaLoading) {
                return;
            } else {
                mMediaLoading = true;
            }
        }
        // Cleared only after the flag is claimed, so a call that returns early never empties the
        // list of a load still running.
        mVideoPhotos.clear();


        IImageList list;
        ImageManager.ImageListParam param = ImageManager.allMedia(true,
                true);
        // A null or empty id leaves the query on all buckets, which is how getList() loads the
        // whole library.
        if (!TextUtils.isEmpty(mBucketId)) {
            param.mBucketId = mBucketId;
        }

        if (null != this.getActivity()) {
            list = ImageManager.makeImageList(this.getActivity().getContentResolver(), param);
            if (list != null) {
                refreshGridViewData(list);
                list.close();
            }

            // Still true unless onDestroyView reset it during the scan, in which case no final
            // notify is posted for a view that is gone.
            if (mMediaLoading) {
                mhandler.sendEmptyMessage(MSG_NOTIFY);
            }
        }
        synchronized (this) {
            mMediaLoading = false;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPageName = getString(R.string.select_media_title_all);
        // Needs the activity, so it runs in onCreate after onAttach, and before onCreateView,
        // which passes the fetcher to the adapter.
        initImageFetcher();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.vepub_video_photo_select_layout, container, false);
        mGridAllSelector = (BounceGridView) $(R.id.gridVideosSelector);
        mRlNos = (RelativeLayout) $(R.id.rlNoVideos);
        mAdapter = new MediaListAdapter(getActivity(), mGifVideoThumbnail,
                true);
        mAdapter.setIAdapterListener((MediaListAdapter.IAdapterListener) getActivity());
        mAdapter.setListener(index -> mIAdapterListener.onAdd(mAdapter.getItem(index)));
        mGridAllSelector.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Thumbnail decoding pauses only while the grid flings and resumes on idle or
                // touch scroll.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                    mGifVideoThumbnail.setPauseWork(true);
                } else {
                    mGifVideoThumbnail.setPauseWork(false);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
            }
        });
        mGridAllSelector.setAdapter(mAdapter);
        return mRoot;
    }

    @Override
    public void onDestroy() {
        // Drops any queued notify first so the handler does not touch an adapter that is about to
        // be recycled.
        mhandler.removeMessages(MSG_NOTIFY);
        if (mAdapter != null)//为了释放图片
            mAdapter.recycle();

        if (null != mGridAllSelector) {
            mGridAllSelector.setAdapter(null);
        }

        if (mGifVideoThumbnail != null) {
            mGifVideoThumbnail.cleanUpCache();
            mGifVideoThumbnail = null;
        }
        super.onDestroy();
        // Set after super so a notify that still arrives sees a null mRoot and skips its view
        // work.
        mRoot = null;
    }

    @Override
    public void onDestroyView() {
        mhandler.removeMessages(MSG_NOTIFY);
        super.onDestroyView();
        mMediaLoading = false;
    }

    public void onIImageItemClick(int position) {
        if (mAdapter.getCount() <= 0) {
            return;
        }
        ImageItem item = mAdapter.getItem(position);
        // The flag is flipped before the selector is asked. Result 0 redraws the grid, 2 reverts
        // the flip, and 1 calls onImport. Every result, including others, ends with
        // onRefreshCount.
        item.selected = !item.selected;
        int errorid = mMediaSelector.addMediaItem(item);
        if (0 == errorid) {
            mAdapter.notifyDataSetChanged();
        } else if (2 == errorid) {
            item.selected = !item.selected;
        } else if (1 == errorid) {
            mMediaSelector.onImport();
        }
        mMediaSelector.onRefreshCount();

    }

    public void refresh() {
        getList();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shows the progress bar before the background load; the handler hides it when MSG_NOTIFY
        // arrives.
        findViewById(R.id.pbProgress).setVisibility(View.VISIBLE);
        getList();
    }

    public void getList() {
        getList(null);
    }


    public void resetAdapter() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    private void initImageFetcher() {
        ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(
                this.getActivity(), "video_thumbnails");
        // Thumbnails are cached under "video_thumbnails" with 15% of the app's memory, and each is
        // decoded at the grid cell's width and height from dimens.
        cacheParams.setMemCacheSizePercent(0.15f);
        mGifVideoThumbnail = new GalleryImageFetcher(this.getActivity(),
                getResources()
                        .getDimensionPixelSize(
                                R.dimen.video_list_grid_item_width),
                getResources()
                        .getDimensionPixelSize(
                                R.dimen.video_list_grid_item_height));
        mGifVideoThumbnail.setLoadingImage(R.drawable.vepub_ve_default);
        mGifVideoThumbnail.addImageCache(this.getActivity(), cacheParams);
    }

    private void refreshGridViewData(IImageList list) {
        int count = list.getCount();
        // The loop also checks mMediaLoading, so a reset from onDestroyView ends the scan early.
        for (int i = 0; i < count && mMediaLoading; i++) {
            IImage image = null;
            try {
                image = list.getImageAt(i);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (image == null) {
                continue;
            }
            if (!image.isValid()) {
                continue;
            }
            // Videos pass one more check in Utils.isValid; photos only need isValid.
            if (image instanceof IVideo) {
                if (!Utils.isValid(image)) {
                    continue;
                }
            }
            if (VideoHelper.isWebm(image.getMimeType())) {
                continue;
            }
            mVideoPhotos.add(new ImageItem(image));
            // i counts rows in the list, not items kept. With 200 rows and none skipped, a copy of
            // 61 items is posted at i == 60, and getMediaList posts again after the loop.
            if (i == PAGE_SIZE) {
                mhandler.obtainMessage(MSG_NOTIFY, new ArrayList<>(mVideoPhotos)).sendToTarget();
            }
        }


    }





    /**
     * Removes a pending notify from an earlier load before starting the load for the new bucket.
     */
    public void setDirestory(String mBucketId) {
        mhandler.removeMessages(MSG_NOTIFY);
        getList(mBucketId);

    }

    private void getList(String bucketId) {
        // The load runs off the main thread because makeImageList queries the content resolver.
        ThreadPoolUtils.executeEx(new Runnable() {
            @Override
            public void run() {
                getMediaList(bucketId);
            }
        });
    }
}
