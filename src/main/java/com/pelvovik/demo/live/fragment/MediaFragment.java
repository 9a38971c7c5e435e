/*
 * Shows a media library for the live room. Category tabs in a horizontal RecyclerView
 * (SortAdapter) stay in step with a ViewPager2 of pages (DataPageAdapter). SortModelEx loads the
 * categories from the type and data URLs passed as arguments, and a leading "全部" entry is always
 * inserted. Tapping an item whose file exists locally replaces the view model's media list with
 * that single item. A local pick from SelectMediaActivity first goes through a crop screen, and
 * the cropped object, muted, then becomes the media list. onAttach reads the URLs before initView
 * looks up the views and starts the load, and initPager rebuilds the pager each time a load
 * finishes.
 */
package com.pelvovik.demo.live.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.pelvovik.R;
import com.pelvovik.activity.SelectMediaActivity;
import com.pelvovik.adapter.SortAdapter;
import com.pelvovik.base.BaseFragment;
import com.pelvovik.contracts.CropMediaContract;
import com.pelvovik.demo.live.LiveRoomViewModel;
import com.pelvovik.demo.live.MediaInfo;
import com.pelvovik.demo.live.adapter.DataPageAdapter;
import com.pelvovik.fragment.recorder.OnRecorderFragmentListener;
import com.pelvovik.listener.OnItemClickListener;
import com.pelvovik.manager.layoutmanager.WrapContentLinearLayoutManager;
import com.pelvovik.model.ISortApi;
import com.pelvovik.model.SortModelEx;
import com.pelvovik.mvp.model.SortModel;
import com.pelvovik.ui.loading.CustomLoadingView;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.MediaObject;
import com.alvaza.utils.MiscUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 媒资
 */
public class MediaFragment extends BaseFragment {

    /**
     * Passed to SelectMediaActivity.addCollage; onActivityResult acts only on this code.
     */
    public static final int CODE_FOR_ADD_MEDIA = 600;

    private SortModelEx mMediaModel;
    /**
     * The same list object is handed to both adapters, and it is cleared and refilled in place on
     * every load.
     */
    private final ArrayList<ISortApi> mISortApiList = new ArrayList<>();

    private OnRecorderFragmentListener mListener;

    private SortAdapter mSortAdapter;
    private RecyclerView mRvSortMedia;
    private ViewPager2 mViewPager;
    private CustomLoadingView mLoadingView;
    private TextView mIvLocalAdd;
    private LiveRoomViewModel mViewModel;
    private String mTypeUrl;
    private String mDataUrl;
    private DataPageAdapter mPageAdapter;
    private static final String TYPE_URL = "type_url";
    private static final String DATA_URL = "data_url";
    /**
     * The selected page index; it survives initPager rebuilds so the new adapter reopens on the
     * same page.
     */
    private int mCurFragmentItem = 0;
    private ViewPager2.OnPageChangeCallback mPageChangeCallback;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_live_room_media;
    }

    private ActivityResultLauncher<CropMediaContract.Param> mCropLauncher;

    @Override
    public void initView(View view) {
        // A non-null result clears the page selection and applies mCropMedia, the object passed to
        // the crop screen as its first argument.
        mCropLauncher = registerForActivityResult(new CropMediaContract(), result -> {
            if (result != null) {
                mPageAdapter.clearSelected();
                onSelected(mCropMedia);
            }
        });
        // The confirm button takes the same path as back and calls onSure on the host.
        $(R.id.iv_sure).setOnClickListener(v -> onBackPressed());

        // The view model is scoped to the activity, so the media list set here reaches other
        // fragments of that activity.
        mViewModel = new ViewModelProvider(requireActivity()).get(LiveRoomViewModel.class);

        // The views are looked up first because initSort uses mRvSortMedia, mViewPager and
        // mLoadingView.
        initView();
        init();
    }

    private void init() {
        initSort();
    }

    /**
     * Holds the media between launching the crop screen and receiving its result.
     */
    private MediaObject mCropMedia;

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the first path in "album_result" is used.
        if (requestCode == CODE_FOR_ADD_MEDIA) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    ArrayList<String> result = data.getStringArrayListExtra("album_result");
                    if (result != null && result.size() > 0) {
                        try {
                            // asp is the preview aspect ratio. With asp 0.5625, the show rect is
                            // fitted into 1080×1920, and the crop target is 100×177, since
                            // (int)(100/0.5625) truncates 177.8.
                            float asp = mViewModel.getPreviewAsp();
                            final MediaObject mediaObject = new MediaObject(requireContext(), result.get(0));
                            // mCropMedia is taken before the show rect and clip rect are set on
                            // mediaObject.
                            mCropMedia = mediaObject.copy();
                            final int w = 1080;
                            final RectF showRectF = new RectF();
                            MiscUtils.fixShowRectFByExpanding(mediaObject.getWidth() * 1f / mediaObject.getHeight(), w, (int) (w / asp), showRectF);
                            mediaObject.setShowRectF(showRectF);

                            final Rect clipRect = new Rect();
                            MiscUtils.fixClipRect(asp, mediaObject.getWidth(), mediaObject.getHeight(), clipRect);
                            mediaObject.setClipRect(clipRect);
                            mCropLauncher.launch(new CropMediaContract.Param(mCropMedia, -1, mediaObject, mViewModel.getPreviewAsp(), 100, (int) (100 / asp)));
                        } catch (InvalidArgumentException e) {
                            // A file that MediaObject rejects is only logged.
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs after every category load. The previous adapter is recycled, and nothing is built if
     * the fragment is detached.
     */
    private void initPager() {
        if (mPageAdapter != null) {
            mPageAdapter.recycler();
        }
        final FragmentActivity activity = getActivity();
        if (activity != null) {
            mPageAdapter = new DataPageAdapter(
                    activity, mISortApiList,
                    mDataUrl,
                    new MediaItemFragment.OnSelectionListener() {
                        @Override
                        public void onItemClick(int childPosition, Object object, ISortApi ISortApi) {
                            if (object instanceof MediaInfo) {
                                MediaInfo mediaInfo = (MediaInfo) object;
                                if (FileUtils.isExist(mediaInfo.getLocalPath())) {
                                    onSelected(mediaInfo.getLocalPath());
                                }
                            }
                        }

                        @Override
                        public void onSuccess(String uid) {
                            if (TextUtils.isEmpty(uid)) {
                                mLoadingView.setVisibility(View.GONE);
                            } else {
                                mLoadingView.setVisibility(View.VISIBLE);
                                mLoadingView.loadError(uid, false);
                            }
                        }
                    });
            mViewPager.setAdapter(mPageAdapter);
            mViewPager.setCurrentItem(mCurFragmentItem, false);
            // The list always holds at least the "全部" entry, so this limit is at least 1. Every
            // category page stays alive.
            mViewPager.setOffscreenPageLimit(mISortApiList.size());
            // The old callback is removed so that only one is registered across rebuilds.
            if (mPageChangeCallback != null) {
                mViewPager.unregisterOnPageChangeCallback(mPageChangeCallback);
            }
            mPageChangeCallback = new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageScrollStateChanged(int state) {
                    super.onPageScrollStateChanged(state);
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }

                // Pages 0 and 1 scroll the tab list to the same index, while later pages scroll
                // one further: page 4 scrolls the tabs to 5. The neighbouring pages are then
                // scrolled to their last and first items.
                @Override
                public void onPageSelected(int position) {
                    mCurFragmentItem = position;
                    mSortAdapter.setCurrent(mISortApiList.get(position).getId());
                    if (position <= 1) {
                        mRvSortMedia.scrollToPosition(position);
                    } else {
                        mRvSortMedia.scrollToPosition(position + 1);
                    }
                    mPageAdapter.scrollToPositionLast(position - 1);
                    mPageAdapter.scrollToPositionBegin(position + 1);
                }
            };
            mViewPager.registerOnPageChangeCallback(mPageChangeCallback);
        }
    }

    private void initSort() {
        // 媒资左侧tab
        final LinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mRvSortMedia.setLayoutManager(linearLayoutManager);
        mSortAdapter = new SortAdapter(Glide.with(this), getContext());
        mRvSortMedia.setAdapter(mSortAdapter);
        mSortAdapter.addAll(mISortApiList, 1);
        mSortAdapter.setOnItemClickListener((OnItemClickListener<String>) (index, o) -> {
            // The old index is captured before mCurFragmentItem changes, so setChecked receives
            // both the old and the new index.
            final int lastItem = mCurFragmentItem;
            if (mViewPager.getCurrentItem() != index) {
                //viewpager处理点击
                mViewPager.setCurrentItem(index, true);
            }
            //侧边栏处理
            if (mPageAdapter != null) {
                //侧边栏状态刷新
                mPageAdapter.setChecked(lastItem, index);
                //侧边栏单个移动
                mPageAdapter.scrollToPosition(index, 0);
            }
            mCurFragmentItem = index;
        });

        // With a missing URL, no model is created and mMediaModel stays null, so reloadLoading
        // then returns false.
        if (TextUtils.isEmpty(mTypeUrl) || TextUtils.isEmpty(mDataUrl)) {
            mLoadingView.setVisibility(View.VISIBLE);
            String error = getString(R.string.url_null);
            mLoadingView.loadError(error, false);
            return;
        }

        mMediaModel = new SortModelEx(getContext(),
                mTypeUrl,
                mDataUrl,
                "bg_matting",
                new SortModel.SortCallBack() {
                    @Override
                    public void onSort(ArrayList<ISortApi> iSortApiList) {
                        // The list is rebuilt with "全部" (id "0") first and the loaded categories
                        // after it.
                        mISortApiList.clear();
                        mISortApiList.add(new ISortApi("0", "全部")); //默认添加一个全部
                        if (iSortApiList != null && iSortApiList.size() > 0) {
                            mISortApiList.addAll(iSortApiList);
                        }
                        if (mISortApiList.size() <= 0) {
                            String error = getString(R.string.data_null);
                            onFailed(error);
                        } else {
                            initPager();
                        }
                    }

                    @Override
                    public void onFailed(String uid) {
                        mISortApiList.clear();
                        mISortApiList.add(new ISortApi("0", "全部")); //默认添加一个全部

                        initPager();
                    }
                });
        // Results arrive through onSort or onFailed above.
        mMediaModel.getApiSort();
    }

    /**
     * A path that MediaObject rejects is only logged, and the current media list stays as it is.
     */
    private void onSelected(String mediaPath) {
        try {
            final MediaObject mediaObject = new MediaObject(mediaPath);
            List<MediaObject> list = new ArrayList<>();
            list.add(mediaObject);
            mViewModel.setMediaList(list);
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * The cropped media is muted before it replaces the media list.
     */
    private void onSelected(MediaObject obj) {
        List<MediaObject> list = new ArrayList<>();
        obj.setAudioMute(true);
        list.add(obj);
        mViewModel.setMediaList(list);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host activity must implement OnRecorderFragmentListener, or this cast throws
        // ClassCastException. The URLs are read here, before initView needs them.
        mListener = (OnRecorderFragmentListener) context;
        if (getArguments() != null) {
            mTypeUrl = getArguments().getString(TYPE_URL);
            mDataUrl = getArguments().getString(DATA_URL);
        }
    }

    @Override
    public int onBackPressed() {
        if (mListener != null) {
            mListener.onSure();
        }
        return 0;
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment MediaFragment.
     */
    public static MediaFragment newInstance(String typeUrl, String dataUrl) {
        final MediaFragment fragment = new MediaFragment();
        Bundle args = new Bundle();
        args.putString(TYPE_URL, typeUrl);
        args.putString(DATA_URL, dataUrl);
        fragment.setArguments(args);
        return fragment;
    }

    private void initView() {
        mIvLocalAdd = (TextView) $(R.id.ivLocalAdd);
        // The chosen file comes back through onActivityResult under CODE_FOR_ADD_MEDIA.
        mIvLocalAdd.setOnClickListener(v -> SelectMediaActivity.addCollage(getContext(), CODE_FOR_ADD_MEDIA));
        mRvSortMedia = (RecyclerView) $(R.id.mediaSort);
        mViewPager = (ViewPager2) $(R.id.viewpager);
        mLoadingView = (CustomLoadingView) $(R.id.loading);
        // Cancel is hidden. A retry reruns getApiSort only once a model exists.
        mLoadingView.setHideCancel(true);
        mLoadingView.setListener(new CustomLoadingView.OnCustomLoadingListener() {
            @Override
            public void onCancel() {
                onBackPressed();
            }

            @Override
            public boolean reloadLoading() {
                if (mMediaModel != null) {
                    mMediaModel.getApiSort();
                    return true;
                }
                return false;
            }
        });
    }
}
