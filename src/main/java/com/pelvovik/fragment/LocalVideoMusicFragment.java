/*
 * Lists the device's videos as a picker and lets the user narrow them to one folder. Video lists
 * come from ImageManager, and only entries with a path, a positive id and at least 1500 ms of
 * duration are kept. They are cached in mVideos and shown through MediaListAdapters, with
 * thumbnails from a GalleryImageFetcher. Folder counting runs on a worker thread, and its results
 * reach the main thread through mHandler, which also toggles the empty-state view. A tapped item
 * either goes to the registered OnVideoMusicListener or opens the trim screen. onAdd broadcasts
 * the item as an AudioMusicInfo.
 */
package com.pelvovik.fragment;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvovik.R;
import com.pelvovik.activity.TrimMediaActivity;
import com.pelvovik.adapter.BucketListAdapter;
import com.pelvovik.adapter.MediaListAdapter;
import com.pelvovik.adapter.MediaListAdapters;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.base.BaseV4Fragment;
import com.pelvovik.model.AudioMusicInfo;
import com.pelvovik.model.ImageItem;
import com.pelvovik.ui.BucketListView;
import com.pelvovik.ui.ExtProgressDialog;
import com.pelvovik.utils.SysAlertDialog;
import com.pelvovik.utils.Utils;
import com.alvaza.base.cache.GalleryImageFetcher;
import com.alvaza.base.cache.ImageCache;
import com.alvaza.base.gallery.IImage;
import com.alvaza.base.gallery.IImageList;
import com.alvaza.base.gallery.IVideo;
import com.alvaza.base.gallery.ImageManager;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.MediaObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 视频选择
 */

public class LocalVideoMusicFragment extends BaseV4Fragment implements MediaListAdapter.IAdapterListener {
    private IImageList mIlVideos;
    private RecyclerView mGridVideosSelector;
    private RelativeLayout mRlNoVideos;
    /**
     * Filtered items from the last grid refresh; onResume reuses them instead of querying again
     * when the view is recreated.
     */
    private ArrayList<ImageItem> mVideos = new ArrayList<>();

    private MediaListAdapters mAdapter;
    private ExtProgressDialog mPdMediaScanning;

    private GalleryImageFetcher mGifVideoThumbnail;
    /**
     * Folder ids kept parallel to the names in mBucketListAdapter: popup row n (n >= 1) maps to
     * index n - 1 here.
     */
    private ArrayList<String> mBucketIdList = new ArrayList<>();
    private TextView tvBucketName;
    private ImageView ivSelectBucket;
    /**
     * Anchor view for the folder popup, stored on click so the SHOW_POPUP message can show the
     * popup under it later.
     */
    private View mPopupView;
    private PopupWindow mPopupWindow;
    private BucketListAdapter mBucketListAdapter;

    /**
     * Reset in onDestroyView so the first onResume after each view creation fills the new adapter.
     */
    protected boolean isLazyLoaded = false;
    private boolean isPad = false;

    /**
     * Message codes handled by mHandler: GETVIDEO_NO toggles the empty view, SHOW_POPUP fills and
     * shows the folder popup.
     */
    private final int GETVIDEO_NO = 6;
    private final int SHOW_POPUP = 11;
    private long m_lLastClickTime;

    /**
     * Builds the shared thumbnail fetcher: 48 dp square images, with a memory cache sized at 10%
     * through ImageCacheParams. Without a context nothing is built, and mGifVideoThumbnail stays
     * null, although later grid refreshes use it.
     */
    private void initImageFetcher() {
        Context context = getContext();
        if (context != null) {
            ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(getActivity(),
                    "video_thumbnails");
            cacheParams.setMemCacheSizePercent(0.1f);

            int thumbnailSize = CoreUtils.dip2px(context, 48);

            mGifVideoThumbnail = new GalleryImageFetcher(context, thumbnailSize, thumbnailSize);
            mGifVideoThumbnail.setLoadingImage(null);
            mGifVideoThumbnail.addImageCache(getActivity(), cacheParams);
        }
    }


    private void loadMedias() {
        rebakeVideos(false, false, true);
    }


    /**
     * With no music listener, the tapped video is wrapped in a MediaObject and the trim screen is
     * launched. The launcher's result is only logged. If MediaObject rejects the path, the
     * exception is printed and nothing opens.
     */
    private void onIImageItemClick(int position) {
        ImageItem filter = mAdapter.getItem(position);
        if (mMusicListener == null) {
            MediaObject mediaObject = null;
            try {
                mediaObject = new MediaObject(requireContext(), filter.image.getDataPath());
                mMusicTrimLauncher.launch(TrimMediaActivity.onMusicTrim(requireContext(), mediaObject));
            } catch (InvalidArgumentException e) {
                e.printStackTrace();
            }
        } else {
            mMusicListener.onAddPath(filter.image.getDataPath());
        }
    }

    /**
     * Closes any open list and cancels a previous progress dialog before querying again. The first
     * ImageManager argument is true only when neither isLoadAll nor isShowDialog is set. For
     * example, loadMedias passes (false, false, true), which gives true. With isGetBucket, ids are
     * appended to mBucketIdList without clearing it first.
     */
    private void rebakeVideos(boolean isLoadAll, boolean isShowDialog,
                              boolean isGetBucket) {
        if (mIlVideos != null) {
            mIlVideos.close();
            mIlVideos = null;
        }

        if (mPdMediaScanning != null) {
            mPdMediaScanning.cancel();
            mPdMediaScanning = null;
        }

        if (isShowDialog) {
            mPdMediaScanning = SysAlertDialog.showProgressDialog(getActivity(), getResources()
                    .getString(R.string.wait), true, true, null);
        }

        ArrayList<String> bucketSet = new ArrayList<>();
        ImageManager.ImageListParam para = ImageManager.allVideos(!isLoadAll && !isShowDialog, true);
        mIlVideos = ImageManager.makeImageList(getActivity().getContentResolver(),
                para);
        if (null != mIlVideos) {
            final HashMap<String, String> bucketIds = mIlVideos
                    .getBucketIds();
            for (Map.Entry<String, String> entry : bucketIds.entrySet()) {
                String tmp_buketId = entry.getKey();
                if (tmp_buketId == null) {
                    continue;
                }
                if (isGetBucket) {
                    mBucketIdList.add(tmp_buketId);
                    bucketSet.add(bucketIds.get(tmp_buketId));
                }
            }
            // The grid is filled from mIlVideos before the list is closed, because
            // refreshGridViewData reads items through it.
            refreshGridViewData(true);
            mIlVideos.close();
        }
    }

    /**
     * Rebuilds mVideos from mIlVideos. Thumbnail tasks are told to exit early while the data
     * changes and are released afterwards, including on the early return. An item whose getImageAt
     * throws stays null and is skipped. A 1499 ms video is dropped and a 1500 ms one is kept.
     */
    private void refreshGridViewData(boolean bloading) {
        if (bloading) {
            SysAlertDialog.showLoadingDialog(getActivity(), R.string.isloading);
        }

        //清除数据
        mVideos.clear();
        mGifVideoThumbnail.setExitTasksEarly(true);
        if (mIlVideos == null) {
            mGifVideoThumbnail.setExitTasksEarly(false);
            return;
        }
        for (int i = 0; i < mIlVideos.getCount(); i++) {
            IImage image = null;
            try {
                image = mIlVideos.getImageAt(i);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 判断是否有异常
            if (null != image && !TextUtils.isEmpty(image.getDataPath()) && image.getId() > 0) {
                // 时长不足1500毫秒的不要
                if (((IVideo) image).getDuration() >= 1500)
                    mVideos.add(new ImageItem(image));
            }
        }
        mAdapter.addAll(mVideos);
        mGifVideoThumbnail.setExitTasksEarly(false);
        if (bloading) {
            SysAlertDialog.cancelLoadingDialog();
        }
        // Queued instead of run directly, so the empty-view check runs after this call returns,
        // against the adapter count.
        mHandler.sendEmptyMessage(GETVIDEO_NO);
    }

    /**
     * Ignores a click less than 1000 ms after the previous accepted one. For example, clicks at
     * 5000 and 5600 ms open the popup once.
     */
    private void showPopupWindow(View tvSelect) {
        if (SystemClock.uptimeMillis() - m_lLastClickTime < 1000) {// 快速切换问题
            return;
        }
        m_lLastClickTime = SystemClock.uptimeMillis();
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.popup_window,
                null);
        mPopupView = tvSelect;
        // para is shared with the worker thread, which overwrites mBucketId for each folder it
        // counts.
        ImageManager.ImageListParam para = ImageManager.allVideos(true, true);
        final ContentResolver resolver = getActivity().getContentResolver();
        final IImageList allVideos = ImageManager.makeImageList(resolver, para);
        // Cleared at once so stale ids are not used. The worker's post refills the list before the
        // SHOW_POPUP message, because both are queued in order on the same main looper.
        mBucketIdList.clear();
        // Bucket counting runs off the main thread and calls makeImageList once per bucket,
        // closing each list after counting. The resulting ids and names go back through the
        // handler, so the popup is only shown on the main thread.
        ThreadPoolUtils.executeEx(() -> {
            ArrayList<String> bucketSet = new ArrayList<>();
            ArrayList<String> idList = new ArrayList<>();
            final HashMap<String, String> bucketIds = allVideos
                    .getBucketIds();
            for (Map.Entry<String, String> entry : bucketIds.entrySet()) {
                String tmp_buketId = entry.getKey();
                if (tmp_buketId == null) {
                    continue;
                }
                int count = 0;
                para.mBucketId = tmp_buketId;
                IImageList bucketVideos = ImageManager.makeImageList(resolver, para);

                if (null == bucketVideos) {
                    continue;
                }
                for (int i = 0; i < bucketVideos.getCount(); i++) {
                    IVideo image = (IVideo) bucketVideos.getImageAt(i);
                    if (image != null && !TextUtils.isEmpty(image.getDataPath()) && image.getId() > 0) {
                        // 判断是否有异常
                        if (image.getDuration() >= 1500
                                && FileUtils.isExist(image.getDataPath())) {

                            count++;
                        }
                    }
                }
                bucketVideos.close();
                if (count < 1) {
                    continue;
                }
                // idList and bucketSet are appended together, so index n of the ids matches
                // adapter name n.
                idList.add(tmp_buketId);
                bucketSet.add(bucketIds.get(tmp_buketId));
            }
            allVideos.close();
            // Copied into a local because onDestroy may set mHandler to null while the worker is
            // running.
            Handler handler = mHandler;
            if (handler != null) {
                handler.post(() -> {
                    mBucketIdList.clear();
                    mBucketIdList.addAll(idList);
                });
                handler.obtainMessage(SHOW_POPUP, bucketSet).sendToTarget();
            }
        });
        // The popup and its click handling are built right away on the calling thread, so
        // mPopupWindow exists before SHOW_POPUP is handled.
        BucketListView bucketListView = Utils.$(view, R.id.lvBucket);
        bucketListView.setAdapter(mBucketListAdapter);
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        bucketListView.setOnItemClickListener((parent, view1, position, id) -> {
            // Row 0 is the all-videos entry, and folder rows are offset by one. For example,
            // position 3 uses name index 2 and mBucketIdList.get(2). The all-videos reload passes
            // isGetBucket false, so no ids are appended.
            if (position == 0) {
                tvBucketName.setText(R.string.allvideo);
                rebakeVideos(false, false, false);
            } else {
                tvBucketName.setText(mBucketListAdapter.getItem(position - 1));
                ImageManager.ImageListParam para1 = ImageManager.allVideos(true, false);
                para1.mBucketId = mBucketIdList.get(position - 1);
                // The folder branch swaps mIlVideos itself and keeps it open after the refresh,
                // unlike rebakeVideos.
                if (mIlVideos != null) {
                    mIlVideos.close();
                }
                mIlVideos = ImageManager.makeImageList(getActivity()
                        .getContentResolver(), para1);
                refreshGridViewData(true);
            }
            mPopupWindow.dismiss();
        });
        mPopupWindow.setTouchable(true);
        ColorDrawable dw = new ColorDrawable(getResources().getColor(
                R.color.transparent));
        mPopupWindow.setBackgroundDrawable(dw);
        // Dismissing the popup puts the dropdown arrow back. The arrow is flipped to dropup when
        // the popup is shown.
        mPopupWindow.setOnDismissListener(() -> ivSelectBucket.setImageResource(R.drawable.select_bucket_dropdown));
        if (getActivity() != null)
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * Returns -1 before onCreateView has created the adapter.
     */
    public int getCount() {
        return mAdapter != null ? mAdapter.getCount() : -1;
    }

    /**
     * Fixed answers given to the adapter through IAdapterListener.
     */
    @Override
    public int getNum() {
        return -1;
    }

    @Override
    public boolean isAppend() {
        return false;
    }

    @Override
    public boolean isShowAddBtn() {
        return false;
    }

    /**
     * Broadcasts the item locally under action "item_add", with the AudioMusicInfo in extra
     * "content_string". The name is the text after the last '/', so "/sdcard/Movies/a.mp4" gives
     * "a.mp4", and a path with no slash is used whole. Trim start, end and duration pass through
     * Utils.s2ms. If MediaObject throws, nothing is sent.
     */
    @Override
    public void onAdd(ImageItem item, boolean canAdd) {
        MediaObject mediaObject = null;
        try {
            mediaObject = new MediaObject(getContext(), item.image.getDataPath());
            String path = mediaObject.getMediaPath();
            String name = path.substring(path.lastIndexOf("/") + 1);
            AudioMusicInfo info = new AudioMusicInfo(path, name,
                    Utils.s2ms(mediaObject.getTrimStart()),
                    Utils.s2ms(mediaObject.getTrimEnd()),
                    Utils.s2ms(mediaObject.getDuration()));

            Intent intent = new Intent("item_add");
            intent.putExtra("content_string", info);
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);

        } catch (InvalidArgumentException e) {
            e.printStackTrace();
        }
    }


    /**
     * Registered in onCreateView. registerForActivityResult must be called before the fragment is
     * started, which that point satisfies.
     */
    private ActivityResultLauncher mMusicTrimLauncher;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before onCreateView, which hands the fetcher to the adapter.
        initImageFetcher();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout is chosen by the SDK UI config, and both layouts must contain the same view
        // ids looked up below.
        isPad = SdkEntry.getSdkService().getUIConfig().isPad();
        if (isPad) {
            mRoot = inflater.inflate(R.layout.pad_video_select_layout, container, false);
        } else {
            mRoot = inflater.inflate(R.layout.video_select_layout, container, false);
        }
        mMusicTrimLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            Log.e(TAG, "onCreateView: " + result);

        });
        mGridVideosSelector = (RecyclerView) $(R.id.rvVideosSelector);
        mRlNoVideos = (RelativeLayout) $(R.id.rlNoVideos);
        tvBucketName = (TextView) $(R.id.tvVideoBuckname);
        ivSelectBucket = (ImageView) $(R.id.ivVideoBucket);
        tvBucketName.setText(R.string.all_video);
        tvBucketName.setTextColor(Color.WHITE);
        ((LinearLayout) $(R.id.llVideoBucket))
                .setOnClickListener(v -> showPopupWindow(v));
        // Taps arrive through the ClickListener set below and go to onIImageItemClick, while this
        // fragment also serves as the adapter's IAdapterListener.
        mAdapter = new MediaListAdapters(getActivity(), mGifVideoThumbnail, true);
        mAdapter.setIAdapterListener(this);
        mAdapter.setListener(new MediaListAdapter.ClickListener() {
            @Override
            public void onLongView(int position, MotionEvent ev, int[] lv) {

            }

            @Override
            public void onAdd(int position, boolean show) {
                onIImageItemClick(position);
            }
        });

        mBucketListAdapter = new BucketListAdapter(getActivity(), true);
        mGridVideosSelector.setAdapter(mAdapter);

        return mRoot;

    }

    /**
     * Closes the list, releases the adapter and its RecyclerView binding, and clears the thumbnail
     * cache. It then drops pending handler work and nulls mHandler, which the worker thread checks
     * before posting.
     */
    @Override
    public void onDestroy() {
        if (mIlVideos != null) {
            mIlVideos.close();
            mIlVideos = null;
        }

        if (mAdapter != null) {
            mAdapter.recycle();
        }
        if (mGridVideosSelector != null) {
            mGridVideosSelector.setAdapter(null);
        }

        if (mGifVideoThumbnail != null) {
            mGifVideoThumbnail.cleanUpCache();
            mGifVideoThumbnail = null;
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }



        super.onDestroy();
    }

    /**
     * Runs on the main looper so worker results can touch views. Each case first checks that the
     * activity exists and is not destroyed. isDestroyed needs API 17, hence the TargetApi
     * annotation.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GETVIDEO_NO:
                    if (null != getActivity() && !getActivity().isDestroyed())
                        mRlNoVideos.setVisibility(mAdapter.getCount() > 0 ? View.GONE
                                : View.VISIBLE);
                    break;
                case SHOW_POPUP:
                    if (null != getActivity() && !getActivity().isDestroyed()) {
                        @SuppressWarnings("unchecked")
                        List<String> list = (List<String>) msg.obj;
                        mBucketListAdapter.update(list);
                        mPopupWindow.showAsDropDown(mPopupView);
                        ivSelectBucket.setImageResource(R.drawable.select_bucket_dropup);
                    }
                    break;

                default:
                    break;
            }
        }

    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isLazyLoaded = false;
    }

    @Override
    public void onEdit(int position) {

    }

    @Override
    public void onLongView(ImageItem item, MotionEvent ev, int[] lv) {

    }


    /**
     * Runs once per created view. If cached items exist, they are given to the new adapter without
     * a query; otherwise the full load runs.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!isLazyLoaded) {
            isLazyLoaded = true;
            if (mVideos.size() > 0)
                mAdapter.addAll(mVideos);
            else
                loadMedias();

        }
    }

    /**
     * Resets the label and reloads all videos without appending to mBucketIdList.
     */
    public void refresh() {
        tvBucketName.setText(R.string.all_video);
        rebakeVideos(false, false, false);
    }

    /**
     * Goes through loadMedias, which appends folder ids to mBucketIdList.
     */
    public void reload() {
        loadMedias();
    }

    private OnVideoMusicListener mMusicListener;

    /**
     * When a listener is set, taps pass the video path to it instead of opening the trim screen.
     */
    public void setMusicListener(OnVideoMusicListener listener) {
        this.mMusicListener = listener;
    }

    public interface OnVideoMusicListener {
        void onAddPath(String path);
    }
}
