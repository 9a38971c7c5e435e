/*
 * Loads the device's photos on a pool thread and shows them in a grid that the host activity
 * drives through the interfaces it must implement. loadPhotoList queries the media store, fills
 * the shared mPhotos list under the fragment's lock, and posts copies of it to a main-thread
 * Handler, which passes them to the adapter. mLoadId and mMediaBreakLoad are the shared state that
 * allows only one load to run at a time and lets any later cancel stop a running one. onCreate
 * must build the thumbnail fetcher before onCreateView builds the adapter that uses it. Lifecycle
 * callbacks cancel, restart or reuse a load.
 */
package com.pelvovik.fragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvovik.R;
import com.pelvovik.activity.ExtPhotoActivity;
import com.pelvovik.adapter.MediaListAdapter;
import com.pelvovik.adapter.MediaListAdapters;
import com.pelvovik.base.BaseV4Fragment;
import com.pelvovik.listener.IMediaSelector;
import com.pelvovik.listener.IStateCallBack;
import com.pelvovik.model.ImageItem;
import com.pelvovik.utils.AlbumThreadPoolUtils;
import com.alvaza.base.cache.GalleryImageFetcher;
import com.alvaza.base.cache.ImageCache;
import com.alvaza.base.gallery.IImage;
import com.alvaza.base.gallery.IImageList;
import com.alvaza.base.gallery.ImageManager;

import java.util.ArrayList;

/*****
 * 选择图片的fragment
 */
public class PhotoSelectFragment extends BaseV4Fragment {
    private RecyclerView rvPhoto;
    private ArrayList<ImageItem> mPhotos = new ArrayList<>();
    private String tmpDirId = "";
    private RelativeLayout mRlNoVideos;
    private MediaListAdapters mAdapterMedias;
    private IStateCallBack mStateCallBack;
    private IMediaSelector mMediaSelector;
    private MediaListAdapter.IAdapterListener mIAdapterListener;
    /**
     * Thumbnail loader and cache handed to the adapter; built in onCreate, released and set to
     * null in onDestroy.
     */
    private GalleryImageFetcher mGifVideoThumbnail;

    public PhotoSelectFragment() {
    }

    private void initAdapter() {
        // Uses mGifVideoThumbnail, so it depends on onCreate having run initImageFetcher first; it
        // is null if the fragment had no activity at that point.
        mAdapterMedias = new MediaListAdapters(getActivity(), mGifVideoThumbnail, mStateCallBack.isHideText());
        mAdapterMedias.setIAdapterListener(mIAdapterListener);
        mAdapterMedias.setListener(new MediaListAdapter.ClickListener() {

            @Override
            public void onAdd(int position, boolean isClick) {
                // With append mode on and text not hidden, grid slot 0 opens the text-picture
                // screen instead of handing an item to the listener. onIImageItemClick applies the
                // same rule.
                if (position == 0 && mIAdapterListener.isAppend() && !mStateCallBack.isHideText()) {
                    ExtPhotoActivity.onTextPic(getContext(), 105);
                } else
                    mIAdapterListener.onAdd(mAdapterMedias.getItem(position), isClick);
            }

            @Override
            public void onLongView(int position, MotionEvent event, int[] location) {
                mIAdapterListener.onLongView(mAdapterMedias.getItem(position), event, location);
            }
        });

        // Runs only from onCreateView after mRoot has been inflated.
        rvPhoto = (RecyclerView) $(R.id.rvPhoto);
        mRlNoVideos = (RelativeLayout) $(R.id.rlNoVideos);

        rvPhoto.setAdapter(mAdapterMedias);
    }

    private void initImageFetcher() {
        Context context = getActivity();
        if (context == null) {
            return;
        }
        ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(getContext(), "video_thumbnails");
        cacheParams.setMemCacheSizePercent(0.1f); // Set memory cache to 10% of app memory
        // Thumbnails are decoded at the grid cell size taken from the dimension resources.
        mGifVideoThumbnail = new GalleryImageFetcher(getContext(), getResources().getDimensionPixelSize(R.dimen.video_list_grid_item_width), getResources().getDimensionPixelSize(R.dimen.video_list_grid_item_height));
        mGifVideoThumbnail.setLoadingImage(R.drawable.ve_default);
        mGifVideoThumbnail.addImageCache(getActivity(), cacheParams);
    }

    public void cancelLoadPhotos() {
        synchronized (this) {
            // Clearing the running flag lets the next loadPhotoList start. Bumping mLoadId makes a
            // load that is still running stop at its next check and discard its results.
            mMediaBreakLoad = false;
            mLoadId++;
        }
    }

    public void loadMedias() {
        rebakePhotos(null);
    }

    /**
     * True while a load is running. A load's loop keeps going only while this stays true.
     */
    private boolean mMediaBreakLoad;
    /**
     * Generation counter. Each load records it at start, and any mismatch later means the load was
     * cancelled.
     */
    private volatile int mLoadId;
    /**
     * Set only by a load that finished without being cancelled. onStart uses it to skip a new
     * query.
     */
    private volatile boolean mPhotosComplete;

    private void loadPhotoList(String bucketId) {
        Context activity = getActivity();
        if (activity == null) {
            return;
        }
        final int loadId;
        synchronized (this) {
            // A request made while another load is running is dropped, not queued. setDirectory
            // therefore cancels first.
            if (mMediaBreakLoad) {
                return;
            }
            mMediaBreakLoad = true;
            mPhotosComplete = false;
            loadId = mLoadId;
            mPhotos.clear();
        }
        ImageManager.ImageListParam params = getListParam();
        if (!TextUtils.isEmpty(bucketId)) {
            params.mBucketId = bucketId;
        }
        IImageList list = ImageManager.makeImageList(activity.getContentResolver(),
                params);
        if (list != null) {
            try {
                int count = list.getCount();
                for (int i = 0; i < count; i++) {
                    // Checked for each row, so a cancel stops the query loop after at most one
                    // more item.
                    if (!mMediaBreakLoad || loadId != mLoadId) {
                        break;
                    }
                    IImage image = list.getImageAt(i);
                    if (image != null && image.isValid()) {
                        ImageItem item = new ImageItem(image);
                        synchronized (this) {
                            // Checked again under the lock so that a cancel landing between the
                            // check above and the add cannot put a stale item into the cleared
                            // list.
                            if (loadId != mLoadId) {
                                break;
                            }
                            mPhotos.add(item);
                        }
                    }
                    // Posts an early snapshot once index 80 is reached. For 200 rows, the grid
                    // first gets the valid items among the first 81, then the full list at the
                    // end.
                    if (i == 80) {
                        updateUI();
                    }
                }
            } finally {
                list.close();
            }
        }
        synchronized (this) {
            // A cancelled load leaves the flags alone because cancelLoadPhotos already reset them
            // and a newer load may own them now.
            if (loadId != mLoadId) {
                return;
            }
            if (mMediaBreakLoad) {
                mPhotosComplete = true;
                updateUI();
            }
            mMediaBreakLoad = false;
        }
    }

    /**
     * 列出的媒体：图片
     */
    protected ImageManager.ImageListParam getListParam() {
        return ImageManager.allPhotos(true);
    }

    private void updateUI() {
        if (getActivity() == null || getActivity().isDestroyed()) {
            return;
        }
        // Called from the loader thread. The list is copied under the lock so the main thread gets
        // a snapshot that later adds cannot change.
        if (mHandler != null) {
            ArrayList<ImageItem> photos;
            synchronized (this) {
                photos = new ArrayList<>(mPhotos);
            }
            mHandler.obtainMessage(photos.isEmpty() ? GET_PHOTO_NO : GET_PHOTO_YES, photos).sendToTarget();
        }
    }

    private final int GET_PHOTO_NO = 0x131;
    private final int GET_PHOTO_YES = GET_PHOTO_NO + 1;
    /**
     * Bound to the main looper, so adapter and view updates run on the UI thread whichever thread
     * posted.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
        public void handleMessage(Message msg) {
            // Both results hide the progress bar and hand the posted copy of mPhotos to the adapter; only the empty
            // case shows the no-media view.
            if (msg.what == GET_PHOTO_NO) {
                if (getActivity() != null && !getActivity().isDestroyed()) {
                    $(R.id.pbProgress).setVisibility(View.GONE);
                    mRlNoVideos.setVisibility(View.VISIBLE);
                    mAdapterMedias.addAll((ArrayList<ImageItem>) msg.obj);
                }
            } else if (msg.what == GET_PHOTO_YES) {
                if (getActivity() != null && !getActivity().isDestroyed()) {
                    $(R.id.pbProgress).setVisibility(View.GONE);
                    mRlNoVideos.setVisibility(View.GONE);
                    mAdapterMedias.addAll((ArrayList<ImageItem>) msg.obj);
                }
            }
        }
    };

    public void rebakePhotos(final String bucketId) {
        AlbumThreadPoolUtils.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                loadPhotoList(bucketId);
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity has to implement all three interfaces, or these casts throw
        // ClassCastException on attach.
        mMediaSelector = (IMediaSelector) context;
        mStateCallBack = (IStateCallBack) context;
        mIAdapterListener = (MediaListAdapter.IAdapterListener) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPageName = getString(R.string.select_media_title_photo);
        initImageFetcher();
    }

    /**
     * 屏幕尺寸为 large 及以上时视为平板
     */
    private static boolean isPad(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * 是否竖屏
     */
    private boolean getPortrait() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The pad layout is used only for a large screen held in portrait. A tablet in landscape
        // gets the phone layout.
        if (isPad(mContext) && getPortrait()) {
            mRoot = inflater.inflate(R.layout.pad_photo_select_layout, container, false);
        } else
            mRoot = inflater.inflate(R.layout.photo_select_layout, container, false);
        initAdapter();

        return mRoot;
    }

    public void onBackPressed() {
        cancelLoadPhotos();
    }

    @Override
    public void onDestroy() {
        if (mAdapterMedias != null)
            mAdapterMedias.recycle();
        if (mGifVideoThumbnail != null) {
            mGifVideoThumbnail.cleanUpCache();
            // Set to null so the checks in onPause and onResume skip a fetcher that has been
            // cleaned up.
            mGifVideoThumbnail = null;
        }
        super.onDestroy();
    }

    public void onIImageItemClick(int position) {
        if (position == 0 && mIAdapterListener.isAppend() && !mStateCallBack.isHideText()) {
            ExtPhotoActivity.onTextPic(getContext(), 105);
        } else if (mAdapterMedias.getCount() > 0) {
            ImageItem item = mAdapterMedias.getItem(position);
            if (item != null) {
                // The toggle is applied before the selector decides. Result 2 flips it back,
                // results 0 and 1 keep it, and only result 0 redraws the grid. The count is
                // refreshed whatever the result.
                item.selected = !item.selected;
                switch (mMediaSelector.addMediaItem(item, true)) {
                    case 0:
                        mAdapterMedias.notifyDataSetChanged();
                        break;
                    case 2:
                        item.selected = !item.selected;
                        break;
                    case 1:
                        mMediaSelector.onImport(true);
                        break;
                }
                mMediaSelector.onRefreshCount();
            }
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Stops any running load, so onStart has to start a fresh query unless a complete list was
        // already kept.
        cancelLoadPhotos();
        if (mGifVideoThumbnail != null) {
            mGifVideoThumbnail.setPauseWork(false);
            mGifVideoThumbnail.setExitTasksEarly(true);
            // Tells the fetcher to abandon work in progress and writes its cache out while the
            // fragment is not visible.
            mGifVideoThumbnail.flushCache();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mGifVideoThumbnail != null) {
            mGifVideoThumbnail.setExitTasksEarly(false);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // A complete list kept from an earlier start is shown again without querying the media store.
        if (mPhotosComplete && mPhotos.size() > 0) {
            mAdapterMedias.addAll(mPhotos);
        } else {
            refresh();
        }
    }

    public void refresh() {
        // Reloads the folder last passed to setDirectory, or all photos if none has been set.
        if (!TextUtils.isEmpty(tmpDirId)) {
            setDirectory(tmpDirId);
        } else {
            rebakePhotos(null);
        }
    }


    public void resetAdapter() {
        if (mAdapterMedias != null)
            mAdapterMedias.notifyDataSetChanged();
    }


    public void setDirectory(String dirId) {
        // Cancelling first resets the running flag so the new load is not dropped by the
        // single-load guard.
        cancelLoadPhotos();
        synchronized (this) {
            mPhotos.clear();
        }
        tmpDirId = dirId;
        rebakePhotos(dirId);
    }
}
