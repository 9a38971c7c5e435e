/*
 * Shows bubble subtitle styles as a horizontal strip of categories above a ViewPager2 with one
 * style page per category, and reports picks to a BubbleListener. onAttach reads the URLs and
 * minimum version from the arguments, and onCreateView inflates the phone or pad layout, binds
 * views and starts the category request. When categories arrive, initPager builds the page
 * adapter. When the page at the current index reports data, the fragment downloads a default
 * style, signals success and applies the selection held in mCategoryId and mResourceId. The strip
 * and pager stay on the same index in both directions through mCurFragmentItem and mCurrentID.
 */
package com.pelvovik.fragment.subtitle;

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
import com.pelvovik.api.SdkEntry;
import com.pelvovik.fragment.edit.BaseFragment;
import com.pelvovik.fragment.edit.DataSelectionFragment;
import com.pelvovik.listener.OnItemClickListener;
import com.pelvovik.manager.layoutmanager.WrapContentLinearLayoutManager;
import com.pelvovik.model.ISortApi;
import com.pelvovik.model.SortModelEx;
import com.pelvovik.model.StyleInfo;
import com.pelvovik.mvp.model.SortModel;
import com.pelvovik.ui.loading.CustomLoadingView;

import java.util.ArrayList;

/**
 * 气泡字幕
 */
public class SubtitleBubbleFragment extends BaseFragment {
    /**
     * Bundle keys written by newInstance and read back in onAttach; mMinVer is passed to the
     * category request in init.
     */
    private static final String PARAM_TYPE_URL = "param_typeUrl";
    private static final String PARAM_SUB_URL = "param_subUrl";
    private static final String MIN_VER = "param_min_ver";
    private String mTypeUrl = null;  //类型资源
    private String mDataUrl = null;  //数据资源
    private int mMinVer;

    private RecyclerView mRvSort;
    private ViewPager2 mVpData;
    /**
     * Category list from the last load; its indexes match both strip positions and pager pages, so
     * page callbacks look IDs up by page index.
     */
    private final ArrayList<ISortApi> mISortApis = new ArrayList<>();
    private String mCurrentID;
    /**
     * Index of the page treated as current, updated by strip clicks, swipes and restoreSelection;
     * onData compares against it to react only to that page.
     */
    private int mCurFragmentItem;
    private SortAdapter mSortAdapter;
    private EditDataPageAdapter mPageAdapter;
    private SortModelEx mSortModel;
    private CustomLoadingView mLoadingView;


    /**
     * Set when a default download starts, so the next onItemClick at position 0 of the first
     * category is ignored once instead of reported as a pick.
     */
    private boolean mDefaultDown = false;
    private BubbleListener mBubbleListener;
    private boolean isPad = false;
    /**
     * Columns per page: 5 on pad, 4 otherwise, set in onCreateView before init so the page adapter
     * built later receives it.
     */
    private int count = 4;

    private void initView(){
        mRvSort = $(R.id.rv_sort);
        mVpData = $(R.id.vp_data);
        mLoadingView = $(R.id.loading);
        mLoadingView.setBackground(ContextCompat.getColor(getContext(),R.color.fragment_bg));
        mLoadingView.setHideCancel(true);
    }

    private void init() {
        mRvSort.setLayoutManager(new WrapContentLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mSortAdapter = new SortAdapter(Glide.with(this),getContext());
        mRvSort.setAdapter(mSortAdapter);
        // setChecked must see the old page index, so it is captured before the pager moves.
        mSortAdapter.setOnItemClickListener((OnItemClickListener<String>) (position, data) -> {
            mCurrentID = data;
            int lastItem = mCurFragmentItem;
            if (mVpData.getCurrentItem() != position){
                mVpData.setCurrentItem(position,true);
            }
            if (mPageAdapter != null) {
                mPageAdapter.setChecked(lastItem, position);
                mPageAdapter.scrollToPosition(position, 0);
            }
            mCurFragmentItem = position;

        });
        // A non-null list, even an empty one, replaces mISortApis and rebuilds the pager; a null
        // list or onFailed shows the error state and calls onFailed on the listener.
        mSortModel = new SortModelEx(getContext(), mTypeUrl, mDataUrl, "sub_title", new SortModel.SortCallBack() {
            @Override
            public void onSort(ArrayList<ISortApi> iSortApis) {
                if (iSortApis != null){
                    mISortApis.clear();
                    if (iSortApis.size() > 0){
                        mISortApis.addAll(iSortApis);
                    }
                    mSortAdapter.addAll(mISortApis,0);
                    initPager(mISortApis);
                }else {
                    mLoadingView.loadError();
                    if (mBubbleListener != null){
                        mBubbleListener.onFailed();
                    }
                }
            }

            @Override
            public void onFailed(String msg) {
                mLoadingView.loadError(msg);
                if (mBubbleListener != null){
                    mBubbleListener.onFailed();
                }
            }
        });
        mSortModel.getApiSort(mMinVer);
    }

    private void initPager(ArrayList<ISortApi> apis) {
        mCurFragmentItem = 0;
        if (!isAdded() || apis == null) {
            return;
        }
        // The strip is shown only for two or more categories, since with 0 or 1 there is nothing
        // to switch between.
        mRvSort.setVisibility(apis.size() <= 1 ? View.GONE : View.VISIBLE);
        if (mPageAdapter != null) {
            mPageAdapter.recycler();
        }
        // Starts on the category given to resetSelect, if any; when the strip reports a negative
        // checked index, page 0 is used.
        mSortAdapter.setCurrent(mCategoryId);
        mCurFragmentItem = mSortAdapter.getChecked();
        if(mCurFragmentItem < 0){
            mCurFragmentItem = 0;
        }

        mPageAdapter = new EditDataPageAdapter(this, apis, mDataUrl, "sub_title", false,count, new DataSelectionFragment.OnSelectionListener() {
            @Override
            public void onData(int position, ArrayList data) {
                // Only the page at the current index drives the default download, the success
                // callback and the selection restore; data from other pages is ignored here.
                if (position == mCurFragmentItem) {

                    StyleInfo styleInfo = (StyleInfo) mPageAdapter.getObject(0, 0);
                    // The object at (0, 0) is downloaded only when present and not yet downloaded;
                    // mDefaultDown marks this for onItemClick.
                    if (styleInfo != null && !styleInfo.isdownloaded) {
                        //下载第一个样式
                        mDefaultDown = true;
                        mPageAdapter.onDown(0,0);
                    }
                    mCurrentID = mISortApis.get(position).getId();
                    if (mBubbleListener != null){
                        mBubbleListener.onSuccess();
                    }
                    // Selection is applied only once the current page has data; IDs stored by an
                    // earlier resetSelect wait in mCategoryId and mResourceId until this point.
                    restoreSelection();
                    mLoadingView.setVisibility(View.GONE);
                }
            }


            @Override
            public void onItemClick(int position, Object object, ISortApi iSortApi) {
                // One position-0 click on the first category is swallowed after the default
                // download; any other click records the position for its category and reports the
                // StyleInfo at (mCurFragmentItem, position).
                if (mDefaultDown && position == 0 && mSortAdapter.get(0).getId().equals(iSortApi.getId())) {
                    mDefaultDown = false;
                    return;
                }
                mPageAdapter.setPosition(iSortApi.getId(), position);
                mCurrentID = iSortApi.getId();
                StyleInfo styleInfo = (StyleInfo) mPageAdapter.getObject(mCurFragmentItem, position);
                if (mBubbleListener != null){
                    mBubbleListener.onSelect(styleInfo);
                }
            }
        });
        mVpData.setAdapter(mPageAdapter);
        mVpData.setCurrentItem(mCurFragmentItem, false);
        // ViewPager2 rejects limits below 1 other than its default constant, so the limit is at
        // least 1: 3 categories keep 3 pages alive, an empty list gives 1.
        mVpData.setOffscreenPageLimit(Math.max(1, apis.size()));
        // Pager state saving is off, so the page shown comes from the fragment's own index rather
        // than pager-restored state.
        mVpData.setSaveEnabled(false);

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
                mCurrentID = mISortApis.get(position).getId();
                mSortAdapter.setCurrent(mCurrentID);
                mRvSort.scrollToPosition(position);
            }
        });
    }


    /**
     * Arguments stored here are read in onAttach, before onCreateView uses them.
     */
    public static SubtitleBubbleFragment newInstance(String urlType, String urlPath,int default_ver) {
        SubtitleBubbleFragment f = new SubtitleBubbleFragment();
        Bundle bundle = new Bundle();
        bundle.putString(PARAM_TYPE_URL, urlType);
        bundle.putString(PARAM_SUB_URL, urlPath);
        bundle.putInt(MIN_VER, default_ver);
        f.setArguments(bundle);
        return f;
    }


    @Override
    public int onBackPressed() {
        return -1;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        isPad = SdkEntry.getSdkService().getUIConfig().isPad();
        if(isPad){
            count = 5;
            mRoot = inflater.inflate(R.layout.fragment_edit_pad_subtitle_bubble, container, false);
        }else {
            count = 4;
            mRoot = inflater.inflate(R.layout.fragment_edit_subtitle_bubble, container, false);
        }
        initView();
        init();
        return mRoot;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mTypeUrl = bundle.getString(PARAM_TYPE_URL);
            mDataUrl = bundle.getString(PARAM_SUB_URL);
            mMinVer = bundle.getInt(MIN_VER);
        }
    }

    /**
     * 恢复选中状态
     */
    private String mResourceId;
    private String mCategoryId;

    /**
     * Applies mCategoryId and mResourceId to strip and pager; does nothing until a page adapter
     * exists.
     */
    private void restoreSelection() {
        if (mPageAdapter == null) {
            return;
        }
        if (mCategoryId == null){//默认选中第一个特效
            mCategoryId = mSortAdapter.get(0).getId();
        }
        mSortAdapter.setCurrent(mCategoryId);

        // The old page index goes to setChecked before mCurFragmentItem is replaced: moving from
        // page 0 to strip position 2 calls setChecked(0, 2), then sets the index to 2.
        mPageAdapter.setChecked(mCurFragmentItem, mSortAdapter.getChecked());
        mCurFragmentItem = mSortAdapter.getChecked();
        mRvSort.scrollToPosition(mCurFragmentItem);
        // Posted so the page switch runs after the current pass; without a resource ID item 0 of
        // the category is selected, otherwise the item matching the resource ID on the current
        // page.
        mVpData.post(() -> {
            mVpData.setCurrentItem(mCurFragmentItem, false);
            if (mResourceId == null) {
                mPageAdapter.setPosition(mCategoryId, 0);
            }else {
                mPageAdapter.setPosition(mCurFragmentItem,mResourceId);
            }
        });
    }


    /**
     * If pages are not built yet, restoreSelection returns early and the stored IDs are applied
     * later by initPager and the next onData.
     */
    public void resetSelect(String categoryId,String resourceId) {
        this.mCategoryId = categoryId;
        this.mResourceId = resourceId;
        restoreSelection();
    }

    public interface BubbleListener{ //气泡特效点击回调
        void onSelect(StyleInfo styleInfo);

        void onFailed(); //分类资源获取失败

        void onSuccess(); //分类资源获取成功
    }

    /**
     * The listener may stay null; each call site checks it first.
     */
    public void setListener(BubbleListener bubbleListener){
        mBubbleListener = bubbleListener;
    }


}
