/*
 * Lets the user pick a lookup filter from categories loaded over the network and applies it, with
 * a strength value, to whatever the host's edit mode targets. Mode 1 targets the current scene's
 * first media, mode 5 a picture-in-picture media object, and mode 7 a separate FilterInfo layer. A
 * horizontal category list and a ViewPager2 of item pages stay in step. An item tap runs through
 * onSelectedImp, switchFilter and applyFilter, which build a VisualFilterConfig in initFilterUI
 * and store it on the target. restoreSelect rebuilds the checked category, page and item from that
 * stored state when page data arrives or the fragment is shown again.
 */
package com.pelvovik.fragment.edit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.pelvovik.R;
import com.pelvovik.listener.OnItemClickListener;
import com.pelvovik.adapter.EditDataPageAdapter;
import com.pelvovik.adapter.SortAdapter;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.listener.OnMultiClickListener;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.model.FilterInfo;
import com.pelvovik.model.IPip;
import com.pelvovik.model.ISortApi;
import com.pelvovik.model.SortModelEx;
import com.pelvovik.model.VideoOb;
import com.pelvovik.mvp.model.SortModel;
import com.pelvovik.ui.ExtSeekBar2;
import com.pelvovik.ui.loading.CustomLoadingView;
import com.pelvovik.utils.ModeDataUtils;
import com.pelvovik.utils.IMediaParamImp;
import com.pelvovik.utils.Utils;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.BaseVisualFilterConfig;
import com.alvaza.models.EffectInfo;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.alvaza.models.VisualFilterConfig;
import com.alvaza.models.VisualFilterConfigKeyFrame;
import com.dalrivio.camera.manager.layoutmanager.CenterLayoutManager;
import com.dalrivio.camera.model.WebFilterInfo;
import com.dalrivio.camera.utils.helper.FilterHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * 滤镜
 */
public class FilterFragment extends BaseFragment {
    /**
     * Horizontal category strip; its positions match the pager's page indexes because both are
     * filled from the same sort list.
     */
    private RecyclerView mRvSortFilter;//分类
    private CustomLoadingView mLoadingView;//加载页面
    private ImageView ivNone;//无滤镜
    private ViewPager2 mViewPager;
    private ViewPager2.OnPageChangeCallback mPageChangeCallback;
    private SortAdapter mSortAdapter;//分类适配器
    private EditDataPageAdapter mPageAdapter;//viewpager适配器
    private SortModelEx mFilterModel;//滤镜数据

    /**
     * mISortApis feeds the category adapter and mISortApiList feeds the pager; onSort refills both
     * from the same result, and page positions index into mISortApiList.
     */
    private final ArrayList<ISortApi> mISortApis = new ArrayList<>();
    private final ArrayList<ISortApi> mISortApiList = new ArrayList<>();
    /**
     * Index of the page, and so the category, now shown; initPager sets it to -1 for a moment and
     * then clamps it to 0.
     */
    private int mCurFragmentItem = 0;//当前页面
    /**
     * Index of the checked item inside page mCurFragmentItem; -1 means nothing is checked, and it
     * is passed with the page index to mPageAdapter.getObject.
     */
    private int mCheckPosition = -1;//选中项
    /**
     * Set by the first change while the fragment is shown, so only one undo step is saved per
     * showing; onHiddenChanged resets it.
     */
    private boolean mIsChange = false;//是否产生了修改
    private boolean mIsAdd = true;//true时表示上去为仍添加（正常操作，增加撤销步骤），false表示修改（进入默认选中项）
    /**
     * Becomes true the first time an existing layer (mIsAdd false) gets a new config in
     * setFilterInfo; onBackPressed clears it.
     */
    private boolean isRevise = false;//是否修改了已有滤镜

    private boolean isPad = false;
    private WebFilterInfo mDiffFilterInfo;//对比的滤镜
    /**
     * Layer being edited in mode 7; while it is null, the next selection creates and registers a
     * new layer in setFilterInfo.
     */
    private FilterInfo mFilterInfo;
    private Scene mScene;
    /**
     * Filter parameters of the mode 1 or mode 5 target; the same instance hangs on the media's
     * VideoOb tag, so writes here change what that media keeps.
     */
    private IMediaParamImp mMediaParamImp;
    private MediaObject mPIPObject;

    private VideoHandlerListener mListener;
    //滤镜URL
    private String mTypeUrl;
    private String mDataUrl;
    /**
     * mCheckID is the category of the last tapped item and goes into saved type and lookup ids;
     * mCurrentID is the category now on screen.
     */
    private String mCheckID; //分类网络id
    private String mCurrentID; //分类网络id
    /**
     * Type or lookup id meaning no filter is applied; restoreSelect, switchScene and onBackPressed
     * all test against it.
     */
    public static final String NONE_ID = "0";

    /**
     * Minimum version sent with every category request, including retries from the loading view.
     */
    private int mMinVer;
    private ExtSeekBar2 mStrengthBar;


    private TextView mBtnStrip;
    private TextView mBtnApplyAll;

    /**
     * Keys for the arguments bundle written in newInstance and read back in onAttach.
     */
    private static final String TYPE_URL = "type_url";
    private static final String DATA_URL = "data_url";
    private static final String MIN_VER = "param_min_ver";
    private static final String FILTER_AND_TONING = "filter_toning";

    /**
     * Packs the URLs, minimum version and toning flag into the arguments, so they survive the
     * fragment being recreated by the system.
     */
    public static FilterFragment newInstance(String typeUrl, String dataUrl, int mMinVer, boolean isToning) {
        FilterFragment fragment = new FilterFragment();
        Bundle args = new Bundle();
        args.putString(TYPE_URL, typeUrl);
        args.putString(DATA_URL, dataUrl);
        args.putInt(MIN_VER, mMinVer);
        args.putBoolean(FILTER_AND_TONING, isToning);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement VideoHandlerListener; otherwise this cast throws
        // ClassCastException when the fragment attaches.
        mListener = (VideoHandlerListener) context;
        if (getArguments() != null) {
            mTypeUrl = getArguments().getString(TYPE_URL);
            mDataUrl = getArguments().getString(DATA_URL);
            mMinVer = getArguments().getInt(MIN_VER);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The pad layout also has the reset and contrast buttons wired up in initView, and only
        // the phone layout gets the adjust button from initFABtn.
        isPad = SdkEntry.getSdkService().getUIConfig().isPad();
        if (isPad) {
            mRoot = inflater.inflate(R.layout.fragment_pad_edit_filter, container, false);
        } else {
            mRoot = inflater.inflate(R.layout.fragment_edit_filter, container, false);
        }
        // initView must run first: init uses the views it finds, such as mRvSortFilter and
        // mBtnApplyAll.
        initView();
        init();
        if (!isPad) {
            initFABtn();
        }
        return mRoot;
    }

    private void initFABtn() {
        TextView mTvAdjust = (TextView) $(R.id.tv_adjust);
        // The current layer goes to the switch callback and is then dropped, so a later selection
        // here creates a new layer.
        mTvAdjust.setOnClickListener(v -> {
            if (null != mOnClickFASwitch) {
                mOnClickFASwitch.onAdjust(mFilterInfo);
            }
            mFilterInfo = null;
        });
    }

    private void init() {
        mRvSortFilter.setLayoutManager(new CenterLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false, true));
        mSortAdapter = new SortAdapter(Glide.with(this), getContext());
        mRvSortFilter.setAdapter(mSortAdapter);
        // The adapter starts empty, and onSort fills it once the request answers.
        mISortApis.clear();
        mISortApiList.clear();
        mSortAdapter.addAll(mISortApis, 0);
        // Category tap: the previous page index is kept so the page adapter can move the check
        // from it to the new page, and the pager is moved only when it is elsewhere.
        mSortAdapter.setOnItemClickListener((OnItemClickListener<String>) (position, data) -> {
            mRvSortFilter.smoothScrollToPosition(position);
            mCurrentID = data;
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
        //加载网络数据
        if (TextUtils.isEmpty(mTypeUrl) || TextUtils.isEmpty(mDataUrl)) {
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.loadError(getString(R.string.url_null), false);
        } else {
            // The SortModelEx callback gets the category list; an empty or null list is turned
            // into the failure path below, so the user sees the error view, which offers a reload.
            mFilterModel = new SortModelEx(getContext(), mTypeUrl, mDataUrl, ModeDataUtils.getFilter(), new SortModel.SortCallBack() {
                @Override
                public void onSort(ArrayList<ISortApi> sort) {
                    mISortApis.clear();
                    mISortApiList.clear();
                    if (sort != null && sort.size() > 0) {
                        mISortApis.addAll(sort);
                        // mCheckID can still be null on the first load, before any item has been
                        // tapped.
                        mSortAdapter.setCurrent(mCheckID);
                        mISortApiList.addAll(sort);
                    }
                    //添加排序后的界面
                    mSortAdapter.addAll(mISortApis, 0);

                    // Pages are built only from a non-empty list; an empty result is reported
                    // through the same onFailed used for request errors.
                    if (mISortApiList.size() <= 0) {
                        onFailed(getString(R.string.data_null));
                    } else {
                        initPager();
                    }
                }

                @Override
                public void onFailed(String msg) {
                    mLoadingView.setVisibility(View.VISIBLE);
                    mLoadingView.loadError(msg);
                }
            });
            // Starts the category request; the result comes back through the callback above.
            mFilterModel.getApiSort(mMinVer);
        }
        // Apply-to-all only makes sense for scene filters, so it is shown in mode 1 only;
        // onHiddenChanged runs the same check again.
        if (mListener.getParamHandler().getEditMode() == 1) {
            mBtnApplyAll.setVisibility(View.VISIBLE);
        } else {
            mBtnApplyAll.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化viewPage
     */
    private void initPager() {
        if (getActivity() == null) {
            return;
        }
        // After a reload the old page adapter is released before a new one replaces it.
        if (mPageAdapter != null) {
            mPageAdapter.recycler();
        }
        // Each mode may pick the page from its stored category; getChecked can give -1 when that
        // id is not in the list, and the clamp below then falls back to page 0.
        mCurFragmentItem = -1;
        if (mListener.getParamHandler().getEditMode() == 7) {
            if (mFilterInfo != null && !NONE_ID.equals(mFilterInfo.getLookupID())) {
                mSortAdapter.setCurrent(mFilterInfo.getCategory());
                mCurFragmentItem = mSortAdapter.getChecked();
            }
        } else if (mListener.getParamHandler().getEditMode() == 1) {
            // Mode 1 always runs initScene first, so mMediaParamImp is non-null in the check that
            // follows.
            initScene();
            if (!NONE_ID.equals(mMediaParamImp.getTypeId()) && !TextUtils.isEmpty(mMediaParamImp.getTypeId())) {
                mSortAdapter.setCurrent(mMediaParamImp.getTypeId());
                mCurFragmentItem = mSortAdapter.getChecked();
            }
        } else if (mListener.getParamHandler().getEditMode() == 5) {
            // Mode 5 takes its parameters from setPipObject, which may not have been called yet,
            // hence the null check.
            if (mMediaParamImp != null && !NONE_ID.equals(mMediaParamImp.getTypeId()) && !TextUtils.isEmpty(mMediaParamImp.getTypeId())) {
                mSortAdapter.setCurrent(mMediaParamImp.getTypeId());
                mCurFragmentItem = mSortAdapter.getChecked();
            }
        }

        if (mCurFragmentItem < 0) {
            mCurFragmentItem = 0;
        }

        final String filter = ModeDataUtils.getFilter();
        if (isPad) {
            mPageAdapter = new EditDataPageAdapter(this, mISortApiList, mDataUrl, filter, false, 5, new DataSelectionFragment.OnSelectionListener() {
                @Override
                public void onData(int position, ArrayList listdata) {
                    // onData fires for each page as its items load; only the page now shown hides
                    // the loading view and restores the stored selection, because restoreSelect
                    // needs that page's items.
                    if (position == mCurFragmentItem) {
                        mLoadingView.setVisibility(View.GONE);
                        mCurrentID = mISortApiList.get(position).getId();
                        restoreSelect();
                    }
                }

                @Override
                public void onItemClick(int position, Object data, ISortApi sortModel) {
                    //判断限制
                    if (mListener.isCanAdd(mListener.getCurrentPosition())) {
                        // The ids and mCheckPosition must be set before onSelectedImp, which reads
                        // them to fetch the tapped item from the adapter.
                        mPageAdapter.setPosition(sortModel.getId(), position);
                        mCurrentID = sortModel.getId();
                        mCheckID = mCurrentID;
                        mCheckPosition = position;
                        onSelectedImp();
                    }
                }
            });
        } else {
            mPageAdapter = new EditDataPageAdapter(this, mISortApiList, mDataUrl, filter, new DataSelectionFragment.OnSelectionListener() {
                @Override
                public void onData(int position, ArrayList listdata) {
                    if (position == mCurFragmentItem) {
                        mLoadingView.setVisibility(View.GONE);
                        mCurrentID = mISortApiList.get(position).getId();
                        restoreSelect();
                    }
                }

                @Override
                public void onItemClick(int position, Object data, ISortApi sortModel) {
                    //判断限制
                    if (mListener.isCanAdd(mListener.getCurrentPosition())) {
                        mPageAdapter.setPosition(sortModel.getId(), position);
                        mCurrentID = sortModel.getId();
                        mCheckID = mCurrentID;
                        mCheckPosition = position;
                        onSelectedImp();
                    }
                }
            });
        }
        mViewPager.setAdapter(mPageAdapter);
        mViewPager.setCurrentItem(mCurFragmentItem, true);
        // A limit equal to the page count keeps every category page alive, so swiping never
        // rebuilds a page or drops its loaded items.
        mViewPager.setOffscreenPageLimit(mISortApiList.size());
        // Unregistering the old callback stops a rebuilt pager from firing two callbacks per
        // swipe.
        if (null != mPageChangeCallback) {
            mViewPager.unregisterOnPageChangeCallback(mPageChangeCallback);
        }
        mPageChangeCallback = new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // A swipe updates the page index and category and recenters the strip; the pages
                // on each side are then repositioned through the adapter, with -1 passed at the
                // first page and the page count at the last.
                mCurFragmentItem = position;
                mCurrentID = mISortApiList.get(position).getId();
                mSortAdapter.setCurrent(mCurrentID);
                mRvSortFilter.smoothScrollToPosition(position);
                mPageAdapter.scrollToPositionLast(position - 1);
                mPageAdapter.scrollToPositionBegin(position + 1);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        };
        mViewPager.registerOnPageChangeCallback(mPageChangeCallback);
    }

    /**
     * Rebuilds the UI from the edit target's stored filter: mode 7 reads the FilterInfo, and modes
     * 1 and 5 read mMediaParamImp. No stored filter, or a NONE_ID or empty id, leads to
     * selectNone.
     */
    private void restoreSelect() {
        if (mBtnStrip != null) {
            mBtnStrip.setVisibility(View.GONE);
        }
        // In mode 7 a stored layer means an existing filter is being edited (mIsAdd false);
        // without one, the next selection adds a new layer.
        if (mListener.getParamHandler().getEditMode() == 7) {
            if (mFilterInfo != null) {
                mIsAdd = false;
                if (NONE_ID.equals(mFilterInfo.getLookupID()) || mFilterInfo.getLookupID() == null) {
                    selectNone();
                    return;
                }
                ivNone.setEnabled(true);
                mSortAdapter.setCurrent(mFilterInfo.getCategory());
                // A negative index means the stored category is not in the loaded list, so the
                // page index stays as it was.
                if (mSortAdapter.getChecked() >= 0) {
                    mPageAdapter.setChecked(mCurFragmentItem, mSortAdapter.getChecked());
                    // Here the page index is the sort adapter's checked index on both phones
                    // and pads. It is clamped to 0 below.
                    if (!isPad) {
                        mCurFragmentItem = mSortAdapter.getChecked();
                    } else {
                        mCurFragmentItem = mSortAdapter.getChecked();
                    }
                    if (mCurFragmentItem < 0) {
                        mCurFragmentItem = 0;
                    }
                    mRvSortFilter.scrollToPosition(mCurFragmentItem);
                }
                mViewPager.setCurrentItem(mCurFragmentItem, false);
                // The item is first checked by resource id on the page, then its index is read
                // back into mCheckPosition, so later strength, contrast and selection code find
                // the same item.
                mPageAdapter.setPosition(mCurFragmentItem, mFilterInfo.getResourceId());
                mCheckPosition = mPageAdapter.getPosition(mCurFragmentItem, mFilterInfo.getResourceId());
                mStrengthBar.setVisibility(View.VISIBLE);
                mStrengthBar.setEnabled(true);
                if (mFilterInfo.getLookupConfig() instanceof
                        VisualFilterConfig.Pixelate) {
                    if (null != mBtnStrip) {
                        mBtnStrip.setVisibility(View.GONE);
                    }
                }
            } else {
                mIsAdd = true;
                selectNone();
            }
        } else if (mListener.getParamHandler().getEditMode() == 1) {
            // The scene is loaded lazily here when the fragment is restored before any scene
            // access.
            if (mScene == null) {
                initScene();
            }

            if (NONE_ID.equals(mMediaParamImp.getTypeId()) || TextUtils.isEmpty(mMediaParamImp.getTypeId())) {
                selectNone();
                return;
            }
            mStrengthBar.setVisibility(View.VISIBLE);
            mStrengthBar.setEnabled(true);
            mSortAdapter.setCurrent(mMediaParamImp.getTypeId());
            if (mSortAdapter.getChecked() >= 0) {
                mPageAdapter.setChecked(mCurFragmentItem, mSortAdapter.getChecked());
                if (isPad) {
                    mCurFragmentItem = mSortAdapter.getChecked();
                } else {
                    mCurFragmentItem = mSortAdapter.getChecked();
                }
                if (mCurFragmentItem < 0) {
                    mCurFragmentItem = 0;
                }
            }
            mViewPager.setCurrentItem(mCurFragmentItem, false);
            mPageAdapter.setPosition(mCurFragmentItem, mMediaParamImp.getResourceId());
            mCheckPosition = mPageAdapter.getPosition(mCurFragmentItem, mMediaParamImp.getResourceId());
            ivNone.setEnabled(true);
            if (mMediaParamImp.getLookupConfig() instanceof
                    VisualFilterConfig.Pixelate) {
                if (null != mBtnStrip) {
                    mBtnStrip.setVisibility(View.GONE);
                }
            }
        } else if (mListener.getParamHandler().getEditMode() == 5) {
            // The bar is disabled first, so it stays disabled when there are no pip parameters or
            // no filter.
            mStrengthBar.setEnabled(false);
            if (mMediaParamImp == null) return;
            if (NONE_ID.equals(mMediaParamImp.getTypeId()) || TextUtils.isEmpty(mMediaParamImp.getTypeId())) {
                selectNone();
                return;
            }
            mStrengthBar.setVisibility(View.VISIBLE);
            mStrengthBar.setEnabled(true);
            mSortAdapter.setCurrent(mMediaParamImp.getTypeId());
            if (mSortAdapter.getChecked() >= 0) {
                mPageAdapter.setChecked(mCurFragmentItem, mSortAdapter.getChecked());
                if (isPad) {
                    mCurFragmentItem = mSortAdapter.getChecked();
                } else {
                    mCurFragmentItem = mSortAdapter.getChecked();
                }
                if (mCurFragmentItem < 0) {
                    mCurFragmentItem = 0;
                }
            }
            mViewPager.setCurrentItem(mCurFragmentItem, false);
            mPageAdapter.setPosition(mCurFragmentItem, mMediaParamImp.getResourceId());
            mCheckPosition = mPageAdapter.getPosition(mCurFragmentItem, mMediaParamImp.getResourceId());
            ivNone.setEnabled(true);
            if (mMediaParamImp.getLookupConfig() instanceof
                    VisualFilterConfig.Pixelate) {
                if (null != mBtnStrip) {
                    mBtnStrip.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 滤镜选中后处理
     */
    private void onSelectedImp() {
        // A filter whose file exists locally, or that has no URL, is applied at once; otherwise a
        // network check result of 0 shows the please_open_wifi message, and any other result asks
        // the page adapter to download the item. Nothing happens while isRunning is false.
        mSortAdapter.setCurrent(mCurrentID);
        WebFilterInfo filterInfo = (WebFilterInfo) mPageAdapter.getObject(mCurFragmentItem, mCheckPosition);
        if (null != filterInfo && isRunning) {
            if (FileUtils.isExist(filterInfo.getLocalPath()) || TextUtils.isEmpty(filterInfo.getUrl())) {
                switchFilter(filterInfo);
            } else if (CoreUtils.checkNetworkInfo(mContext) == 0) {
                onToast(getString(R.string.please_open_wifi));
            } else {
                mPageAdapter.onDown(mCurFragmentItem, mCheckPosition);
            }
        }
    }


    /**
     * 初始化当前场景的滤镜参数
     */
    private void initScene() {
        // Makes sure the current scene's first media carries a VideoOb tag holding an
        // IMediaParamImp, creating and attaching both when missing, so later writes stay on the
        // media. The bar is then synced: for example, a default value of 0.5 with a max of 100
        // gives progress 50; with no config, progress is set to 50.
        mScene = mListener.getCurrentScene();
        Object tag = mScene.getAllMedia().get(0).getTag();
        if (tag instanceof VideoOb) {
            VideoOb fc = (VideoOb) tag;
            mMediaParamImp = fc.getMediaParamImp();
            if (mMediaParamImp == null) {
                mMediaParamImp = new IMediaParamImp();
                fc.setMediaParamImp(mMediaParamImp);
            }
        } else {
            mMediaParamImp = new IMediaParamImp();
            VideoOb videoOb = new VideoOb(mScene.getAllMedia().get(0));
            videoOb.setMediaParamImp(mMediaParamImp);
            mScene.getAllMedia().get(0).setTag(videoOb);
        }
        if (mStrengthBar != null && mMediaParamImp.getLookupConfig() != null) {
            mStrengthBar.setProgress((int) (mMediaParamImp.getLookupConfig().getDefaultValue() * mStrengthBar.getMax()));
        } else if (mStrengthBar != null) {
            mStrengthBar.setProgress(50);
        }
    }

    /**
     * Does for the pip media object what initScene does for the scene, without touching the
     * strength bar; setPipObject syncs the bar afterwards.
     */
    private void initPip() {
        if (mPIPObject == null) return;
        Object tag = mPIPObject.getTag();
        if (tag instanceof VideoOb) {
            VideoOb fc = (VideoOb) tag;
            mMediaParamImp = fc.getMediaParamImp();
            if (mMediaParamImp == null) {
                mMediaParamImp = new IMediaParamImp();
                fc.setMediaParamImp(mMediaParamImp);
            }
        } else {
            mMediaParamImp = new IMediaParamImp();
            VideoOb videoOb = new VideoOb(mPIPObject);
            videoOb.setMediaParamImp(mMediaParamImp);
            mPIPObject.setTag(videoOb);
        }
    }


    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        // Confirming goes through onBackPressed, which commits or discards the layer and clears
        // per-edit state.
        $(R.id.btnSure).setOnClickListener(view -> onBackPressed());
        $(R.id.tvTitle).setVisibility(View.GONE);
        ivNone = (ImageView) $(R.id.sort_none);
        ivNone.setOnClickListener(view -> onNone());
        mRvSortFilter = (RecyclerView) $(R.id.filter_sort);
        mViewPager = (ViewPager2) $(R.id.viewpager);
        mLoadingView = (CustomLoadingView) $(R.id.loading);
        mBtnStrip = (TextView) $(R.id.btnStrip);
        mBtnStrip.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Flips the pixelate strip flag on the stored config in place and reapplies it.
                // Modes 1 and 5 rebuild the media's filter list, with mode 1 also refreshing the
                // background blur, while the layer case only updates the layer.
                if (mMediaParamImp != null) {
                    VisualFilterConfig filterConfig = mMediaParamImp.getLookupConfig();
                    if (filterConfig instanceof VisualFilterConfig.Pixelate) {
                        VisualFilterConfig.Pixelate pixelate = (VisualFilterConfig.Pixelate) filterConfig;
                        pixelate.setStrip(!pixelate.isStrip());
                        mBtnStrip.setSelected(pixelate.isStrip());
                        if (mListener.getParamHandler().getEditMode() == 1) {
                            changeFilter(mScene.getAllMedia().get(0));
                            Utils.backgroundBlur(mScene);
                        } else if (mListener.getParamHandler().getEditMode() == 5) {
                            changeFilter(mPIPObject);
                        }
                    }
                } else if (mFilterInfo != null) {
                    VisualFilterConfig filterConfig = mFilterInfo.getLookupConfig();
                    if (filterConfig instanceof VisualFilterConfig.Pixelate) {
                        VisualFilterConfig.Pixelate pixelate = (VisualFilterConfig.Pixelate) filterConfig;
                        pixelate.setStrip(!pixelate.isStrip());
                        mBtnStrip.setSelected(pixelate.isStrip());
                        updateFilter();
                    }
                }
            }
        });
        mStrengthBar = (ExtSeekBar2) $(R.id.sb_bar);
        mStrengthBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // The slider maps to a 0 to 1 value as progress divided by max. The callback also
                // fires for setProgress calls made in code, since the fromUser flag is not
                // checked, so syncing the bar reapplies the filter.
                if (mListener.getParamHandler().getEditMode() == 1) {
                    if (mScene == null) {
                        initScene();
                    }
                    if (mMediaParamImp.getLookupConfig() != null) {
                        mMediaParamImp.getLookupConfig().setDefaultValue(i * 1.0f / seekBar.getMax());
                    }
                    changeFilter(mScene.getAllMedia().get(0));
                    Utils.backgroundBlur(mScene);
                } else if (mListener.getParamHandler().getEditMode() == 7) {
                    if (mFilterInfo != null) {
                        final BaseVisualFilterConfig lookupConfig = mFilterInfo.getLookupConfig();
                        if (lookupConfig != null) {
                            // Mode 7 writes a keyframe only when the value moves more than 0.1
                            // from the stored one: with 0.5 stored, 0.55 is skipped and 0.65 is
                            // written. onStopTrackingTouch commits the final value.
                            if (Math.abs(lookupConfig.getDefaultValue() - i * 1.0f / seekBar.getMax()) > 0.1) {
                                setFilterKeyFrame(i * 1.0f / seekBar.getMax());
                                updateFilter();
                            }
                        }
                    }

                } else if (mListener.getParamHandler().getEditMode() == 5) {
                    // Mode 5 expects mMediaParamImp to have been set by setPipObject whenever a
                    // pip object exists.
                    if (mPIPObject == null) return;
                    if (mMediaParamImp.getLookupConfig() != null) {
                        mMediaParamImp.getLookupConfig().setDefaultValue(i * 1.0f / seekBar.getMax());
                    }
                    changeFilter(mPIPObject);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // The undo step is saved on the first touch, before any value changes, so undo
                // returns to the strength before dragging; mode 7 saves one only when a layer
                // exists.
                if (!mIsChange) {
                    mIsChange = true;
                    if (mListener.getParamHandler().getEditMode() == 1) {
                        mListener.getParamHandler().onSaveStep(getString(R.string.prompt_adjust_filter), 1);
                    } else if (mListener.getParamHandler().getEditMode() == 5) {
                        mListener.getParamHandler().onSaveStep(getString(R.string.prompt_adjust_filter), 5);
                    } else if (mListener.getParamHandler().getEditMode() == 7) {
                        if (mFilterInfo != null) {
                            mListener.getParamHandler().onSaveStep(getString(R.string.prompt_adjust_filter), 7);
                        }
                    }
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Mode 7 writes the final slider value into the lookup config and pushes it,
                // covering small moves that the 0.1 threshold skipped.
                if (mListener.getParamHandler().getEditMode() == 7) {
                    if (mFilterInfo != null) {
                        mFilterInfo.getLookupConfig().setDefaultValue(seekBar.getProgress() * 1.0f / seekBar.getMax());
                        updateFilter();
                    }
                }
            }
        });
        // setFilterInfo may already have run before the view existed, so the bar is synced from
        // whatever target is already set.
        if (mFilterInfo != null) {
            if (mFilterInfo.getLookupConfig() != null) {
                mStrengthBar.setProgress((int) (mFilterInfo.getLookupConfig().getDefaultValue() * mStrengthBar.getMax()));
            }
        } else if (mMediaParamImp != null && mMediaParamImp.getLookupConfig() != null) {
            mStrengthBar.setProgress((int) (mMediaParamImp.getLookupConfig().getDefaultValue() * mStrengthBar.getMax()));
        }
        // Reload returns true when the request was sent again, and false when no model exists
        // because the URLs were missing.
        mLoadingView.setListener(new CustomLoadingView.OnCustomLoadingListener() {
            @Override
            public boolean reloadLoading() {
                if (mFilterModel != null) {
                    mFilterModel.getApiSort(mMinVer);
                    return true;
                }

                return false;
            }

            @Override
            public void onCancel() {
                onBackPressed();
            }
        });
        mBtnApplyAll = (TextView) $(R.id.btnApplyAll);
        mBtnApplyAll.setVisibility(View.VISIBLE);
        // Saves one undo step, then gives each other scene's first media a new VideoOb holding a
        // copy of the current parameters, replacing its previous tag. Each scene gets its own
        // copy, so later edits here do not carry over to the others.
        mBtnApplyAll.setOnClickListener(view -> {
            if (!mIsChange) {
                mIsChange = true;
                if (mListener.getParamHandler().getEditMode() == 1) {
                    mListener.getParamHandler().onSaveStep(getString(R.string.prompt_adjust_filter), 1);
                }
            }
            Iterator<Scene> iterator = mListener.getSceneList().iterator();
            while (iterator.hasNext()) {
                Scene next = iterator.next();
                // The current scene is found by equals and skipped, since it already has these
                // parameters.
                if (next.equals(mScene)) {
                    continue;
                }
                final MediaObject mediaObject = next.getAllMedia().get(0);
                VideoOb videoOb = new VideoOb(mediaObject);
                videoOb.setMediaParamImp(mMediaParamImp.copy());
                mediaObject.setTag(videoOb);
                changeFilter(mediaObject);
            }
            onToast(getString(R.string.set_to_all));
        });

        if (isPad) {
            // Pad reset: unchecks the page's items, sets the bar to half its max, removes any
            // layer from the handler and drops it, then applies the empty filter in the current
            // mode and flags a change.
            $(R.id.btnRest).setOnClickListener(view -> {
                if (mPageAdapter != null) {
                    mPageAdapter.setPosition(mCurrentID, -1);
                }

                mStrengthBar.setProgress(mStrengthBar.getMax() / 2);
                if (mFilterInfo != null) {
                    mListener.getParamHandler().deleteFilterInfo(mFilterInfo);
                    mFilterInfo = null;
                }
                mPageAdapter.setChecked(mCurFragmentItem, mCheckPosition = -1);
                if (mListener.getParamHandler().getEditMode() == 7) {
                    initFilterUI(null);
                    updateFilter();
                } else {
                    switchFilter(null);
                }
                mListener.getParamHandler().onChange(true);
            });
            // Holding the contrast button shows the video without the filter: on press the checked
            // item is saved and the empty filter applied, and on release the saved item is applied
            // again. Returning true on press is what lets the release event arrive.
            $(R.id.btnContrast).setOnTouchListener((v, event) -> {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (mCheckPosition >= 0) {
                            mDiffFilterInfo = (WebFilterInfo) mPageAdapter.getObject(mCurFragmentItem, mCheckPosition);
                        } else {
                            mDiffFilterInfo = null;
                        }
                        if (mDiffFilterInfo != null) {
                            applyFilter(null);
                        } else {
                            onToast(R.string.toning_diff_msg);
                        }
                        return true;
                    case MotionEvent.ACTION_UP:
                        if (mDiffFilterInfo != null) {
                            applyFilter(mDiffFilterInfo);
                        }
                        return false;
                }
                return true;
            });
        }

    }

    /**
     * 关闭
     */
    private void onNone() {
        // Unchecks every item of the shown category, then applies the empty filter, which also
        // saves an undo step if none exists yet.
        if (mPageAdapter != null) {
            mPageAdapter.setPosition(mCurrentID, -1);
        }
        switchFilter(null);
    }

    /**
     * 应用滤镜到多层中
     */
    private void applyFilter(WebFilterInfo filterInfo) {
        // A config with id 0, from a null info, stands for no filter and disables the none button,
        // since there is nothing to remove.
        VisualFilterConfig filterConfig = initFilterUI(filterInfo);
        if (filterConfig == null) {
            ivNone.setEnabled(false);
            return;
        }
        ivNone.setEnabled(filterConfig.getId() != 0);
        if (mListener.getParamHandler().getEditMode() == 1) {
            if (mScene == null) {
                initScene();
            }
            mMediaParamImp.setLookupConfig(filterConfig);
            // Index, type and resource ids are stored so restoreSelect and switchScene can find
            // the item again. Without item info, the type falls back to the tapped category.
            if (filterConfig.getId() != 0) {
                mMediaParamImp.setFilterIndex(mCheckPosition);
                if (filterInfo != null) {
                    mMediaParamImp.setTypeId(filterInfo.getGroupId());
                    mMediaParamImp.setResourceId(filterInfo.getResourceId());
                } else {
                    mMediaParamImp.setTypeId(mCheckID);
                }
            } else {
                mMediaParamImp.setFilterIndex(-1);
                mMediaParamImp.setTypeId(NONE_ID);
            }
            changeFilter(mScene.getAllMedia().get(0));
            Utils.backgroundBlur(mScene);

        } else if (mListener.getParamHandler().getEditMode() == 7) {
            setFilterInfo(filterConfig, filterInfo);
            // When the selected category's name equals a fixed string, a second strength write is
            // posted 100 ms later through mHandler.
            if (mSortAdapter.getItem().getName().equals("闪光")) {
                mHandler.sendEmptyMessageDelayed(UPDA_FILTER, 100);
            }
        } else if (mListener.getParamHandler().getEditMode() == 5) {
            if (mPIPObject == null) return;
            //设置参数到对象内
            mMediaParamImp.setLookupConfig(filterConfig);
            // Same bookkeeping as mode 1, written to the pip object's parameters.
            if (filterConfig.getId() != 0) {
                mMediaParamImp.setFilterIndex(mCheckPosition);
                mMediaParamImp.setTypeId(mCheckID);
                if (filterInfo != null) {
                    mMediaParamImp.setTypeId(filterInfo.getGroupId());
                    mMediaParamImp.setResourceId(filterInfo.getResourceId());
                } else {
                    mMediaParamImp.setTypeId(mCheckID);
                }
            } else {
                mMediaParamImp.setFilterIndex(-1);
                mMediaParamImp.setTypeId(NONE_ID);
            }
            changeFilter((MediaObject) mPIPObject);
        }
    }

    /**
     * Message code for the delayed strength write posted from applyFilter.
     */
    private static final int UPDA_FILTER = 100;

    /**
     * Created without a looper argument, so it runs on the thread that builds the fragment. It
     * copies the bar's current fraction into the layer and pushes it, but only when a layer exists
     * at delivery time.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == UPDA_FILTER && mFilterInfo != null) {
                mFilterInfo.getLookupConfig().setDefaultValue(mStrengthBar.getProgress() * 1.0f / mStrengthBar.getMax());
                updateFilter();
            }
        }
    };


    /**
     * 换滤镜
     *
     * @param mediaObject 需要换的滤镜的片段（可空）
     */
    private void changeFilter(MediaObject mediaObject) {
        // Replaces the media's whole filter list. The lookup config comes first, then the
        // adjustment filters from Utils.getFilterList, then any skin beauty, face adjustment or
        // chroma key filters already on the media, so those survive a filter change. A null media
        // is ignored, and an InvalidArgumentException is only printed.
        if (mediaObject == null) return;
        List<VisualFilterConfig> list = Utils.getFilterList(mMediaParamImp);
        // The lookup filter lives in the params too, but getFilterList leaves it out.
        if (mMediaParamImp.getLookupConfig() != null) {
            list.add(0, mMediaParamImp.getLookupConfig());
        }
        //保存美肤、调整的滤镜
        try {
            List<VisualFilterConfig> filterList = mediaObject.getFilterList();
            if (filterList != null) {
                for (VisualFilterConfig config : filterList) {
                    if (config instanceof VisualFilterConfig.SkinBeauty ||
                            config instanceof VisualFilterConfig.FaceAdjustment ||
                            config instanceof VisualFilterConfig.ChromaKey) {
                        list.add(config);
                    }
                }
            }
            mediaObject.changeFilterList(list);
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the config for an item and sets up the controls. For example, progress 70 with a max
     * of 100 gives a default value of 0.7. The strip button shows, checked, only for pixelate
     * filters; a null item gives VisualFilterConfig(0) with the controls disabled.
     */
    private VisualFilterConfig initFilterUI(WebFilterInfo info) {
        mBtnStrip.setVisibility(View.GONE);
        VisualFilterConfig filterConfig;
        if (info != null) {
            filterConfig = FilterHelper.initFilter(info);
            if (filterConfig instanceof VisualFilterConfig.Pixelate) {
                mBtnStrip.setVisibility(View.VISIBLE);
                mBtnStrip.setSelected(true);
            }
            mStrengthBar.setVisibility(View.VISIBLE);
            mStrengthBar.setEnabled(true);
            filterConfig.setDefaultValue(mStrengthBar.getProgress() * 1.0f / mStrengthBar.getMax());
        } else {
            ivNone.setEnabled(false);
            mStrengthBar.setEnabled(false);
            filterConfig = new VisualFilterConfig(0);
        }
        return filterConfig;
    }

    /**
     * 设置滤镜参数
     */
    private void setFilterInfo(VisualFilterConfig filterConfig, WebFilterInfo filterinfo) {
        // The first selection creates the layer and sets its time span from the current position
        // to 3000 later, capped at duration minus the theme's tail. For example, position 10000,
        // duration 12000 and tail 500 give min(13000, 11500) = 11500.
        if (mFilterInfo == null) {
            mFilterInfo = new FilterInfo(filterConfig, mCheckPosition, mCheckID);
            final int currentPosition = mListener.getCurrentPosition();
            mFilterInfo.setLineTime(currentPosition, Math.min(currentPosition + 3000, mListener.getDuration() - mListener.getParamHandler().getThemeLast()));
            if (filterinfo != null) {
                mFilterInfo.setName(filterinfo.getName());
            }
            // The layer is registered with the handler and the player; on pads the host is also
            // told to select it.
            addFilter();
            if (isPad) {
                mListener.onEditSelectData(mFilterInfo.getId());
            }
        } else {
            // Later selections change the existing layer in place, rename it in the host and push
            // the update.
            if (!mIsAdd && !isRevise) {
                isRevise = true;
            }
            if (filterinfo != null) {
                mFilterInfo.setName(filterinfo.getName());
                mListener.updateName(mFilterInfo.getId(), filterinfo.getName());
            }
            mFilterInfo.setLookupConfig(filterConfig);
            updateFilter();
        }
        if (filterinfo != null) {
            mFilterInfo.setNetworkId(filterinfo.getGroupId(), filterinfo.getResourceId());
        }

        // A config with id 0 stores NONE_ID and index -1, which restoreSelect and onBackPressed
        // read as no filter.
        if (filterConfig.getId() != 0) {
            mFilterInfo.setLookupID(mCheckID);
            mFilterInfo.setLookupIndex(mCheckPosition);
        } else {
            mFilterInfo.setLookupID(NONE_ID);
            mFilterInfo.setLookupIndex(-1);
        }
    }


    /**
     * 调整了进度更新滤镜 设置关键帧 达到保存滤镜强度
     */
    private void setFilterKeyFrame(float defaultVar) {
        // Writes the strength as a keyframe at the play position, measured from each effect's
        // start. For example, position 12.0 s with start 10.0 s gives 2.0, so a frame at 2.05 is
        // replaced, while frames at time 0 or equal to the end time are never replaced. Other
        // positions get a new frame, and effects without keyframes only update the lookup value.
        float mFilterDefaultVar = defaultVar;
        float playPosition = Utils.ms2s(mListener.getCurrentPosition());

        if (mFilterInfo.getEffectInfo() != null) {
            for (EffectInfo info : mFilterInfo.getEffectInfo()) {
                List<VisualFilterConfigKeyFrame> keyFrames = info.getFilterConfig().getKeyFrames();
                if (keyFrames != null && keyFrames.size() > 0) {
                    //先判断是否有关键帧 如果有 替换item 没有添加
                    float atTime = playPosition - info.getStartTime();
                    boolean isFind = false;
                    int index = 0;
                    for (VisualFilterConfigKeyFrame keyFrame : keyFrames) {
                        if (Math.abs(keyFrame.getAtTime() - atTime) < 0.1f && keyFrame.getAtTime() != 0 && keyFrame.getAtTime() != info.getEndTime()) {
                            isFind = true;
                            break;
                        }
                        index++;
                    }
                    //属于修改关键帧数据
                    VisualFilterConfigKeyFrame keyFrameTemp = new VisualFilterConfigKeyFrame(info.getFilterConfig().getFilterFilePath());
                    keyFrameTemp.setAtTime(atTime);
                    keyFrameTemp.setDefaultValue(mFilterDefaultVar);
                    if (isFind) {
                        // When nothing matched, index has run to the list size, so the not-found
                        // path appends rather than using it.
                        keyFrames.set(index, keyFrameTemp);
                    } else {
                        keyFrames.add(keyFrameTemp);
                    }
                    if (keyFrames.size() > 1) {
                        // Frames are ordered by time in whole milliseconds: 1.5 s against 2.0 s
                        // gives -500.
                        Collections.sort(keyFrames, (frame1, frame2) -> {
                            if (frame1 != null && frame2 != null) {
                                return (int) (frame1.getAtTime() * 1000 - frame2.getAtTime() * 1000);
                            }
                            return 0;
                        });
                    }
                    info.getFilterConfig().setKeyFrames(keyFrames);
                } else {
                    //如果没有这更新这个属性
                    mFilterInfo.getLookupConfig().setDefaultValue(mFilterDefaultVar);
                }
            }
        }
    }

    /**
     * Saves at most one undo step per showing, and only in modes 1 and 5, then applies the item;
     * in mode 7 the layer's own addition or the slider's touch handler records changes.
     */
    private void switchFilter(WebFilterInfo filterInfo) {
        if (!mIsChange) {
            mIsChange = true;
            if (mListener.getParamHandler().getEditMode() == 1) {
                mListener.getParamHandler().onSaveStep(getString(R.string.prompt_adjust_filter), 1);
            } else if (mListener.getParamHandler().getEditMode() == 5) {
                mListener.getParamHandler().onSaveStep(getString(R.string.prompt_adjust_filter), 5);
            }
        }
        //应用滤镜的操作
        applyFilter(filterInfo);

    }

    /**
     * 更新滤镜内容
     */
    private void updateFilter() {
        // Rebuilds the layer's config and pushes its effects to the player; this does nothing
        // while no layer is set.
        if (mFilterInfo != null) {
            mFilterInfo.updateConfig();
            mListener.getEditorVideo().updatePip(mFilterInfo.getEffectMultiple());
        }
    }


    /**
     * 滤镜层添加
     */
    private void addFilter() {
        //逻辑层添加
        IPip iPip = mListener.getParamHandler().addFilterInfo2(mFilterInfo, true);
        //播放器层添加
        mListener.getEditorVideo().addPip(mFilterInfo.getPip(), iPip != null ? iPip.getPip() : null);
    }


    /**
     * Points mode 5 at a pip media object, gives it parameters through initPip, and syncs the bar
     * to its strength, or to 50 when it has none.
     */
    public void setPipObject(MediaObject pipObject) {
        mPIPObject = pipObject;
        initPip();
        if (mStrengthBar != null && mMediaParamImp != null && mMediaParamImp.getLookupConfig() != null) {
            mStrengthBar.setProgress((int) (mMediaParamImp.getLookupConfig().getDefaultValue() * mStrengthBar.getMax()));
        } else if (mStrengthBar != null) {
            mStrengthBar.setProgress(50);
        }
    }


    /**
     * 设置编辑的滤镜，并同步强度
     */
    public void setFilterInfo(FilterInfo filterInfo) {
        this.mFilterInfo = filterInfo;
        if (mFilterInfo != null) {
            BaseVisualFilterConfig lookupConfig = mFilterInfo.getLookupConfig();
            if (mStrengthBar != null && lookupConfig != null) {
                mStrengthBar.setProgress((int) (lookupConfig.getDefaultValue() * mStrengthBar.getMax()));
            }
        } else if (mStrengthBar != null) {
            mStrengthBar.setProgress(50);
        }

    }

    /**
     * Unlike setFilterInfo, this sets the layer without touching the strength bar.
     */
    public void setFilterAndToninginfo(FilterInfo filterAndToninginfo) {
        this.mFilterInfo = filterAndToninginfo;
    }

    private OnClickFASwitch mOnClickFASwitch;

    public void setOnClickFASwitch(OnClickFASwitch onClickFASwitch) {
        mOnClickFASwitch = onClickFASwitch;
    }

    /**
     * Callback for the filter and adjust switch; the adjust button passes it the current layer.
     */
    public interface OnClickFASwitch {
        void onFilter(FilterInfo filterInfo);

        void onAdjust(FilterInfo adjustInfo);
    }

    @Override
    public int onBackPressed() {
        if (mListener != null) {
            mListener.onSure(false);
            if (mListener.getParamHandler().getEditMode() == 7 && mFilterInfo != null) {
                if (NONE_ID.equals(mFilterInfo.getLookupID()) && mFilterInfo.getMediaParamImp() == null) {
                    mListener.getParamHandler().deleteFilterInfo(mFilterInfo);
                    //最后一步
                    mListener.getParamHandler().onDeleteStep();
                } else {
                    if (NONE_ID.equals(mFilterInfo.getLookupID())) {
                        mFilterInfo.setName(null);
                    }
                    if (!isPad) {
                        mListener.onSelectData(mFilterInfo.getId());
                    }
                }
            }
        }
        mScene = null;
        mFilterInfo = null;
        mDiffFilterInfo = null;
        mPIPObject = null;
        mCheckPosition = -1;
        mMediaParamImp = null;
        isRevise = false;
        return -1;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // When shown again, work is posted to the pager's queue so it runs after layout. mIsChange
        // is reset so the next edit saves a new undo step, and the selection is rebuilt from the
        // new target.
        super.onHiddenChanged(hidden);
        if (!hidden && mPageAdapter != null) {
            mViewPager.post(() -> {
                mIsChange = false;
                restoreSelect();
                if (mBtnApplyAll != null) {
                    if (mListener.getParamHandler().getEditMode() == 1) {
                        mBtnApplyAll.setVisibility(View.VISIBLE);
                    } else {
                        mBtnApplyAll.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        // Releases the category model's resources when the fragment is destroyed.
        super.onDestroy();
        if (null != mFilterModel) {
            mFilterModel.recycle();
        }
    }

    @Override
    public void switchScene() {
        super.switchScene();
        mScene = null;
        if (mListener != null) {
            initScene();
            if (mPageAdapter != null && mMediaParamImp != null && mViewPager != null && mSortAdapter != null) {
                if (NONE_ID.equals(mMediaParamImp.getTypeId()) || TextUtils.isEmpty(mMediaParamImp.getTypeId())) {
                    selectNone();
                    return;
                }
                int position = mPageAdapter.setPosition(mMediaParamImp.getTypeId(), mMediaParamImp.getFilterIndex());
                if (mViewPager.getCurrentItem() != position) {
                    mViewPager.setCurrentItem(position, true);

                }
                mPageAdapter.setChecked(mCurFragmentItem, position);
                mStrengthBar.setVisibility(View.VISIBLE);
                mStrengthBar.setEnabled(true);
            }
        }
    }

    /**
     * Resets to the first category and unchecks its items, disabling the slider and the none
     * button. This does nothing until both the category adapter and the bar exist.
     */
    private void selectNone() {
        if (mSortAdapter == null) {
            return;
        }
        if (mStrengthBar == null) {
            return;
        }
        mStrengthBar.setEnabled(false);
        // The strip's check goes back to index 0, and mCurrentID is then read back from it for the
        // page adapter.
        mSortAdapter.setLastCheck(0);
        mRvSortFilter.scrollToPosition(0);
        mViewPager.setCurrentItem(0, true);
        mPageAdapter.setChecked(mCurFragmentItem, 0);
        mCurrentID = mSortAdapter.getCurrent();
        mPageAdapter.setPosition(mCurrentID, -1);
        mPageAdapter.scrollToPosition(0, 0);
        mCurFragmentItem = 0;
        ivNone.setEnabled(false);
    }

    /**
     * On pads, flags a change and drops the current layer so the next selection creates a new one,
     * then clears the selection; on phones it does nothing.
     */
    public void addItem() {
        if (isPad) {
            if (mFilterInfo != null) {
                mListener.getParamHandler().onChange(true);
                mFilterInfo = null;
            }
            selectNone();
        }
    }
}
