/*
 * Shows the device's videos in a grid, either all of them or one bucket, for selection by the host
 * activity, with an optional first cell that opens ExtPhotoActivity. rebakeVideos and setDirectory
 * build an ImageManager query and pass the list to refreshGridViewData, which fills mVideos under
 * its own lock and posts MSG_NOTIFY. The main-thread handler copies mVideos and gives the copy to
 * the adapter. onResume starts the full-library load on a thread-pool worker, and refresh repeats
 * either that load or the last bucket recorded in tmpDirId. The volatile mMediaLoading flag allows
 * one scan at a time and lets onDestroyView stop a running one.
 */
package com.dalrivio.publik.fragment;

import com.pelvovik.listener.IStateCallBack;

import com.pelvovik.base.BaseV4Fragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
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
import com.alvaza.base.gallery.ImageManager;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.pelvovik.activity.ExtPhotoActivity;
import com.dalrivio.publik.R;
import com.dalrivio.publik.adapter.MediaListAdapter;
import com.pelvovik.model.ImageItem;
import com.dalrivio.publik.ui.BounceGridView;
import com.pelvovik.utils.Utils;
import com.pelvovik.utils.helper.VideoHelper;

import java.util.ArrayList;

public class VideoSelectFragment extends BaseV4Fragment {
    private BounceGridView mGridVideosSelector;
    /**
     * Loop index at which refreshGridViewData sends its first notify, so early rows show before
     * the scan ends.
     */
    public static final int PAGE_SIZE = 60;
    private RelativeLayout mRlNoVideos;
    private PhotoSelectFragment.IMediaSelector mMediaSelector;
    private MediaListAdapter mAdapter;
    private GalleryImageFetcher mGifVideoThumbnail;
    private ArrayList<ImageItem> mVideos = new ArrayList<>();
    /**
     * Request code passed to ExtPhotoActivity.onTextPic when the first cell is tapped in append
     * mode.
     */
    public static final int CODE_EXT_PIC = 0x69;
    private IStateCallBack mStateCallBack;
    private MediaListAdapter.IAdapterListener mIAdapterListener;
    private final int MSG_NOTIFY = 206;
    /**
     * Read by onCreateView when it configures the adapter and by every later scan, so
     * setVideoConvertSelect must be called before the view is created to affect both.
     */
    private boolean misVideoConvertSelect = false;
    private Handler mhandler = new Handler(Looper.getMainLooper()) {
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_NOTIFY:
                    ArrayList<ImageItem> snapshot;
                    // The worker may still be adding to mVideos, so the handler copies it under
                    // the same lock before handing it to the adapter.
                    synchronized (mVideos) {
                        snapshot = new ArrayList<>(mVideos);
                    }
                    mAdapter.addAll(snapshot);
                    if (VideoSelectFragment.this.getActivity() != null) {
                        if (mRoot != null) {
                            $(R.id.pbProgress).setVisibility(View.GONE);
                            // The empty view depends on the adapter's count after addAll, not on
                            // the size of this copy.
                            mRlNoVideos.setVisibility(mAdapter.getCount() <= 0 ? View.VISIBLE : View.GONE);
                        }
                    }
                    break;
            }
        }
    };

    public VideoSelectFragment() {
        super();
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // The activity must implement all three interfaces, otherwise attach fails with
        // ClassCastException.
        mMediaSelector = (PhotoSelectFragment.IMediaSelector) activity;
        mStateCallBack = (IStateCallBack) activity;
        mIAdapterListener = (MediaListAdapter.IAdapterListener) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initImageFetcher();
        mPageName = getString(R.string.select_media_title_video);
    }

    private void initImageFetcher() {
        ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(
                this.getActivity(), "video_thumbnails");
        // Uses the same "video_thumbnails" cache name as the mixed grid but takes 10% of app
        // memory for its memory cache.
        cacheParams.setMemCacheSizePercent(0.1f);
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.vepub_video_select_layout, container,
                false);
        mGridVideosSelector = (BounceGridView) $(R.id.gridVideosSelector);

        mRlNoVideos = (RelativeLayout) $(R.id.rlNoVideos);
        mAdapter = new MediaListAdapter(getActivity(), mGifVideoThumbnail,
                mStateCallBack.isHideText());
        mAdapter.setVideoConvertSelect(misVideoConvertSelect);
        mAdapter.setIAdapterListener((MediaListAdapter.IAdapterListener) getActivity());
        mAdapter.setListener(index -> {
            // Cell 0 opens ExtPhotoActivity only in append mode with text shown; any other cell
            // goes to the listener's onAdd.
            if (index == 0 && mIAdapterListener.isAppend() && !mStateCallBack.isHideText()) {
                ExtPhotoActivity.onTextPic(getActivity(), CODE_EXT_PIC);
            } else {
                mIAdapterListener.onAdd(mAdapter.getItem(index));
            }
        });
        mGridVideosSelector.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Thumbnail decoding pauses during a fling and resumes in every other scroll
                // state.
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
        mGridVideosSelector.setAdapter(mAdapter);
        return mRoot;
    }

    @Override
    public void onDestroy() {
        if (mAdapter != null)//为了释放图片
            mAdapter.recycle();

        if (null != mGridVideosSelector) {
            mGridVideosSelector.setAdapter(null);
        }

        if (mGifVideoThumbnail != null) {
            mGifVideoThumbnail.cleanUpCache();
            mGifVideoThumbnail = null;
        }
        super.onDestroy();
        mRoot = null;
    }

    @Override
    public void onDestroyView() {
        mhandler.removeMessages(MSG_NOTIFY);
        super.onDestroyView();
        // Ends a running scan, whose loop checks this flag, and keeps it from posting its final
        // notify.
        mMediaLoading = false;
    }

    public void onIImageItemClick(int position) {
        // In append mode with text shown, cell 0 is the entry to ExtPhotoActivity, not a video, so
        // no selection is toggled.
        if (position == 0 && mIAdapterListener.isAppend() && !mStateCallBack.isHideText()) {
            ExtPhotoActivity.onTextPic(getActivity(), CODE_EXT_PIC);
            return;
        }
        if (mAdapter.getCount() <= 0) {
            return;
        }
        ImageItem item = mAdapter.getItem(position);
        // Flipped before the selector decides. Result 0 redraws, 2 undoes the flip, 1 calls
        // onImport, and every result ends with onRefreshCount.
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

    private volatile boolean mMediaLoading = false;

    private void refreshGridViewData(IImageList list) {
        // The check and the set share one lock, so a second call that arrives during a scan
        // returns without touching mVideos.
        synchronized (this) {
            if (mMediaLoading) {
                return;
            } else {
                mMediaLoading = true;
            }
        }
        // Locked because the main-thread handler may be copying mVideos at the same moment.
        synchronized (mVideos) {
            mVideos.clear();
        }
        int count = list.getCount();
        for (int i = 0; i < count && mMediaLoading; i++) {
            IImage image = null;
            try {
                image = list.getImageAt(i);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // in video-convert mode the path/validity check is skipped
            if (((null != image && !TextUtils.isEmpty(image.getDataPath()) && image.isValid())
                    || misVideoConvertSelect)
                    && Utils.isValid(image) && !VideoHelper.isWebm(image.getMimeType())) {
                // Kept items must also pass Utils.isValid and must not be WebM. The guard clause
                // before it lets convert mode skip the path and isValid tests.
                synchronized (mVideos) {
                    mVideos.add(new ImageItem(image));
                }
                // i counts rows, not items kept, so skipped rows move the early notify. With 100
                // rows and none skipped, it fires at i == 60 and again after the loop.
                if (i == PAGE_SIZE) {
                    mhandler.sendEmptyMessage(MSG_NOTIFY);
                }
            }
        }

        // False only if onDestroyView cleared the flag during the scan, so no notify reaches a
        // view that is gone.
        if (mMediaLoading) {
            mhandler.sendEmptyMessage(MSG_NOTIFY);
        }

        synchronized (this) {
            mMediaLoading = false;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on a worker because makeImageList queries the content resolver.
        ThreadPoolUtils.executeEx(() -> loadMedias());
    }

    private void loadMedias() {
        rebakeVideos(false, false, true);
    }

    /**
     * Bucket id of the last setDirectory call; refresh uses it to reload the same view.
     * rebakeVideos clears it when it switches back to the whole library.
     */
    private String tmpDirId = "";

    public void rebakeVideos(boolean mThumbnailOnly, boolean force,
                             boolean mVideoAvailable) {
        tmpDirId = "";
        if (getActivity() == null)
            return;
        IImageList list;
        ImageManager.ImageListParam param = ImageManager.allVideos(
                !(mThumbnailOnly || force), true);
        list = ImageManager.makeImageList(this.getActivity()
                .getContentResolver(), param);
        if (list != null) {
            refreshGridViewData(list);
            list.close();
        }
    }

    public void refresh() {
        // Reloads whatever was last shown: the whole library, or the bucket recorded in tmpDirId.
        if (TextUtils.isEmpty(tmpDirId)) {
            loadMedias();
        } else {
            setDirectory(tmpDirId);
        }
    }

    public void resetAdapter() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    public void setDirectory(String mBucketId) {
        // The id is recorded before the query, so refresh returns to this bucket even if this scan
        // returns early because another one is running.
        tmpDirId = mBucketId;
        IImageList list;
        // Runs synchronously on the calling thread, unlike onResume, which moves its load to a
        // worker.
        ImageManager.ImageListParam param = ImageManager.allVideos(
                true, false);
        param.mBucketId = mBucketId;
        list = ImageManager.makeImageList(this.getActivity()
                .getContentResolver(), param);
        if (list != null) {
            refreshGridViewData(list);
            list.close();
        }
    }

    /**
     * Stored only. The adapter reads it in onCreateView, and refreshGridViewData checks it on each
     * scan.
     */
    public void setVideoConvertSelect(boolean videoConvertSelect) {
        misVideoConvertSelect = videoConvertSelect;
    }

}
