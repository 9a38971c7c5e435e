/*
 * Shows a subtitle style picker with a category strip over a ViewPager2 of category pages, fed by
 * a SortModelEx that uses the URLs from the arguments. onAttach reads the arguments, and
 * onCreateView binds the views before init wires the strip and requests the categories. onSort
 * builds the pager; data arriving for the shown page reports success to the BubbleListener, and a
 * load failure or null list reports onFailed. Item clicks pass the item's StyleInfo to the
 * listener through onSelect. mCurFragmentItem is the shown page index shared by the strip click,
 * the page callback and the selection listener.
 */
package com.pelvovik.demo.live.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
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
 * 差值字幕
 */
public class SubtitleFragment extends BaseFragment {
    private RecyclerView mRvSort;
    private ViewPager2 mVpData;
    private SortAdapter mSortAdapter;
    /**
     * May be null; each call checks it first.
     */
    private BubbleListener mBubbleListener;
    /**
     * Index of the shown category page; each initPager resets it to 0.
     */
    private int mCurFragmentItem;
    private EditDataPageAdapter mPageAdapter;
    private CustomLoadingView mLoadingView;

    private String mTypeUrl = null;
    private String mDataUrl = null;
    /**
     * Argument keys written by newInstance and read back in onAttach.
     */
    private static final String PARAM_TYPE_URL = "param_typeUrl";
    private static final String PARAM_SUB_URL = "param_subUrl";
    private static final String MIN_VER = "param_min_ver";
    private int mMinVer;
    private final ArrayList<ISortApi> mISortApis = new ArrayList<>();

    /**
     * 是否第一次默认下载
     */
    private boolean mDefaultDown = false;

    private void init() {

        mRvSort.setLayoutManager(new WrapContentLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mSortAdapter = new SortAdapter(Glide.with(this), getContext());
        mRvSort.setAdapter(mSortAdapter);
        mSortAdapter.setOnItemClickListener((position, info) -> {
            // The old index is taken before the pager moves, since onPageSelected also rewrites
            // mCurFragmentItem.
            int lastItem = mCurFragmentItem;
            if (mVpData.getCurrentItem() != position) {
                mVpData.setCurrentItem(position, true);
            }
            if (mPageAdapter != null) {
                mPageAdapter.setChecked(lastItem, position);
                mPageAdapter.scrollToPosition(position, 0);
            }
            // Also set when the tapped page is already shown, where no page callback fires.
            mCurFragmentItem = position;
        });
        //获取分类列表和数据
        SortModelEx model = new SortModelEx(getContext(), mTypeUrl, mDataUrl, "sub_title", new SortModel.SortCallBack() {
            @Override
            public void onSort(ArrayList<ISortApi> sortApis) {
                // A null list counts as a failure, but an empty one still builds a pager with no
                // pages.
                if (sortApis != null) {
                    mISortApis.clear();
                    if (sortApis.size() > 0) {
                        mISortApis.addAll(sortApis);
                    }
                    mSortAdapter.addAll(mISortApis, 0);
                    initPager(mISortApis);
                } else {
                    // 获取数据失败
                    mLoadingView.loadError();
                    if (mBubbleListener != null) {
                        mBubbleListener.onFailed();
                    }
                }
            }

            @Override
            public void onFailed(String type) {
                mLoadingView.loadError(type);
                if (mBubbleListener != null) {
                    mBubbleListener.onFailed();
                }
            }
        });
        // The model is kept only in a local variable, so this fragment has no reload path.
        model.getApiSort(mMinVer);
    }

    private void initPager(ArrayList<ISortApi> mISortApis) {
        // Reset before the isAdded check, so every build starts on the first page.
        mCurFragmentItem = 0;
        // The category result can arrive after the fragment is detached; then no pager is built.
        if (!isAdded()) {
            return;
        }
        if (mISortApis == null) {
            return;
        }
        // With zero or one category the strip is hidden.
        mRvSort.setVisibility(mISortApis.size() <= 1 ? View.GONE : View.VISIBLE);
        // A previous page adapter is recycled before being replaced.
        if (mPageAdapter != null) {
            mPageAdapter.recycler();
        }
        if (getActivity() == null) {
            return;
        }
        mPageAdapter = new EditDataPageAdapter(this, mISortApis, mDataUrl, "sub_title", false, 4, new DataSelectionFragment.OnSelectionListener() {
            @Override
            public void onItemClick(int currentPosition, Object object, ISortApi sortApi) {
                // While mDefaultDown is set, one click at index 0 of the category that is first in
                // the strip is swallowed and the flag is cleared.
                if (mDefaultDown && currentPosition == 0 && mSortAdapter.get(0).getId().equals(sortApi.getId())) {
                    mDefaultDown = false;
                    return;
                }
                mPageAdapter.setPosition(sortApi.getId(), currentPosition);

                // The item is looked up on the page now shown at the clicked position, then handed
                // to the listener before the page mark is reset.
                StyleInfo info = (StyleInfo) mPageAdapter.getObject(mCurFragmentItem, currentPosition);
                if (mBubbleListener != null) {
                    mBubbleListener.onSelect(info);
                }
                mPageAdapter.setPosition(mCurFragmentItem, "0");
            }

            @Override
            public void onData(int index, ArrayList stylelnfoArrayList) {
                // Only data for the shown page resets its mark, reports success and hides the
                // loading view; other pages are ignored here.
                if (index == mCurFragmentItem) {
                    mPageAdapter.setPosition(mCurFragmentItem, "0");
                    if (mBubbleListener != null) {
                        mBubbleListener.onSuccess();
                    }
                    mLoadingView.setVisibility(View.GONE);
                }
            }
        });
        mVpData.setAdapter(mPageAdapter);
        //设置缓存更多的页面，避免重复初始化
        mVpData.setCurrentItem(mCurFragmentItem, false);
        // ViewPager2 rejects a limit of 0, so at least 1 is used; for example 5 categories give 5,
        // and 0 categories give 1.
        mVpData.setOffscreenPageLimit(Math.max(1, mISortApis.size()));
        mVpData.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                mCurFragmentItem = position;
                // Keeps the strip's highlight in step with swiping, looked up by category id.
                mSortAdapter.setCurrent(mISortApis.get(position).getId());
                mRvSort.scrollToPosition(position);
            }
        });
    }

    private void initView() {
        mRvSort = (RecyclerView) $(R.id.rv_sort);
        mVpData = (ViewPager2) $(R.id.vp_data);

        mLoadingView = (CustomLoadingView) $(R.id.loading);
        Context context = getContext();
        // Background and hidden cancel button are applied only while a context exists.
        if (context != null) {
            mLoadingView.setBackground(ContextCompat.getColor(context, R.color.fragment_bg));
            mLoadingView.setHideCancel(true);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fragment_live_room_subtitle, container, false);
        // initView must run before init, which uses the views it binds.
        initView();
        init();
        return mRoot;
    }

    /**
     * @param typeUrl 分类地址
     * @param subUrl  数据地址
     * @param minVer  最小版本
     */
    public static SubtitleFragment newInstance(String typeUrl, String subUrl, int minVer) {
        SubtitleFragment fragment = new SubtitleFragment();
        Bundle args = new Bundle();
        args.putString(PARAM_TYPE_URL, typeUrl);
        args.putString(PARAM_SUB_URL, subUrl);
        args.putInt(MIN_VER, minVer);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Without arguments both URLs stay null and are handed to the model as they are; mMinVer
        // stays 0.
        if (getArguments() != null) {
            mTypeUrl = getArguments().getString(PARAM_TYPE_URL);
            mDataUrl = getArguments().getString(PARAM_SUB_URL);
            mMinVer = getArguments().getInt(MIN_VER);
        }
    }

    @Override
    public int onBackPressed() {
        // Returns -1 without changing any state.
        return -1;
    }

    /**
     * Callbacks for the picker's host: onSelect on an item click, onFailed on a null list or load
     * error, and onSuccess when the shown page's data arrives.
     */
    public interface BubbleListener {
        /**
         * 点击选择item
         */
        void onSelect(StyleInfo info);

        /**
         * 加载数据失败
         */
        void onFailed();


        /**
         * 加载数据成功
         */
        void onSuccess();
    }

    public void setListener(BubbleListener listener) {
        mBubbleListener = listener;
    }
}
