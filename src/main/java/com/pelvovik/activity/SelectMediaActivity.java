/*
 * Lists gallery photos and videos in a four-column grid and lets the user tap items to pick or
 * unpick them. Afterwards it either opens the editor or hands the picks back to the calling
 * activity. The static launchers put mode, type, count, duration and flags on an intent, and
 * onCreate reads them into fields and builds the thumbnail fetcher and adapter. loadMedia queries
 * the media store on a pool thread and posts the items to the main thread, where onShowType
 * filters them for the current tab. onSelect keeps the ordered selection and may call onNext once
 * the count is reached; onNext turns the picks into the result, and onDestroy releases the adapter
 * and thumbnail cache.
 */
package com.pelvovik.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvovik.R;
import com.pelvovik.adapter.MediaListAdapter;
import com.pelvovik.adapter.MediaListAdapters;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.model.ImageItem;
import com.pelvovik.model.template.ReplaceMedia;
import com.pelvovik.utils.Utils;
import com.alvaza.base.cache.GalleryImageFetcher;
import com.alvaza.base.cache.ImageCache;
import com.alvaza.base.gallery.IImage;
import com.alvaza.base.gallery.IImageList;
import com.alvaza.base.gallery.IVideo;
import com.alvaza.base.gallery.ImageManager;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.MediaObject;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 相册选择：图片、视频，可多选；按入口返回路径或媒体，或直接进入编辑
 */
public class SelectMediaActivity extends BaseActivity {

    /**
     * Result key whose value is a String path list, or a MediaObject list when returnMedia was
     * set.
     */
    public static final String ALBUM_RESULT = "album_result";
    /**
     * Result key used when template slots or the media-list flag were given; its value is always a
     * MediaObject list.
     */
    public static final String EXTRA_MEDIA_LIST = "extra_media_list";

    /**
     * Intent extra keys shared by the static launchers and onCreate; a key a launcher leaves out
     * falls back to the default read in onCreate.
     */
    private static final String PARAM_MODE = "param_mode";
    private static final String PARAM_TYPE = "param_type";
    private static final String PARAM_NUM = "param_num";
    private static final String PARAM_DURATION = "param_duration";
    private static final String PARAM_RETURN_MEDIA = "param_return_media";
    private static final String PARAM_HIDE_TEXT = "param_hide_text";
    private static final String PARAM_REPLACE_LIST = "param_replace_list";
    private static final String PARAM_MEDIA_LIST = "param_media_list";

    /**
     * 选完进入编辑
     */
    private static final int MODE_EDIT = 0;
    /**
     * 选完返回
     */
    private static final int MODE_RESULT = 1;

    /**
     * 媒体类型：0 全部，1 仅视频，2 仅图片
     */
    private static final int TYPE_ALL = 0;
    private static final int TYPE_VIDEO = 1;
    private static final int TYPE_IMAGE = 2;

    /**
     * Bound to the main looper so the query result from the pool thread is applied on the UI
     * thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * mAllItems holds every valid item from the query, mShowItems the subset for the current tab,
     * and mSelected the picks in tap order; that order indexes mReplaceList and the returned
     * lists.
     */
    private final ArrayList<ImageItem> mAllItems = new ArrayList<>();
    private final ArrayList<ImageItem> mShowItems = new ArrayList<>();
    private final ArrayList<ImageItem> mSelected = new ArrayList<>();
    private MediaListAdapters mAdapter;
    private GalleryImageFetcher mFetcher;
    private TextView mTvAll, mTvVideo, mTvPhoto, mTvSelected, mBtnNext;

    private int mMode;
    private int mType;
    /**
     * Tab currently shown; it starts equal to mType and changes only through onShowType.
     */
    private int mShowType;
    /**
     * Target pick count; 0 or less means no cap, no "n/max" counter and no automatic return.
     */
    private int mNum;
    /**
     * Minimum video length in ms, also the trim length when media are returned; 0 means no limit.
     */
    private int mDuration;
    private boolean mReturnMedia;
    /**
     * 模板的可替换位置（每个位置一个媒体）
     */
    private ArrayList<ReplaceMedia> mReplaceList;
    /**
     * 返回 extra_media_list（MediaObject）
     */
    private boolean mMediaList;

    /**
     * 编辑入口：可多选图片与视频，选完进入编辑
     */
    public static void selectMedia(Context context, int requestCode) {
        Intent intent = new Intent(context, SelectMediaActivity.class);
        intent.putExtra(PARAM_MODE, MODE_EDIT);
        start(context, intent, requestCode);
    }

    /**
     * 替换一个媒体
     *
     * @param type        0 全部，1 仅视频，2 仅图片
     * @param hideText    相册不显示文字板
     * @param returnMedia true 返回 album_result 为 MediaObject 列表，否则为路径列表
     */
    public static void replaceMedia(Context context, int type, boolean hideText, int requestCode, boolean returnMedia) {
        // Passes a duration of 0, so videos are neither length-checked nor trimmed.
        replaceMedia(context, type, hideText, 0, requestCode, returnMedia);
    }

    /**
     * @param duration 视频至少的时长（ms），返回的视频截到该时长；0 为不限
     */
    public static void replaceMedia(Context context, int type, boolean hideText, int duration, int requestCode, boolean returnMedia) {
        // A count of 1 makes onSelect return at once after the first accepted pick.
        Intent intent = resultIntent(context, type, 1, hideText);
        intent.putExtra(PARAM_DURATION, duration);
        intent.putExtra(PARAM_RETURN_MEDIA, returnMedia);
        start(context, intent, requestCode);
    }

    /**
     * 添加媒体，返回路径列表
     *
     * @param num 可选个数
     */
    public static void addMedia(Context context, boolean hideText, int type, int num, int requestCode) {
        start(context, resultIntent(context, type, num, hideText), requestCode);
    }

    /**
     * 画中画：选一个图片或视频，返回路径
     */
    public static void addCollage(Context context, int requestCode) {
        start(context, resultIntent(context, TYPE_ALL, 1, true), requestCode);
    }

    /**
     * 提取音乐：选一个视频，返回路径
     */
    public static void extractMusic(Context context, int requestCode) {
        start(context, resultIntent(context, TYPE_VIDEO, 1, true), requestCode);
    }

    /**
     * 模板：按可替换位置依次选媒体，返回 extra_media_list（MediaObject，视频截到位置的时长）
     */
    public static void templateEdit(Context context, int type, ArrayList<ReplaceMedia> list, int requestCode) {
        // One pick per slot: a list of three slots gives a target count of 3, and onSelect checks
        // each video against the slot at its index.
        Intent intent = resultIntent(context, type, list.size(), true);
        intent.putParcelableArrayListExtra(PARAM_REPLACE_LIST, list);
        start(context, intent, requestCode);
    }

    /**
     * AE 模板：选它要的图片与视频（可重复使用时可以少选），返回 extra_media_list（MediaObject）
     */
    public static void onAEMedia(Context context, int picNum, int videoNum, int requestCode, boolean enableRepeat) {
        // picNum 0 gives videos only, otherwise videoNum 0 gives images only, and both nonzero
        // gives both; so picNum 0 and videoNum 0 also yields videos only.
        int type = picNum == 0 ? TYPE_VIDEO : (videoNum == 0 ? TYPE_IMAGE : TYPE_ALL);
        // With repeats allowed the count is 0, so there is no cap and the user must press next;
        // otherwise, for example, 2 pictures and 1 video give a count of 3.
        Intent intent = resultIntent(context, type, enableRepeat ? 0 : picNum + videoNum, true);
        intent.putExtra(PARAM_MEDIA_LIST, true);
        start(context, intent, requestCode);
    }

    /**
     * Common base for every result-mode launcher; callers add their own extras on top of it.
     */
    public static Intent resultIntent(Context context, int type, int num, boolean hideText) {
        Intent intent = new Intent(context, SelectMediaActivity.class);
        intent.putExtra(PARAM_MODE, MODE_RESULT);
        intent.putExtra(PARAM_TYPE, type);
        intent.putExtra(PARAM_NUM, num);
        intent.putExtra(PARAM_HIDE_TEXT, hideText);
        return intent;
    }

    /**
     * The cast requires an Activity context; any other Context throws ClassCastException here.
     */
    private static void start(Context context, Intent intent, int requestCode) {
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_media);
        Intent intent = getIntent();
        // A missing mode means editor mode, a missing type shows both kinds, and a missing count
        // means no cap.
        mMode = intent.getIntExtra(PARAM_MODE, MODE_EDIT);
        mType = intent.getIntExtra(PARAM_TYPE, TYPE_ALL);
        mNum = intent.getIntExtra(PARAM_NUM, 0);
        mDuration = intent.getIntExtra(PARAM_DURATION, 0);
        mReturnMedia = intent.getBooleanExtra(PARAM_RETURN_MEDIA, false);
        // Null unless templateEdit started this screen; onSelect and onNext test it to detect
        // template mode.
        mReplaceList = intent.getParcelableArrayListExtra(PARAM_REPLACE_LIST);
        mMediaList = intent.getBooleanExtra(PARAM_MEDIA_LIST, false);
        mShowType = mType;

        mTvAll = $(R.id.tv_all);
        mTvVideo = $(R.id.tv_video);
        mTvPhoto = $(R.id.tv_photo);
        mTvSelected = $(R.id.tv_selected);
        mBtnNext = $(R.id.btn_next);
        $(R.id.iv_back).setOnClickListener(v -> onBackPressed());
        // 只能选一种类型时不显示切换
        int tabs = mType == TYPE_ALL ? View.VISIBLE : View.GONE;
        mTvAll.setVisibility(tabs);
        mTvVideo.setVisibility(tabs);
        mTvPhoto.setVisibility(tabs);
        mTvAll.setOnClickListener(v -> onShowType(TYPE_ALL));
        mTvVideo.setOnClickListener(v -> onShowType(TYPE_VIDEO));
        mTvPhoto.setOnClickListener(v -> onShowType(TYPE_IMAGE));
        mBtnNext.setOnClickListener(v -> onNext());

        // Thumbnails take 10% of the memory cache, and a thumbnail side of a quarter of the screen
        // width matches the four-column grid.
        ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(this, "video_thumbnails");
        cacheParams.setMemCacheSizePercent(0.1f);
        int size = getResources().getDisplayMetrics().widthPixels / 4;
        mFetcher = new GalleryImageFetcher(this, size, size);
        mFetcher.setLoadingImage(R.drawable.ve_default);
        mFetcher.addImageCache(this, cacheParams);

        // Text boards are hidden unless the extra says otherwise; selectMedia never sets it, so
        // editor mode hides them too.
        mAdapter = new MediaListAdapters(this, mFetcher, intent.getBooleanExtra(PARAM_HIDE_TEXT, true));
        // Taps from both listener interfaces go to onSelect, and getNum gives the adapter the live
        // selection count.
        mAdapter.setIAdapterListener(new MediaListAdapter.IAdapterListener() {
            @Override
            public void onAdd(ImageItem imageItem, boolean longView) {
                onSelect(imageItem);
            }

            @Override
            public int getNum() {
                return mSelected.size();
            }

            @Override
            public boolean isAppend() {
                return false;
            }

            @Override
            public boolean isShowAddBtn() {
                return true;
            }

            @Override
            public void onEdit(int position) {
                onSelect(mAdapter.getItem(position));
            }

            @Override
            public void onLongView(ImageItem imageItem, MotionEvent event, int[] location) {
            }
        });
        mAdapter.setListener(new MediaListAdapter.ClickListener() {
            @Override
            public void onAdd(int position, boolean isPad) {
                onSelect(mAdapter.getItem(position));
            }

            @Override
            public void onLongView(int position, MotionEvent event, int[] location) {
            }
        });
        RecyclerView recyclerView = $(R.id.rv_media);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.setAdapter(mAdapter);
        // Runs before loading so the counter shows 0 and the next button starts disabled.
        updateSelected();
        loadMedia();
    }

    /**
     * 在线程池里查询相册，回到主线程显示
     */
    private void loadMedia() {
        // The query uses only mType, which is fixed once onCreate has read it, so the pool thread
        // needs no other shared state.
        ThreadPoolUtils.executeEx(() -> {
            ImageManager.ImageListParam param;
            if (mType == TYPE_VIDEO) {
                param = ImageManager.allVideos(true, true);
            } else if (mType == TYPE_IMAGE) {
                param = ImageManager.allPhotos(true, true);
            } else {
                param = ImageManager.allMedia(true, true);
            }
            ArrayList<ImageItem> items = new ArrayList<>();
            IImageList list = ImageManager.makeImageList(getContentResolver(), param);
            try {
                int count = list.getCount();
                for (int i = 0; i < count; i++) {
                    IImage image = list.getImageAt(i);
                    // Null or invalid entries are dropped, so mAllItems can be shorter than the
                    // list count.
                    if (image != null && image.isValid()) {
                        items.add(new ImageItem(image));
                    }
                }
            } finally {
                // Closes the list even when reading an entry throws.
                list.close();
            }
            mHandler.post(() -> {
                // The query can finish after the activity is destroyed; then the views are left
                // untouched.
                if (isDestroyed()) {
                    return;
                }
                mAllItems.clear();
                mAllItems.addAll(items);
                // Applies mShowType rather than mType, so a tab tapped during loading is kept.
                onShowType(mShowType);
            });
        });
    }

    private void onShowType(int type) {
        mShowType = type;
        mTvAll.setSelected(type == TYPE_ALL);
        mTvVideo.setSelected(type == TYPE_VIDEO);
        mTvPhoto.setSelected(type == TYPE_IMAGE);
        mShowItems.clear();
        for (ImageItem item : mAllItems) {
            boolean video = item.image instanceof IVideo;
            // TYPE_ALL keeps everything; otherwise an item is kept when its being a video matches
            // type == TYPE_VIDEO, so the video tab keeps videos and the photo tab keeps the rest.
            if (type == TYPE_ALL || (type == TYPE_VIDEO) == video) {
                mShowItems.add(item);
            }
        }
        mAdapter.addAll(mShowItems);
    }

    /**
     * 点选（再点取消）；选满个数即返回
     */
    private void onSelect(ImageItem item) {
        if (item == null) {
            return;
        }
        // A second tap unselects. The remaining picks then move down one slot, so each video is
        // checked again against its new slot: with slots of 5000 and 2000 ms and picks of 6000 and
        // 3000 ms videos, removing the first moves the 3000 ms video to the 5000 ms slot and drops
        // it too; i-- keeps the loop on the item shifted into place.
        if (mSelected.remove(item)) {
            item.selected = false;
            for (int i = 0; mReplaceList != null && i < mSelected.size(); i++) {
                ImageItem next = mSelected.get(i);
                if (next.image instanceof IVideo && ((IVideo) next.image).getDuration() < mReplaceList.get(i).getDuration()) {
                    next.selected = false;
                    mSelected.remove(i--);
                }
            }
            // Refreshes the whole grid because the dropped items can be anywhere in it.
            mAdapter.notifyDataSetChanged();
            updateSelected();
            return;
        }
        // General minimum length for every pick, applied before the per-slot check.
        if (item.image instanceof IVideo && mDuration > 0 && ((IVideo) item.image).getDuration() < mDuration) {
            onToast(getString(R.string.vemultitrack_media_too_short, Utils.ms2s(mDuration)));
            return;
        }
        if (mReplaceList != null && item.image instanceof IVideo) {
            // The next slot index equals the current selection size, so with two picks a video is
            // checked against slot 2.
            int slotDuration = mReplaceList.get(mSelected.size()).getDuration();
            if (((IVideo) item.image).getDuration() < slotDuration) {
                onToast(getString(R.string.vemultitrack_media_too_short, Utils.ms2s(slotDuration)));
                return;
            }
        }
        item.selected = true;
        mSelected.add(item);
        updateSelected();
        // Automatic return happens only in result mode with a positive count, once the count is
        // reached.
        if (mMode != MODE_EDIT && mNum > 0 && mSelected.size() >= mNum) {
            onNext();
        }
    }

    private void updateSelected() {
        // Editor mode or no cap shows just the count, such as "2"; otherwise it shows count and
        // cap, such as "2/3".
        if (mMode == MODE_EDIT || mNum <= 0) {
            mTvSelected.setText(String.format(Locale.getDefault(), "%d", mSelected.size()));
        } else {
            mTvSelected.setText(String.format(Locale.getDefault(), "%d/%d", mSelected.size(), mNum));
        }
        // Next is enabled only with at least one pick, matching the empty check in onNext.
        mBtnNext.setEnabled(mSelected.size() > 0);
    }

    /**
     * 返回选中的：路径列表，或（returnMedia）按选中顺序的媒体
     */
    private void onNext() {
        // Also reached from onSelect, so it repeats the empty check instead of relying on the
        // button state.
        if (mSelected.isEmpty()) {
            return;
        }
        ArrayList<String> paths = new ArrayList<>();
        for (ImageItem item : mSelected) {
            // Paths follow tap order, which every branch below keeps.
            paths.add(item.image.getDataPath());
        }
        if (mMode == MODE_EDIT) {
            // SDK 的授权不通过时 SdkEntry 已提示，留在相册
            if (SdkEntry.editMedia(this, paths, false, -1)) {
                finish();
            }
            return;
        }
        Intent data = new Intent();
        // The first matching branch wins: template slots, then the media-list flag, then
        // returnMedia, then plain paths.
        if (mReplaceList != null) {
            ArrayList<MediaObject> list = new ArrayList<>();
            try {
                for (int i = 0; i < paths.size(); i++) {
                    // Path i is trimmed to the length of slot i, which is the same slot onSelect
                    // checked it against.
                    list.add(createMedia(paths.get(i), mReplaceList.get(i).getDuration()));
                }
            } catch (InvalidArgumentException e) {
                // One failed item cancels the whole result; the screen stays open with the
                // selection kept.
                onToast(getString(R.string.unknown_mistake));
                return;
            }
            data.putParcelableArrayListExtra(EXTRA_MEDIA_LIST, list);
        } else if (mMediaList) {
            ArrayList<MediaObject> list = new ArrayList<>();
            try {
                for (String path : paths) {
                    // A duration of 0 keeps every clip at its full length.
                    list.add(createMedia(path, 0));
                }
            } catch (InvalidArgumentException e) {
                onToast(getString(R.string.unknown_mistake));
                return;
            }
            data.putParcelableArrayListExtra(EXTRA_MEDIA_LIST, list);
        } else if (mReturnMedia) {
            ArrayList<MediaObject> list = new ArrayList<>();
            try {
                for (String path : paths) {
                    // Trimmed to the minimum length; when mDuration is 0 the clips stay whole.
                    list.add(createMedia(path, mDuration));
                }
            } catch (InvalidArgumentException e) {
                onToast(getString(R.string.unknown_mistake));
                return;
            }
            data.putParcelableArrayListExtra(ALBUM_RESULT, list);
        } else {
            data.putStringArrayListExtra(ALBUM_RESULT, paths);
        }
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * @param duration 视频截到的时长（ms），0 为整段
     */
    private MediaObject createMedia(String path, int duration) throws InvalidArgumentException {
        MediaObject media = new MediaObject(this, path);
        // The ms limit is converted with Utils.ms2s before it is compared with the media duration
        // and used as the range end; clips at or under the limit, and a limit of 0 or less, are
        // left whole.
        if (duration > 0 && media.getDuration() > Utils.ms2s(duration)) {
            media.setTimeRange(0, Utils.ms2s(duration));
        }
        return media;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the adapter and the thumbnail cache built in onCreate; the null checks cover
        // fields that were never assigned.
        if (mAdapter != null) {
            mAdapter.recycle();
        }
        if (mFetcher != null) {
            mFetcher.cleanUpCache();
        }
    }
}
