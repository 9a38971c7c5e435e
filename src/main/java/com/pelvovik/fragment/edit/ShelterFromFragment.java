/*
 * Lets the user cover faces in the edited video with stickers that are picked from categories
 * loaded over the network. SortModelEx fetches the categories from the type URL and data URL into
 * a horizontal tab strip, and the tab strip is kept in step with a ViewPager2 in which each page
 * shows the items of one category. When the user taps an item, or a local broadcast reports that a
 * download has finished, the item's file is turned into a sticker style. That style is then either
 * placed as one sticker per face that has no sticker yet, or used to restyle the stickers already
 * present. Face detection on the current frame runs through the shared ThumbnailUtils, whose
 * callback fills mKeyList and mFaceInfo. mStickerInfos collects the stickers being worked on and
 * is cleared when the user leaves.
 */
package com.pelvovik.fragment.edit;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.pelvovik.R;
import com.pelvovik.adapter.EditDataPageAdapter;
import com.pelvovik.adapter.SortAdapter;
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
import com.pelvovik.ui.dialog.AlertDialog;
import com.pelvovik.ui.loading.CustomLoadingView;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.Utils;
import com.pelvovik.utils.face.FaceInfo;
import com.pelvovik.utils.face.ThumbnailUtils;
import com.pelvovik.utils.net.StickerUtils;
import com.alvaza.VirtualVideo;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.MediaObject;
import com.dalrivio.camera.manager.layoutmanager.CenterLayoutManager;

import java.io.File;
import java.util.ArrayList;

public class ShelterFromFragment extends BaseFragment {

    /**
     * Set from the host context in onAttach, or later through setListener. It supplies the editor
     * video, the parameter handler, the preview container and the current time, and nearly every
     * method depends on it.
     */
    private VideoHandlerListener mListener;
    private static final String TYPE_URL = "param_type_url";
    private static final String DATA_URL = "param_data_url";
    private static final String MIN_VER = "param_min_ver";
    private String mTypeUrl;
    private String mDataUrl;
    /**
     * Id of the category whose page is current. mCheckID is the category that holds the checked
     * item and is restored into the tab strip after a reload.
     */
    private String mCurrentID;
    private int mMinVer;
    private EditDragHandler mDragHandler;
    private RecyclerView mRvStickerSort;
    private ViewPager2 mViewPager;
    private CustomLoadingView mLoadingView;
    private SortModelEx mStickerModel;
    private StickerInfo mCurrentInfo;
    private EditDataPageAdapter mPageAdapter;
    /**
     * Index of the current ViewPager page; page i corresponds to entry i of mISortApis.
     */
    private int mCurFragmentItem = 0;
    private final ArrayList<ISortApi> mISortApis = new ArrayList<>();
    private int count = 4;

    /**
     * Index of the checked item inside the current page, where -1 means no item is checked.
     */
    private int mCheckPosition;
    private String mCheckID;
    private FrameLayout mFrameLayout;
    /**
     * True after onEditSticker and false again after onBackPressed. While true, a picked style
     * restyles mCurrentInfo instead of adding stickers.
     */
    private boolean mEdit = false;
    private SortAdapter mSortAdapter;

    /**
     * The three values are stored as fragment arguments and read back in onAttach.
     */
    public static ShelterFromFragment newInstance(String urlType, String urlData, int minVer) {
        ShelterFromFragment fragment = new ShelterFromFragment();
        Bundle args = new Bundle();
        args.putString(TYPE_URL, urlType);
        args.putString(DATA_URL, urlData);
        args.putInt(MIN_VER, minVer);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle bundle = getArguments();
        if (null != bundle) {
            mTypeUrl = bundle.getString(TYPE_URL);
            mDataUrl = bundle.getString(DATA_URL);
            mMinVer = bundle.getInt(MIN_VER);
        }
        // The cast throws ClassCastException unless the host context implements
        // VideoHandlerListener.
        mListener = (VideoHandlerListener) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fragment_edit_shelter_from, container, false);
        View btnSure = $(R.id.btnSure);
        btnSure.setOnClickListener(v -> onBackPressed());
        // Removes every sticker in the current session from the parameter handler, deletes its
        // lite objects and its PIP from the editor video, clears the page selection and records a
        // delete step.
        $(R.id.sort_none).setOnClickListener(v -> {
            for (StickerInfo info : mStickerInfos) {
                mListener.getParamHandler().deleteSticker(info);
                info.removeListLiteObject(mListener.getEditorVideo());
                mListener.getEditorVideo().deletePIP(info.getPip(),true);
            }
            mPageAdapter.setPosition(mCurrentID, -1);
            mListener.getParamHandler().onDeleteStep();
            mStickerInfos.clear();
        });
        // initView must run first because initFace reads the size of mFrameLayout, which initView
        // assigns.
        initView();
        initFace();
        init();
        return mRoot;
    }

    @Override
    public int onBackPressed() {
        if(mListener.isPlaying()) mListener.onVideoPause();
        mStickerInfos.clear();
        mListener.onSure(false);
        mCurrentInfo = null;
        mEdit = false;
        isRunning = false;
        mFaceInfo = null;
        mKeyList.clear();
        ThumbnailUtils.getInstance().recycle();
        return -1;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mStickerModel != null) {
            mStickerModel.recycle();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in init, which runs from onCreateView, so the receiver lives
        // exactly as long as the view.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mReceiver);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Faces are detected again on each reveal, because the playback position may have
            // changed while the fragment was hidden.
            initFace();
            // Before the page adapter exists, initPager() restores the selection instead.
            if (mPageAdapter != null) {
                restoreSelect();
            }
            if (mCurrentInfo != null) mDragHandler.editSticker(mCurrentInfo);
            isRunning = true;
        }
    }

    /**
     * Handles download-finished broadcasts, but only while isRunning is true. The category comes
     * from the tab strip's getItem and the item index from the extra, which defaults to -1.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (isRunning && TextUtils.equals("Sticker_download_success", action)) {
                mCheckPosition = intent.getIntExtra("downloaded_item_position", -1);
                mCurrentID = mCheckID = mSortAdapter.getItem().getId();
                mPageAdapter.setPosition(mCurrentID, mCheckPosition);
                // The alert appears when detection never produced face info, or when it found no
                // uncovered faces while no stickers are being worked on and nothing is being
                // edited. For example, with two existing stickers and no uncovered faces, the
                // style still goes on to be applied.
                if (mFaceInfo == null || (mFaceInfo.getFaceKeyList().size() <= 0 && mStickerInfos.size() <= 0 && !mEdit)) {
                    noFace();
                    return;
                }
                onStyleItem();
            }
        }
    };

    /**
     * Must be called before a sticker is added or edited, since those paths call mDragHandler.
     * Deleting in edit mode leaves at once; otherwise the fragment leaves only when the last
     * working sticker is removed.
     */
    public void setDragHandler(EditDragHandler handler) {
        this.mDragHandler = handler;
        this.mDragHandler.setOnDeleteListener(sticker -> {
            mPageAdapter.setPosition(mCurrentID, -1);
            if (mEdit) {
                onBackPressed();
                return;
            }
            mStickerInfos.remove((StickerInfo) sticker);
            if (mStickerInfos.size() == 0) {
                onBackPressed();
            }
        });
    }

    public void setListener(VideoHandlerListener listener) {
        this.mListener = listener;
    }

    /**
     * Puts the fragment into edit mode for one existing sticker and re-selects its category and
     * item when both adapters already exist.
     */
    public void onEditSticker(StickerInfo info) {
        this.mCurrentInfo = info;
        this.mEdit = true;
        // Before the category and page adapters exist, initPager() restores the selection from
        // mCurrentInfo instead.
        if (mCurrentInfo != null && mSortAdapter != null && mPageAdapter != null) {
            restoreSelect();
            isRunning = true;
        }
    }

    private void initView() {
        mFrameLayout = mListener.getContainer();
        mRvStickerSort = (RecyclerView) $(R.id.sticker_sort);
        mViewPager = (ViewPager2) $(R.id.viewpager);
        mLoadingView = (CustomLoadingView) $(R.id.loading);
        mLoadingView.setListener(new CustomLoadingView.OnCustomLoadingListener() {
            @Override
            public void onCancel() {
                onBackPressed();
            }

            // A retry is possible only once the model exists, that is, when both URLs were
            // non-empty in init.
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

    private void init() {
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(mReceiver, new IntentFilter("Sticker_download_success"));
        mRvStickerSort.setLayoutManager(new CenterLayoutManager(getContext(), LinearLayout.HORIZONTAL, false, false));
        mSortAdapter = new SortAdapter(Glide.with(this), getContext());
        mRvStickerSort.setAdapter(mSortAdapter);
        mSortAdapter.setPoint();
        // lastItem is read before mCurFragmentItem is updated, so setChecked can move the checked
        // marker from the old page to the new one.
        mSortAdapter.setOnItemClickListener((OnItemClickListener<String>) (position, id) -> {
            mRvStickerSort.smoothScrollToPosition(position);
            mCurrentID = id;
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
        // With either URL empty, nothing is fetched and an error is shown at once, with false
        // passed to loadError.
        if (TextUtils.isEmpty(mTypeUrl) || TextUtils.isEmpty(mDataUrl)) {
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.loadError(getString(R.string.url_null), false);
        } else {
            mStickerModel = new SortModelEx(getContext(), mTypeUrl, mDataUrl, "effect_faceblock", new SortModel.SortCallBack() {
                @Override
                public void onSort(ArrayList<ISortApi> apilist) {
                    mISortApis.clear();
                    ArrayList<ISortApi> list = new ArrayList<>();
                    list.addAll(apilist);
                    mSortAdapter.addAll(list, 0);
                    mSortAdapter.setCurrent(mCheckID);
                    mLoadingView.setVisibility(View.GONE);
                    mISortApis.addAll(apilist);
                    if (mISortApis.size() <= 0) {
                        onFailed(getString(R.string.data_null));
                        return;
                    }
                    initPager();
                }

                @Override
                public void onFailed(String error) {
                    mLoadingView.setVisibility(View.VISIBLE);
                    mLoadingView.loadError(error);
                }
            });
            mStickerModel.getApiSort(mMinVer);
        }
    }

    // 初始化Pager
    private void initPager() {
        mRvStickerSort.setVisibility(mISortApis.size() <= 0 ? View.GONE : View.VISIBLE);
        // On a reload, the previous page adapter is recycled before it is replaced.
        if (mPageAdapter != null) {
            mPageAdapter.recycler();
        }
        // In edit mode the pager opens on the sticker's category. If getChecked returns a negative
        // index, the check below clamps it to page 0.
        if (mCurrentInfo != null) {
            mSortAdapter.setCurrent(mCurrentInfo.getCategory());
            mCurFragmentItem = mSortAdapter.getChecked();
        }
        if (mCurFragmentItem < 0) {
            mCurFragmentItem = 0;
        }
        mPageAdapter = new EditDataPageAdapter(this, mISortApis, mDataUrl, "effect_faceblock", false, count, new DataSelectionFragment.OnSelectionListener() {
            @Override
            public void onData(final int position, ArrayList list) {
                if (position != mCurFragmentItem) {
                    return;
                }
                mLoadingView.setVisibility(View.GONE);
                mCurrentID = mISortApis.get(position).getId();
                if (mCurrentInfo != null && mCurrentInfo.getCategory().equals(mCurrentID)) {
                    mCheckID = mCurrentInfo.getCategory();
                    mSortAdapter.setCurrent(mCurrentInfo.getCategory());
                    int pos = mSortAdapter.getChecked();
                    if (pos >= 0) {
                        mPageAdapter.setChecked(mCurFragmentItem, pos);
                        mCurFragmentItem = pos;
                        mRvStickerSort.smoothScrollToPosition(pos);
                    }
                    mViewPager.setCurrentItem(mCurFragmentItem, false);
                    mPageAdapter.setPosition(mCurFragmentItem, mCurrentInfo.getResourceId());
                    mCheckPosition = mPageAdapter.getPosition(mCurFragmentItem, mCurrentInfo.getResourceId());
                }
            }

            @Override
            public void onItemClick(int position, Object object, ISortApi iSortApi) {
                mCurrentID = iSortApi.getId();
                mCheckID = mCurrentID;
                mCheckPosition = position;
                mPageAdapter.setPosition(mCurrentID, mCheckPosition);
                if (mFaceInfo == null || (mFaceInfo.getFaceKeyList().size() <= 0 && mStickerInfos.size() <= 0 && !mEdit)) {
                    noFace();
                    return;
                }
                onStyleItem();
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
                // A swipe keeps the tab strip and mCurrentID in step with the page shown.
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

    private void onStyleItem() {
        mSortAdapter.setCurrent(mCurrentID);
        // Looks up the object at the current page and checked item and casts it to StyleInfo. With
        // mCheckPosition at -1 this depends on how getObject treats that index.
        StyleInfo si = (StyleInfo) mPageAdapter.getObject(mCurFragmentItem, mCheckPosition);
        albumSticker(si);
    }

    private final ArrayList<StickerInfo> mStickerInfos = new ArrayList<>();
    private FaceInfo mFaceInfo;
    private final ArrayList<String> mKeyList = new ArrayList<>();

    /**
     * Builds a MediaObject from the item's local file and converts it into a sticker style under
     * getRdSpecialPath. shelterId records the source resource id, and the style is registered with
     * StickerUtils and LocalStickerData. If MediaObject throws InvalidArgumentException, the trace
     * is printed and nothing is applied.
     */
    public void albumSticker(StyleInfo info) {
        try {
            MediaObject obj = new MediaObject(getContext(), info.mlocalpath);
            StyleInfo si = StickerUtils.getInstance().media2Sticker(getContext(), obj, new File(PathUtils.getRdSpecialPath()));
            si.shelterId = info.resourceId;
            StickerUtils.getInstance().getStyleInfoList().add(si);
            LocalStickerData.getInstance().replace(si);
            if (!mEdit) {
                addSticker(si);
            } else {
                editSticker(mCurrentInfo, si);
            }
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Has three cases. With no working stickers and uncovered faces, one sticker is created per
     * face. With no working stickers and no uncovered faces, the existing stickers are loaded and
     * the user is asked to choose one. With working stickers, the selected sticker or all of them
     * take the new style.
     */
    private void addSticker(StyleInfo info) {
        if (info == null) {
            return;
        }
        if (mStickerInfos.size() == 0) {
            if (mKeyList.size() > 0) {
                // The step is saved before any sticker is added, so a single undo removes all the
                // copies made below. The value 31 is passed through as given.
                mListener.getParamHandler().onSaveStep(getResources().getString(R.string.prompt_add), 31);
                StickerInfo stickerInfo = new StickerInfo();
                // Index 0 of the returned pair is used as the start of the timeline range and
                // index 1 as the end.
                int[] iArr = mListener.getIndexTime();
                stickerInfo.setStickerType(1);
                stickerInfo.setTimelineRange(iArr[0], iArr[1]);
                stickerInfo.setStyleId(info.pid);
                stickerInfo.setCategory(info.category, info.icon);
                stickerInfo.setResourceId(info.resourceId);
                stickerInfo.setShelterId(info.shelterId);
                // The loop count comes from mKeyList but each face's data is read by the same
                // index from mFaceInfo's key list. The callback removes matched faces from both
                // lists so that they shrink together.
                for (int i = 0; i < mKeyList.size(); i++) {
                    // Each face gets its own copy with a fresh random id, so the stickers can be
                    // edited and deleted one by one.
                    StickerInfo copy = stickerInfo.copy();
                    copy.setId(Utils.getRandomId());
                    copy.setFaceKey(mFaceInfo.getFaceKeyList().get(i).getKey());
                    copy.setFaceBitmapPath(mFaceInfo.getFaceKeyList().get(i).getBitmapPath());
                    mListener.updateName(copy.getId(), info.icon);
                    mListener.getParamHandler().addSticker(copy, false);
                    RectF rectF = mFaceInfo.getFaceKeyList().get(i).getRectF();
                    // The face rectangle is in 0..1 units: the centre is stored as is, and the
                    // rectangle is scaled to container pixels. For example, left 0.25 on a
                    // 1080-pixel-wide container gives 270.
                    copy.setCenterxy(new float[]{rectF.centerX(), rectF.centerY()});
                    RectF rectF2 = new RectF();
                    rectF2.left = rectF.left * mFrameLayout.getWidth();
                    rectF2.top = rectF.top * mFrameLayout.getHeight();
                    rectF2.right = rectF.right * mFrameLayout.getWidth();
                    rectF2.bottom = rectF.bottom * mFrameLayout.getHeight();
                    copy.setRectOriginal(rectF2);
                    bindLiteList(copy);
                    copy.setOriginalRectF(copy.getRectOriginal());
                    mStickerInfos.add(copy);
                }
                mDragHandler.editSticker(mStickerInfos);
            } else {
                // No face is left without a sticker, so the existing stickers at the current time
                // become the working set. The page selection is cleared so the user first picks
                // which sticker to replace.
                ArrayList<StickerInfo> list = mListener.getParamHandler().getCuShelterFromStickerList(mListener.getIndexTime());
                mDragHandler.editSticker(list);
                mStickerInfos.clear();
                mStickerInfos.addAll(list);

                mCurrentID = mCheckID = mSortAdapter.getItem().getId();
                mCheckPosition = -1;
                mPageAdapter.setPosition(mCurrentID, mCheckPosition);
                onToast("请选中希望替换的目标");
            }
        } else {
            // getFaceIndex returns -1 when no single sticker is selected, and in that case every
            // working sticker takes the new style.
            int pos = mDragHandler.getFaceIndex();
            if (pos != -1) {
                StickerInfo si = mStickerInfos.get(pos);
                si.setStyleId(info.pid);
                si.setCategory(info.category, info.icon);
                si.setResourceId(info.resourceId);
                si.setShelterId(info.shelterId);
                si.setDisf(1.0f);
                bindLiteList(si);
            } else {
                for (int i = 0; i < mStickerInfos.size(); i++) {
                    StickerInfo si = mStickerInfos.get(i);
                    si.setStyleId(info.pid);
                    si.setCategory(info.category, info.icon);
                    si.setResourceId(info.resourceId);
                    si.setShelterId(info.shelterId);
                    bindLiteList(si);
                }
            }
        }
    }

    /**
     * Uses the container's current size as the sticker's parent size and aspect. Old lite objects
     * are removed before exporting so the video never keeps two renderings of the same sticker.
     */
    private void bindLiteList(StickerInfo info) {
        if (info == null) {
            return;
        }
        View adapterView = mListener.getContainer();
        int width = adapterView.getWidth();
        int height = adapterView.getHeight();
        info.setPreviewAsp((float) width / height);
        info.setParent((float) width, (float) height);

        VirtualVideo videoObject = mListener.getEditorVideo();
        info.removeListLiteObject(videoObject);
        StickerExportHandler exportHandler = new StickerExportHandler(mContext, info, width, height);
        exportHandler.export(videoObject);
    }

    /**
     * Copies the style fields onto an existing sticker and renders it again; the position and
     * timeline range are not changed.
     */
    private void editSticker(StickerInfo info, StyleInfo si) {
        info.setStyleId(si.pid);
        info.setCategory(si.category, si.icon);
        info.setResourceId(si.resourceId);
        info.setShelterId(si.shelterId);
        bindLiteList(info);
    }

    /**
     * Selects the category and item of mCurrentInfo. Without a current sticker, it resets to the
     * first category and item 0 with no item checked.
     */
    private void restoreSelect() {
        if (mCurrentInfo != null) {
            mCheckID = mCurrentInfo.getCategory();
            mSortAdapter.setCurrent(mCurrentInfo.getCategory());
            int pos = mSortAdapter.getChecked();
            if (pos >= 0) {
                EditDataPageAdapter filterAdapter = this.mPageAdapter;
                int cur = mCurFragmentItem;
                mCurFragmentItem = pos;
                filterAdapter.setChecked(cur, pos);
                mRvStickerSort.smoothScrollToPosition(pos);
            }
            mViewPager.setCurrentItem(mCurFragmentItem, false);
            // The item is located by shelter id here, while the checked index is looked up by
            // resource id.
            mPageAdapter.setPosition(mCurFragmentItem, mCurrentInfo.getShelterId());
            mCheckPosition = mPageAdapter.getPosition(mCurFragmentItem, mCurrentInfo.getResourceId());
        } else {
            mSortAdapter.setLastCheck(0);
            mRvStickerSort.smoothScrollToPosition(0);
            if (null != mViewPager) {
                mViewPager.setCurrentItem(0, true);
            }
            mPageAdapter.setChecked(mCurFragmentItem, 0);
            mCurrentID = mSortAdapter.getCurrent();
            mPageAdapter.setPosition(mCurrentID, -1);
            mPageAdapter.scrollToPosition(0, 0);
            mCurFragmentItem = 0;
        }
    }

    /**
     * The alert's button does nothing beyond closing it. The selection is reset so no item stays
     * checked without having been applied.
     */
    private void noFace() {
        AlertDialog.showAlert(mContext, "", mContext.getString(R.string.vemultitrack_face_not_found_msg), mContext.getString(R.string.sure)).
                setPositiveButton((dialog, which) -> {
                });
        mCheckPosition = -1;
        mCurrentID = mCheckID = mSortAdapter.getItem().getId();
        mPageAdapter.setPosition(mCurrentID, mCheckPosition);
    }

    /**
     * Receives the face keys found in the current frame. The face bitmap of each existing sticker
     * at this time is run through detection again, and a matching key is removed from both
     * mKeyList and mFaceInfo's key list while the sticker joins the working set. For example, with
     * 3 faces found and 1 already covered, 2 keys remain.
     */
    private ThumbnailUtils.Callback mCallback = new ThumbnailUtils.Callback() {
        @Override
        public void onCurrentEnd(ArrayList<String> keyList, FaceInfo faceInfo) {
            mKeyList.clear();
            if (keyList.size() > 0) {
                mKeyList.addAll(keyList);
                mFaceInfo = faceInfo;
                ArrayList<StickerInfo> stickerList = mListener.getParamHandler().getCuShelterFromStickerList(mListener.getIndexTime());
                for (int i = 0; i < stickerList.size(); i++) {
                    StickerInfo si = stickerList.get(i);
                    Bitmap bitmap = BitmapFactory.decodeFile(si.getFaceBitmapPath());
                    String faceKey = ThumbnailUtils.getInstance().processFrame(bitmap);
                    // Stickers whose bitmap cannot be decoded or whose detection returns "false"
                    // are skipped, so their faces count as uncovered.
                    if (bitmap == null || faceKey.equals("false")) {
                        continue;
                    }
                    mKeyList.remove(faceKey);
                    mStickerInfos.add(si);
                    for (FaceInfo.FaceKey item : mFaceInfo.getFaceKeyList()) {
                        if (item.getKey().equals(faceKey)) {
                            mFaceInfo.getFaceKeyList().remove(item);
                            break;
                        }
                    }
                }
            } else {
                // When no face is found, mFaceInfo keeps its previous value.
                onToast(R.string.vemultitrack_face_not_found);
            }
        }
    };

    private void initFace() {
        ThumbnailUtils.getInstance().init(mContext, mListener.getParamHandler().getAsp(), mFrameLayout.getWidth(), mFrameLayout.getHeight(), mListener.getCurrentScene(), mListener.getSceneList(), mCallback);
        // The current position is converted from milliseconds to seconds before it is handed to
        // ThumbnailUtils.
        ThumbnailUtils.getInstance().setThumbNail(Utils.ms2s(mListener.getCurrentPosition()));
    }
}
