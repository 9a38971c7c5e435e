/*
 * Sticker picker for the video editor: it loads sticker categories from a type URL and a data URL,
 * shows them as a horizontal category strip kept in step with a ViewPager2 of sticker pages, and
 * turns a chosen style into a StickerInfo bound to the editor video. onCreateView runs initView
 * then init, which requests categories; onSort fills mISortApis and calls initPager to build the
 * page adapter. Item taps and download broadcasts go through onStyleItem, and album results
 * through albumSticker; both end in startEdit, which creates or updates mCurrentInfo and exports
 * it via addSticker. onBackPressed commits or discards mCurrentInfo and clears the shared
 * selection state.
 */
package com.pelvovik.fragment.edit;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.pelvovik.R;
import com.pelvovik.adapter.EditDataPageAdapter;
import com.pelvovik.adapter.SortAdapter;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.contracts.ClipImageContract;
import com.pelvovik.contracts.SelectMediaContract;
import com.pelvovik.database.LocalStickerData;
import com.pelvovik.handler.StickerExportHandler;
import com.pelvovik.handler.edit.EditDragHandler;
import com.pelvovik.listener.OnItemClickListener;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.model.ISortApi;
import com.pelvovik.model.SortModelEx;
import com.pelvovik.model.StickerInfo;
import com.pelvovik.model.StyleInfo;
import com.pelvovik.mvp.model.SortModel;
import com.pelvovik.ui.loading.CustomLoadingView;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.Utils;
import com.pelvovik.utils.net.StickerUtils;
import com.alvaza.VirtualVideo;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.MediaObject;
import com.alvaza.utils.Log;
import com.dalrivio.camera.manager.layoutmanager.CenterLayoutManager;

import java.io.File;
import java.util.ArrayList;

/**
 * 贴纸
 */
public class StickerFragment extends BaseFragment {

    public final static String STICKER_IMAGE = "sticker_image";

    /**
     * Bundle keys written by newInstance and read back in onAttach.
     */
    private static final String TYPE_URL = "param_type_url";
    private static final String DATA_URL = "param_data_url";
    private static final String MIN_VER = "param_min_ver";
    private static final String MODE_COVER = "mode_cover";

    /**
     * Album picker launcher registered in onCreateView; its result is a list of picked paths, of
     * which only the first is used.
     */
    private ActivityResultLauncher mAlbumLauncher;
    private ActivityResultLauncher<String> mImageClipLauncher;

    private VideoHandlerListener mListener;
    private ClickListener clickListener;

    private String mTypeUrl;
    private String mDataUrl;
    private int mMinVer;
    private RecyclerView mRvStickerSort;
    private ViewPager2 mViewPager;
    private EditDataPageAdapter mPageAdapter;
    private SortAdapter mSortAdapter;
    private CustomLoadingView mLoadingView;
    /**
     * Read only in onCreateView, so setPadCover must be called before the view is created to hide
     * the bottom menu.
     */
    private boolean isPadCover = false;

    /**
     * Categories from the latest onSort; an index here is both a ViewPager page index and a
     * category strip position.
     */
    private final ArrayList<ISortApi> mISortApis = new ArrayList<>();

    /**
     * mCheckID is the category of the checked sticker, mCurrentID the category being shown,
     * mCheckPosition the item index inside that category's page, and mCurFragmentItem the page
     * index.
     */
    private String mCheckID;
    private String mCurrentID;
    private int mCheckPosition;
    private int mCurFragmentItem = 0;

    /**
     * Passed to EditDataPageAdapter; onCreateView sets it to 5 on pad layouts and 4 otherwise.
     */
    private int count = 4;
    private StickerInfo mCurrentInfo;
    private SortModelEx mStickerModel;
    private EditDragHandler mDragHandler;
    private boolean mEdit = false;
    /**
     * mIsAddSuccess turns true once a downloaded style is bound in startEdit, and onBackPressed
     * deletes the sticker when neither it nor mEdit is set; mIsEdit, set by onEditSticker, keeps
     * startEdit from creating a new StickerInfo.
     */
    private boolean mIsAddSuccess = false, mIsEdit = false;
    private boolean isPad = false;
    private boolean isCoverSticker = false;
    /**
     * Index passed to mDragHandler.edit by albumSticker; starting at -1, the first increment there
     * makes it 0.
     */
    private int stickerSize = -1;
    private boolean isAdd = true;
    /**
     * Makes updateSticker run on the first restyle of an edited sticker; later restyles skip it.
     */
    private boolean isRevise = false;
    /**
     * Keeps restoreSelect from running again until onBackPressed clears the flag.
     */
    private boolean isRestoreSelect = false;

    public interface ClickListener {
        void onClipImage(String sourcePath);
    }

    private void init() {
        // The receiver registered here is unregistered in onDestroy.
        final IntentFilter filter = new IntentFilter();
        filter.addAction("Sticker_download_success");
        if (getContext() != null)
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(mReceiver, filter);

        mRvStickerSort.setLayoutManager(new CenterLayoutManager(getContext(), RecyclerView.HORIZONTAL, false, isPad));
        mSortAdapter = new SortAdapter(Glide.with(this), mContext);
        mRvStickerSort.setAdapter(mSortAdapter);
        mSortAdapter.setPoint();
        mSortAdapter.setOnItemClickListener((OnItemClickListener<String>) (position, item) -> {
            mRvStickerSort.smoothScrollToPosition(position);
            mCurrentID = item;
            // The old page index is kept first because the page-change callback can overwrite
            // mCurFragmentItem during setCurrentItem, and setChecked needs both the old and the
            // new page.
            int lastItem = mCurFragmentItem;
            if (mViewPager.getCurrentItem() != position) {
                mViewPager.setCurrentItem(position, true);
            }
            if (mPageAdapter != null) {
                mPageAdapter.setChecked(lastItem, position);
                mPageAdapter.scrollToPosition(position, 0);
            }
            mCurFragmentItem = position;
        });

        //设置分类   对于分类接口获取到的数据绑定
        if (!TextUtils.isEmpty(mTypeUrl) && !TextUtils.isEmpty(mDataUrl)) {
            mStickerModel = new SortModelEx(getContext(), mTypeUrl, mDataUrl, "stickers", new SortModel.SortCallBack() {
                @Override
                public void onFailed(String msg) {
                    mLoadingView.setVisibility(View.VISIBLE);
                    mLoadingView.loadError(msg);
                }

                @Override
                public void onSort(ArrayList<ISortApi> list) {
                    // The list is cleared before refilling because a reload can call onSort again;
                    // the strip adapter gets its own new list holding the same entries.
                    mISortApis.clear();

                    final ArrayList<ISortApi> sortModels = new ArrayList<>();
                    sortModels.addAll(list);
                    mSortAdapter.addAll(sortModels, 0);
                    mSortAdapter.setCurrent(mCheckID);

                    mISortApis.addAll(list);
                    // An empty category list is routed to onFailed with the data_null message, so
                    // no pager is built.
                    if (mISortApis.size() <= 0) {
                        onFailed(getString(R.string.data_null));
                    } else {
                        initPager();
                    }
                }
            });
            // Results arrive through the callback above; reloadLoading reissues this same request.
            mStickerModel.getApiSort(mMinVer);
        } else {
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.loadError(getString(R.string.url_null), false);
        }
    }

    private void initPager() {
        mRvStickerSort.setVisibility(mISortApis.size() <= 0 ? View.GONE : View.VISIBLE);

        // The previous adapter is recycled before being replaced, since initPager runs on every
        // successful onSort.
        if (mPageAdapter != null) {
            mPageAdapter.recycler();
        }
        // When a sticker is being edited, the pager opens on its category; getChecked can be
        // negative when that category is not found, which the next check clamps to page 0.
        if (mCurrentInfo != null) {
            mSortAdapter.setCurrent(mCurrentInfo.getCategory());
            mCurFragmentItem = mSortAdapter.getChecked();
        }
        if (mCurFragmentItem < 0) {
            mCurFragmentItem = 0;
        }
        mPageAdapter = new EditDataPageAdapter(StickerFragment.this, mISortApis, mDataUrl, "stickers", false, count, new DataSelectionFragment.OnSelectionListener() {
            @Override
            public void onData(int loadPosition, ArrayList list) {
                // Only the load of the page being shown matters; it hides the loading view and,
                // for an edited sticker whose category matches this page, checks its resource and
                // derives mCheckPosition from its resource id so a later onStyleItem reads the
                // right item.
                if (loadPosition == mCurFragmentItem) {
                    mLoadingView.setVisibility(View.GONE);
                    mCurrentID = mISortApis.get(loadPosition).getId();
                    if (mCurrentInfo != null && mCurrentInfo.getCategory().equals(mCurrentID)) {
                        mCheckID = mCurrentInfo.getCategory();
                        mSortAdapter.setCurrent(mCurrentInfo.getCategory());
                        final int position = mSortAdapter.getChecked();
                        if (position >= 0) {
                            mPageAdapter.setChecked(mCurFragmentItem, position);
                            mCurFragmentItem = position;
                            mRvStickerSort.smoothScrollToPosition(position);
                        }
                        mViewPager.setCurrentItem(mCurFragmentItem, false);

                        mPageAdapter.setPosition(mCurFragmentItem, mCurrentInfo.getResourceId());
                        mCheckPosition = mPageAdapter.getPosition(mCurFragmentItem, mCurrentInfo.getResourceId());
                    }
                }
            }

            @Override
            public void onItemClick(int position, Object item, ISortApi name) {
                // An existing sticker is checked at its own start time, a new one at the playhead;
                // isCanAdd decides whether the tap is accepted at all.
                int time = mCurrentInfo == null ? mListener.getCurrentPosition() : mCurrentInfo.getStart();
                if (mListener.isCanAdd(time)) {
                    // Clears the check on another category page so only one page shows a checked
                    // item.
                    if (mCheckID != null && !TextUtils.equals(mCheckID, name.getId())) {
                        mPageAdapter.clearLastCheck(mCheckID);
                    }
                    mCurrentID = (name.getId());
                    mCheckID = mCurrentID;
                    mCheckPosition = position;
                    onStyleItem();
                }
            }
        });
        mViewPager.setAdapter(mPageAdapter);
        mViewPager.setCurrentItem(mCurFragmentItem, false);

        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swipes keep the page index, category id and strip highlight in sync.
                mCurFragmentItem = position;
                mCurrentID = mISortApis.get(position).getId();

                mSortAdapter.setCurrent(mCurrentID);
                mRvStickerSort.smoothScrollToPosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // Broadcasts are acted on only while isRunning is set; onBackPressed clears it.
            if (isRunning && TextUtils.equals("Sticker_download_success", action)) {
                // The downloaded item index comes from the extra, -1 when absent; the category is
                // taken from the strip's current item.
                mCheckPosition = intent.getIntExtra("downloaded_item_position", -1);
                mCurrentID = mSortAdapter.getItem().getId();
                mCheckID = mCurrentID;
                mPageAdapter.setPosition(mCurrentID, mCheckPosition);
                onStyleItem();
            }
        }
    };

    private void initView() {
        mRvStickerSort = (RecyclerView) $(R.id.sticker_sort);
        mViewPager = (ViewPager2) $(R.id.viewpager);
        mLoadingView = (CustomLoadingView) $(R.id.loading);
        // Cancel behaves like the confirm button, and reload reports false when no model exists
        // because the URLs were missing.
        mLoadingView.setListener(new CustomLoadingView.OnCustomLoadingListener() {
            @Override
            public void onCancel() {
                onBackPressed();
            }

            @Override
            public boolean reloadLoading() {
                if (mStickerModel != null) {
                    mStickerModel.getApiSort(mMinVer);
                    return true;
                }
                return false;
            }
        });
    }

    public static StickerFragment newInstance(String typeUrl, String dataUrl, int version, boolean cover) {
        StickerFragment fragment = new StickerFragment();
        Bundle args = new Bundle();
        args.putString(TYPE_URL, typeUrl);
        args.putString(DATA_URL, dataUrl);
        args.putInt(MIN_VER, version);
        args.putBoolean(MODE_COVER, cover);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 进入本地图片选择模块  点击
     */
    private void onLocalSticker() {
        // Results come back to the mAlbumLauncher callback registered in onCreateView.
        mAlbumLauncher.launch(new SelectMediaContract.IParam(2, false));
    }

    /**
     * 点击item事件
     */
    private void onStyleItem() {
        // The style is looked up by page index and item index, so mCurFragmentItem and
        // mCheckPosition must already point at the tapped item; playback pauses before editing.
        mSortAdapter.setCurrent(mCurrentID);
        StyleInfo mStyleInfo = (StyleInfo) mPageAdapter.getObject(mCurFragmentItem, mCheckPosition);

        mListener.onVideoPause();

        startEdit(mStyleInfo);
        if (mDragHandler != null) {
            mDragHandler.onGetPosition(mListener.getCurrentPosition());
        }
        // Runs after startEdit because startEdit may have created or replaced mCurrentInfo.
        if (mDragHandler != null) {
            mDragHandler.editStickerInfo(mCurrentInfo);
        }
    }

    /**
     * 恢复上一次选择
     */
    private void restoreSelect() {
        // With an edited sticker, the pager and strip move to its category and its resource is
        // checked; without one, everything resets to the first category and the item check is
        // cleared with -1.
        if (mCurrentInfo != null) {
            mCheckID = mCurrentInfo.getCategory();
            mSortAdapter.setCurrent(mCurrentInfo.getCategory());
            int position = mSortAdapter.getChecked();
            if (position >= 0) {
                mPageAdapter.setChecked(mCurFragmentItem, position);
                mCurFragmentItem = position;
                mRvStickerSort.smoothScrollToPosition(position);
            }
            mViewPager.setCurrentItem(mCurFragmentItem, false);

            //设置position
            mPageAdapter.setPosition(mCurFragmentItem, mCurrentInfo.getResourceId());
            mCheckPosition = mPageAdapter.getPosition(mCurFragmentItem, mCurrentInfo.getResourceId());
        } else {
            mSortAdapter.setLastCheck(0);
            mRvStickerSort.smoothScrollToPosition(0);//分类

            mViewPager.setCurrentItem(0, true);//viewpager
            mPageAdapter.setChecked(mCurFragmentItem, 0);
            mCurrentID = mSortAdapter.getCurrent();
            mPageAdapter.setPosition(mCurrentID, -1);
            mPageAdapter.scrollToPosition(0, 0);
            mCurFragmentItem = 0;
        }
    }

    private void addSticker() {
        // Exports only when the sticker's style is known and downloaded; otherwise it logs and
        // leaves the video unchanged.
        if (mCurrentInfo != null) {
            int style = mCurrentInfo.getStyleId();
            final StyleInfo styleInfo = StickerUtils.getInstance().getStyleInfo(style, mCurrentInfo.getResourceId());
            if (styleInfo == null || !styleInfo.isdownloaded) {
                Log.e(TAG, "onSaveListener : error");
                return;
            }
            bindLiteList(mCurrentInfo);
        }
    }

    private void bindLiteList(StickerInfo info) {
        if (info == null)
            return;

        // The preview aspect comes from the player container, so a 1080 by 1920 container gives
        // 0.5625; old objects are removed from the editor video before the export handler rebuilds
        // them.
        View mPlayer = mListener.getContainer();
        int w = mPlayer.getWidth();
        int h = mPlayer.getHeight();
        info.setPreviewAsp(w / (float) h);
        info.setParent((float) w, (float) h);
        VirtualVideo mVirtualVideo = mListener.getEditorVideo();
        info.removeListLiteObject(mVirtualVideo);

        StickerExportHandler mExportHandler = new StickerExportHandler(mContext, info, w, h);
        mExportHandler.export(mVirtualVideo);
    }

    public void setDragHandler(EditDragHandler mDragHandler) {
        this.mDragHandler = mDragHandler;
    }

    /**
     * Clamps progress to 16..35, shifts it to 0..19 and maps it linearly onto 0.2..2.8; the
     * default 20 becomes 4 and gives 0.2 + 2.6 * 4 / 19, about 0.747.
     */
    private float getCustomSize(int progress) {
        progress = Math.min(35, Math.max(16, progress)) - 16;

        float baseSize = 0.2f;
        float offsetSize = 2.6f * progress / 19f;
        return baseSize + offsetSize;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mTypeUrl = bundle.getString(TYPE_URL);
            mDataUrl = bundle.getString(DATA_URL);
            mMinVer = bundle.getInt(MIN_VER);
            isCoverSticker = bundle.getBoolean(MODE_COVER);
            // In cover mode the listener is not taken from the context and must come from
            // setListener.
            if (!isCoverSticker) {
                mListener = (VideoHandlerListener) context;
            }
        }
    }

    @Override
    public int onBackPressed() {
        isRestoreSelect = false;

        // On phone layouts a sticker that is not being edited is handed to the param handler on
        // exit.
        if (mCurrentInfo != null && !isPad && !mIsEdit)
            mListener.getParamHandler().addSticker(mCurrentInfo, true);

        // A new sticker whose style never bound (for example, one still downloading) is deleted
        // again and the delete recorded as a step.
        if (!mEdit && !mIsAddSuccess && mCurrentInfo != null) {
            if (mListener.getParamHandler().deleteSticker(mCurrentInfo))
                mListener.getParamHandler().onDeleteStep();
        }
        mListener.onSure(false);
        if (mCurrentInfo != null) {
            if (!isPad)
                mListener.onSelectData(mCurrentInfo.getId());
        }

        // All selection state is cleared so the next opening starts fresh; the return value is
        // always -1.
        mCurrentInfo = null;
        isRunning = false;
        mIsEdit = false;
        return -1;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Pad and phone layouts differ in the layout inflated and in the count passed to the page
        // adapter.
        isPad = SdkEntry.getSdkService().getUIConfig().isPad();

        if (isPad) {
            count = 5;
            mRoot = inflater.inflate(R.layout.fragment_edit_pad_sticker, container, false);
        } else {
            count = 4;
            mRoot = inflater.inflate(R.layout.fragment_edit_sticker, container, false);
        }

        mImageClipLauncher = registerForActivityResult(new ClipImageContract(), result -> {
                    // The clipped result is handled 100 ms later, after the launcher has returned.
                    mRoot.postDelayed(() -> {
                        albumSticker(result);
                    }, 100);
                }
        );

        mAlbumLauncher = registerForActivityResult(new SelectMediaContract(), result -> {
            if (result != null && result.size() > 0) {
                String imagePath = result.get(0);
                try {
                    MediaObject mediaObject = new MediaObject(imagePath);
                    // Motion images skip clipping; still images go to clickListener when one is
                    // set and to the clip launcher otherwise, and both paths end in albumSticker.
                    if (mediaObject.isMotionImage()) {
                        mRoot.postDelayed(() -> {
                            albumSticker(imagePath);
                        }, 100);
                    } else {
                        if (null != clickListener)
                            clickListener.onClipImage(imagePath);
                        else
                            mImageClipLauncher.launch(imagePath);
                    }
                } catch (InvalidArgumentException e) {
                    // A path that MediaObject rejects shows the format error toast.
                    e.printStackTrace();
                    onToast(getString(R.string.error_format));
                }
            }
        });

        $(R.id.sort_none).setOnClickListener(v -> {
            onLocalSticker();
        });
        $(R.id.btnSure).setOnClickListener(v -> {
            onBackPressed();
        });

        TextView mTitle = (TextView) $(R.id.tvTitle);
        mTitle.setText(R.string.edit_menu_sticker);

        // initView must run first because init uses the views it looks up.
        initView();
        init();

        if (isPad && isPadCover) {
            $(R.id.menu_bottom).setVisibility(View.GONE);
        }
        return mRoot;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getContext() != null)
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mReceiver);
        if (mStickerModel != null)
            mStickerModel.recycle();
    }

    /**
     * 编辑贴纸
     *
     * @param info 贴纸
     */
    public void onEditSticker(StickerInfo info) {
        mCurrentInfo = info;
        mEdit = true;
        mIsEdit = true;

        // On pad the selection is restored at once, and only once until onBackPressed clears
        // isRestoreSelect.
        if (isPad && info != null && !isRestoreSelect) {
            mIsAddSuccess = false;
            isRestoreSelect = true;
            restoreSelect();
            isRunning = true;
        }
    }

    public void setListener(VideoHandlerListener listener) {
        mListener = listener;
    }

    private void startEdit(StyleInfo info) {
        if (info == null)
            return;

        int index = 0;

        // A new StickerInfo is made when nothing is being edited, and on pad for every pick unless
        // onEditSticker set mIsEdit.
        if ((mCurrentInfo == null || isPad) && !mIsEdit) {
            mEdit = false;

            mCurrentInfo = new StickerInfo();
            // The range starts 50 ms before the playhead, clamped at 0, and lasts up to 3000 ms
            // but stops before the theme tail; with playhead 10000, duration 12000 and theme tail
            // 500 it becomes 9950..11500.
            int time = mListener.getCurrentPosition() - 50;
            if (time < 0) {
                time = 0;
            }
            final int end = Math.min(time + 3000, mListener.getDuration() - mListener.getParamHandler().getThemeLast());
            // Ranges shorter than 100 ms are refused with a toast and the new info is dropped.
            if (end - time < 100) {
                onToast(getString(R.string.add_failed));
                mCurrentInfo = null;
                return;
            }

            // When bound, the range from getIndexTime replaces the computed one.
            if (mListener.isBind()) {
                int[] indexTime = mListener.getIndexTime();
                mCurrentInfo.setTimelineRange(indexTime[0], indexTime[1]);
            } else {
                mCurrentInfo.setTimelineRange(time, end);
            }
            mCurrentInfo.setId(Utils.getRandomId());

            if (isPad) {
                // On pad the sticker is added at once, and the returned index is later given to
                // mDragHandler.edit in cover mode.
                index = mListener.getParamHandler().addSticker(mCurrentInfo, !mEdit);
                mListener.onEditSelectData(mCurrentInfo.getId());
            }
            mListener.updateName(mCurrentInfo.getId(), info.icon);
        } else {
            if (mEdit && !isRevise) {
                isRevise = true;
                mListener.getParamHandler().updateSticker(mCurrentInfo);
            }
            mListener.updateName(mCurrentInfo.getId(), info.icon);
        }

        //下载完毕，进行绑定
        if (info.isdownloaded) {
            mIsAddSuccess = true;
            mCurrentInfo.removeListLiteObject(mListener.getEditorVideo());
            mCurrentInfo.setStyleId(info.pid);
            mCurrentInfo.setCategory(info.category, info.icon);
            mCurrentInfo.setResourceId(info.resourceId);
            // The existing rectangle keeps its center and its larger side while the other side
            // follows the source aspect; a 200 by 100 rectangle with proportion 2 becomes 200 wide
            // and 100 high.
            if (info.srcWidth > 0 && info.srcHeight > 0) {
                final RectF rf = mCurrentInfo.getRectOriginal();
                if (rf != null && !rf.isEmpty()) {
                    double rf_proportion = info.srcWidth / info.srcHeight;

                    float min = Math.max(rf.width(), rf.height());
                    final PointF center = new PointF(rf.centerX(), rf.centerY());

                    float min_width, min_height;

                    if (rf_proportion > 1) {
                        min_width = min;
                        min_height = (float) (min / rf_proportion);
                    } else {
                        min_width = (float) (min * rf_proportion);
                        min_height = min;
                    }

                    rf.set(center.x - min_width / 2, center.y - min_height / 2, center.x + min_width / 2, center.y + min_height / 2);
                }
            }

            // Size is set only for new stickers so an edited one keeps its scale; without a preset
            // width, progress 20 gives about 0.747.
            if (!mEdit) {
                if (info.isSetSizeW()) {
                    mCurrentInfo.setDisf(info.disf);
                } else {
                    final int progress = 20;
                    mCurrentInfo.setDisf(getCustomSize(progress));
                }
            }

            addSticker();
            if (isCoverSticker) {
                mDragHandler.edit(index, 31);
            }
        } else {
            // The style is not downloaded yet; onDown gets the page and item, and a later
            // Sticker_download_success broadcast reruns onStyleItem through mReceiver.
            mPageAdapter.onDown(mCurFragmentItem, mCheckPosition);
        }
    }

    /**
     * 选择自定义上传的贴纸效果  加入贴纸
     *
     * @param path 本地解析的图片路径
     */
    public void albumSticker(String path) {
        try {
            // A local image becomes a StyleInfo stored under the special path, is registered in
            // StickerUtils and LocalStickerData, and then takes the same startEdit path as catalog
            // stickers.
            MediaObject mMediaObject = new MediaObject(getContext(), path);
            StyleInfo info = StickerUtils.getInstance().media2Sticker(getContext(), mMediaObject, new File(PathUtils.getRdSpecialPath()));
            StickerUtils.getInstance().putStyleInfo(info);
            LocalStickerData.getInstance().replace(info);
            mListener.onVideoPause();

            startEdit(info);
            // Custom stickers belong to no page, so the item check is cleared.
            mCheckPosition = -1;
            mPageAdapter.setPosition(mCurrentID, -1);
            if (mDragHandler != null) {
                mDragHandler.onGetPosition(mListener.getCurrentPosition());
            }
            if (mDragHandler != null && StickerUtils.getInstance().getStyleInfoList().size() - 1 >= 0) {
                // stickerSize advances only once per setIsAdd call, so repeated picks reuse the
                // same drag index.
                if (isAdd) {
                    stickerSize++;
                    isAdd = false;
                }
                mDragHandler.edit(stickerSize, 31);
            }
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
        }
    }

    public void deleteSticker() {
        // The drag handler saves before the sticker is removed, then the deletion is recorded, the
        // draft saved and the editor refreshed.
        mDragHandler.onSave();

        if (mCurrentInfo != null) {
            mListener.getParamHandler().deleteSFSticker(mCurrentInfo);
            mListener.getParamHandler().onDeleteStep();
            mListener.getParamHandler().onSaveDraft(3);
            mCurrentInfo.removeListLiteObject(mListener.getEditorVideo());
        }
        mListener.getEditor().refresh();
        mCurrentInfo = null;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is shown again with a built pager, the selection is restored in a post
        // on the pager, after its pending layout, and isRunning is turned back on.
        if (!hidden && mPageAdapter != null && !isRestoreSelect) {
            mViewPager.post(() -> {
                isRestoreSelect = true;
                mIsAddSuccess = false;
                restoreSelect();
                isRunning = true;
            });
        }
    }

    public void setPadCover() {
        isPadCover = true;
    }

    public void setStickerSize(int size) {
        stickerSize = size;
    }

    /**
     * Lets albumSticker advance stickerSize once more on the next pick.
     */
    public void setIsAdd() {
        isAdd = true;
    }

    /**
     * When set, still images from the album go to this listener instead of the built-in clip
     * launcher.
     */
    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
