/*
 * Shows a sticker picker made of a horizontal category strip above a ViewPager2 of category pages,
 * both filled from a SortModelEx that loads categories from the type and data URLs passed as
 * arguments. onAttach reads those arguments before onCreateView binds the views and calls init.
 * init registers a local receiver for finished downloads, wires the strip and requests the
 * category list; onSort then builds the pager. Tapping an item sends a downloaded StyleInfo to the
 * OnStickerListener or asks the page adapter to download it, and the download broadcast runs that
 * choice again. mCurFragmentItem is the shown page index that the strip, the page callback and
 * item handling all read and write.
 */
package com.pelvovik.demo.live.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.pelvovik.R;
import com.pelvovik.adapter.EditDataPageAdapter;
import com.pelvovik.adapter.SortAdapter;
import com.pelvovik.fragment.edit.BaseFragment;
import com.pelvovik.fragment.edit.DataSelectionFragment;
import com.pelvovik.manager.layoutmanager.WrapContentLinearLayoutManager;
import com.pelvovik.model.ISortApi;
import com.pelvovik.model.SortModelEx;
import com.pelvovik.model.StyleInfo;
import com.pelvovik.mvp.model.SortModel;
import com.pelvovik.ui.loading.CustomLoadingView;

import java.util.ArrayList;

/**
 * 前景贴纸
 */
public class StickerFragment extends BaseFragment {
    /**
     * Receives downloaded stickers; it may be null, so every call checks it first.
     */
    private OnStickerListener mListener;
    private RecyclerView mRvStickerSort;
    private ViewPager2 mViewPager;
    private SortAdapter mSortAdapter;
    /**
     * Category list shared by the strip and the page adapter, in the same order, so a strip
     * position is also a page index; each onSort refills it.
     */
    private final ArrayList<ISortApi> mISortApis = new ArrayList<>();
    /**
     * Index of the category page now shown; it is the page argument to every getObject and
     * setPosition call.
     */
    private int mCurFragmentItem = 0;
    private EditDataPageAdapter mPageAdapter;

    /**
     * Argument keys written by newInstance and read back in onAttach.
     */
    private static final String TYPE_URL = "param_type_url";
    private static final String DATA_URL = "param_data_url";
    private static final String MIN_VER = "param_min_ver";
    private String mTypeUrl;
    private String mDataUrl;
    private int mMinVer;
    private CustomLoadingView mLoadingView;
    /**
     * Kept so reload and onDestroy can reach it; it stays null when either URL is empty, and
     * reloadLoading then returns false.
     */
    private SortModelEx mStickerModel;

    /**
     * 贴纸下载完成
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Broadcasts that arrive after onBackPressed has cleared isRunning are ignored, so a
            // download finishing late does not select a sticker. The extra is the item's index
            // inside the category page where the download started, so it is used only when pages exist
            // and the page now shown holds a downloaded item there.
            if (isRunning && mPageAdapter != null && TextUtils.equals("Sticker_download_success", action)) {
                int position = intent.getIntExtra("downloaded_item_position", -1);
                StyleInfo info = (StyleInfo) mPageAdapter.getObject(mCurFragmentItem, position);
                if (info != null && info.isdownloaded) {
                    onStyleItem(position);
                }
            }
        }
    };

    private void init() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("Sticker_download_success");
        // The receiver is only registered while a context exists; onDestroy unregisters it under
        // the same check.
        if (getContext() != null)
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(mReceiver, intentFilter);
        // Must run before the request below, because onSort fills mSortAdapter, which is created
        // here.
        initSort();
        // With a missing URL no request is made and the error stays on screen.
        if (TextUtils.isEmpty(mTypeUrl) || TextUtils.isEmpty(mDataUrl)) {
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.loadError(getString(R.string.url_null), false);
        } else {
            //获取分类列表和数据
            mStickerModel = new SortModelEx(getContext(), mTypeUrl, mDataUrl, "stickers", new SortModel.SortCallBack() {
                @Override
                public void onSort(ArrayList<ISortApi> sortApis) {
                    mISortApis.clear();
                    mISortApis.addAll(sortApis);
                    mSortAdapter.addAll(mISortApis, 0);
                    // An empty category list is shown through the same onFailed path as a load
                    // error, with the data_null message.
                    if (mISortApis.size() <= 0)
                        onFailed(getString(R.string.data_null));
                    else {
                        initPager();
                    }
                }

                @Override
                public void onFailed(String type) {
                    mLoadingView.setVisibility(View.VISIBLE);
                    mLoadingView.loadError(type);
                }
            });
            mStickerModel.getApiSort(mMinVer);
        }
    }

    private void initPager() {
        // With zero or one category the strip is hidden; for example 1 category gives GONE and 3
        // give VISIBLE.
        mRvStickerSort.setVisibility(mISortApis.size() <= 1 ? View.GONE : View.VISIBLE);
        // onSort can fire again after a reload, so the previous page adapter is recycled before it
        // is replaced.
        if (mPageAdapter != null) {
            mPageAdapter.recycler();
        }
        // The index is not reset here, so a rebuilt pager opens on the page shown before; only a
        // negative value is clamped to 0.
        if (mCurFragmentItem < 0) {
            mCurFragmentItem = 0;
        }
        Activity activity = getActivity();
        if (activity != null) {
            mPageAdapter = new EditDataPageAdapter(this, mISortApis, mDataUrl, "stickers", false, 4, new DataSelectionFragment.OnSelectionListener() {
                @Override
                public void onItemClick(int currentPosition, Object object, ISortApi sortApi) {
                    onStyleItem(currentPosition);
                }

                @Override
                public void onData(int index, ArrayList stylelnfoArrayList) {
                    // The loading view is hidden only when data for the shown page arrives, not
                    // for pages loaded in the background.
                    if (index == mCurFragmentItem) {
                        mLoadingView.setVisibility(View.GONE);
                    }
                }
            });
            mViewPager.setAdapter(mPageAdapter);
            // false jumps straight to the page without a scroll animation.
            mViewPager.setCurrentItem(mCurFragmentItem, false);
            mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    mCurFragmentItem = position;
                    // Keeps the strip's highlight in step with swiping, looked up by category id.
                    mSortAdapter.setCurrent(mISortApis.get(position).getId());
                    mRvStickerSort.scrollToPosition(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }
    }

    private void initSort() {
        mRvStickerSort.setLayoutManager(new WrapContentLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mSortAdapter = new SortAdapter(Glide.with(this), getContext());
        mRvStickerSort.setAdapter(mSortAdapter);
        mSortAdapter.setPoint();
        mSortAdapter.setOnItemClickListener((position, info) -> {
            // The old index is taken before the pager moves, since the page callback also rewrites
            // mCurFragmentItem.
            int lastItem = mCurFragmentItem;
            if (mViewPager.getCurrentItem() != position) {
                mViewPager.setCurrentItem(position, true);
            }
            if (mPageAdapter != null) {
                mPageAdapter.setChecked(lastItem, position);
                mPageAdapter.scrollToPosition(position, 0);
            }
            // Set here as well because tapping the page already shown triggers no page callback.
            mCurFragmentItem = position;
        });
    }

    private void initView() {
        mRvStickerSort = (RecyclerView) $(R.id.sticker_sort);
        mViewPager = (ViewPager2) $(R.id.viewpager);
        mLoadingView = (CustomLoadingView) $(R.id.loading);
        mLoadingView.setListener(new CustomLoadingView.OnCustomLoadingListener() {
            @Override
            public void onCancel() {
                // Cancelling only clears isRunning through onBackPressed, so later download
                // broadcasts are ignored.
                onBackPressed();
            }

            @Override
            public boolean reloadLoading() {
                // A retry is possible only once a model exists; false means nothing was requested.
                if (mStickerModel != null) {
                    mStickerModel.getApiSort(mMinVer);
                    return true;
                } else {
                    return false;
                }
            }
        });
    }


    @Override
    public int onBackPressed() {
        // Clearing the flag is what the download receiver checks before acting.
        isRunning = false;
        return -1;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // initView must run before init, which uses mLoadingView and mRvStickerSort.
        mRoot = inflater.inflate(R.layout.fragment_live_room_sticker, container, false);
        initView();
        init();
        return mRoot;
    }

    /**
     * @param typeUrl 分类地址
     * @param dataUrl 数据地址
     * @param minVer  最小版本
     */
    public static StickerFragment newInstance(String typeUrl, String dataUrl, int minVer) {
        StickerFragment fragment = new StickerFragment();
        Bundle args = new Bundle();
        args.putString(TYPE_URL, typeUrl);
        args.putString(DATA_URL, dataUrl);
        args.putInt(MIN_VER, minVer);
        // The arguments are kept by the fragment across recreation and read back in onAttach.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Without arguments both URLs stay null, so init shows the url_null error, and mMinVer
        // stays 0.
        if (getArguments() != null) {
            mTypeUrl = getArguments().getString(TYPE_URL);
            mDataUrl = getArguments().getString(DATA_URL);
            mMinVer = getArguments().getInt(MIN_VER);
        }
    }

    /**
     * Expects mPageAdapter to exist and to hold a StyleInfo at this position on the shown page. A
     * downloaded item goes to the listener and its resourceId is marked on the page; otherwise a
     * download starts, and its success broadcast calls this method again with the same position.
     */
    private void onStyleItem(int position) {
        StyleInfo info = (StyleInfo) mPageAdapter.getObject(mCurFragmentItem, position);
        if (info.isdownloaded) {
            if (mListener != null) {
                mListener.selectedSticker(info);
            }
            mPageAdapter.setPosition(mCurFragmentItem, info.resourceId);
        } else {
            mPageAdapter.onDown(mCurFragmentItem, position);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is shown again the mark is reset on the view's queue, so it runs after
        // pending layout.
        if (!hidden && mPageAdapter != null) {
            mViewPager.post(new Runnable() {
                @Override
                public void run() {
                    mPageAdapter.setPosition(mCurFragmentItem, "0");
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration from init and releases the model when one was created.
        if (getContext() != null)
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mReceiver);
        if (mStickerModel != null) {
            mStickerModel.recycle();
        }
    }

    /**
     * Called with a sticker only after it has been downloaded.
     */
    public interface OnStickerListener {
        void selectedSticker(StyleInfo info);
    }

    public void setListener(OnStickerListener listener) {
        mListener = listener;
    }
}
