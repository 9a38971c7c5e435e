/*
 * Shows an online material library as a horizontal category strip above a ViewPager2 of category
 * pages, plus a search mode that swaps the content area for a search container. newInstance stores
 * the URLs as arguments, and onAttach reads them back. initView then builds the search helper, the
 * loading view, the pager and the category strip before init requests the categories, so initSort
 * has to come first because the category callback fills mSortAdapter. mCurFragmentItem is the
 * shared page index that the strip click handler, the page-change callback and the item-click
 * handler all read or write, and a tapped item's material path goes to OnMaterialLibraryListener.
 */
package com.pelvovik.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.pelvovik.R;
import com.pelvovik.adapter.EditDataPageAdapter;
import com.pelvovik.adapter.SortAdapter;
import com.pelvovik.base.BaseFragment;
import com.pelvovik.fragment.edit.DataSelectionFragment;
import com.pelvovik.fragment.material.SearchHelper;
import com.pelvovik.listener.OnItemClickListener;
import com.pelvovik.listener.SearchCallback;
import com.pelvovik.model.ISortApi;
import com.pelvovik.model.MaterialLibrary;
import com.pelvovik.model.SortModelEx;
import com.pelvovik.mvp.model.SortModel;
import com.pelvovik.ui.ClearEditText;
import com.pelvovik.ui.loading.CustomLoadingView;
import com.pelvovik.utils.PathUtils;
import com.dalrivio.camera.manager.layoutmanager.CenterLayoutManager;

import java.util.ArrayList;

public class MaterialLibraryFragment extends BaseFragment {
    /**
     * Argument keys, written by newInstance and read back in onAttach.
     */
    public static final String PARAM_DATA = "data_url";
    public static final String PARAM_TYPE = "type_url";

    private OnMaterialLibraryListener mLibraryListener;
    private String mDataUrl;
    private String mTypeUrl;

    private SearchHelper mSearchHelper;
    private CustomLoadingView mLoadingView;
    private SortModelEx mModel;
    private ViewPager2 mViewPager;
    private EditDataPageAdapter mPageAdapter;
    private ViewPager2.OnPageChangeCallback mPageChangeCallback;

    private RecyclerView mRvSort;
    private SortAdapter mSortAdapter;

    /**
     * Index of the visible category page, kept in step by both strip clicks and pager swipes.
     */
    private int mCurFragmentItem = 0;

    /**
     * Category list shared by the strip adapter and the page adapter, cleared and refilled on each
     * category result.
     */
    private final ArrayList<ISortApi> mISortList = new ArrayList<>();

    /**
     * Requests categories only when both URLs are non-empty; otherwise no model is created, the
     * url_null error is shown, and reloadLoading can then never retry.
     */
    private void init() {
        if (!TextUtils.isEmpty(mTypeUrl) && !TextUtils.isEmpty(mDataUrl)) {
            mModel = new SortModelEx(getContext(), mTypeUrl, mDataUrl, "cloud_video", new SortModel.SortCallBack() {
                @Override
                public void onFailed(String error) {
                    mLoadingView.setVisibility(View.VISIBLE);
                    mLoadingView.loadError(error);
                }

                @Override
                public void onSort(ArrayList<ISortApi> sort) {
                    // Clearing first makes a reload replace the old categories instead of
                    // appending to them; a null or empty result leaves the list empty and falls
                    // through to onFailed with the data_null message.
                    mISortList.clear();
                    if (sort != null && sort.size() > 0) {
                        mISortList.addAll(sort);
                    }
                    if (mISortList.size() > 0) {
                        mSortAdapter.addAll(mISortList, 0);
                        initPager();
                    } else {
                        onFailed(getString(R.string.data_null));
                    }
                }
            });
            mModel.getApiSort();
        } else {
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.loadError(getString(R.string.url_null), false);
        }
    }

    /**
     * Rebuilds the pager from mISortList: the strip is hidden when there is at most one category,
     * the previous page adapter is recycled before being replaced, and a negative index is reset
     * to 0. Nothing is built unless the fragment has an activity.
     */
    private void initPager() {
        mRvSort.setVisibility(mISortList.size() <= 1 ? View.GONE : View.VISIBLE);
        if (mPageAdapter != null) {
            mPageAdapter.recycler();
        }
        if (mCurFragmentItem < 0) {
            mCurFragmentItem = 0;
        }
        if (getActivity() != null) {
            mPageAdapter = new EditDataPageAdapter(this, mISortList, mDataUrl, "cloud_video", false, 3, new DataSelectionFragment.OnSelectionListener() {
                @Override
                public void onData(int position, ArrayList datas) {
                    // Only data for the visible page hides the loading view, so results arriving
                    // for another page leave it showing.
                    if (position == mCurFragmentItem) {
                        mLoadingView.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onItemClick(int position, Object url, ISortApi sort) {
                    // Resolves the clicked item as entry position within page mCurFragmentItem,
                    // cast to MaterialLibrary, and hands its converted path to the listener if one
                    // is set.
                    MaterialLibrary data = (MaterialLibrary) mPageAdapter.getObject(mCurFragmentItem, position);
                    if (mLibraryListener != null) {
                        mLibraryListener.onAddMedia(PathUtils.getMaterialPath(data.getUrl()));
                    }
                }
            });
            mViewPager.setAdapter(mPageAdapter);
            mViewPager.setCurrentItem(mCurFragmentItem, false);
            // Dropping the old callback keeps repeated initPager calls, such as after a reload,
            // from stacking several handlers on the same pager.
            if (mPageChangeCallback != null) {
                mViewPager.unregisterOnPageChangeCallback(mPageChangeCallback);
            }
            mPageChangeCallback = new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // A swipe updates the shared index, highlights the matching category by id and
                    // scrolls the strip to it.
                    mCurFragmentItem = position;
                    mSortAdapter.setCurrent(mISortList.get(position).getId());
                    mRvSort.smoothScrollToPosition(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            };
            mViewPager.registerOnPageChangeCallback(mPageChangeCallback);
        }
    }

    private void initSort() {
        mRvSort = (RecyclerView) $(R.id.rv_data);
        mRvSort.setLayoutManager(new CenterLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        mSortAdapter = new SortAdapter(getContext(), Glide.with(this), false, false);
        // lastItem is captured before mCurFragmentItem changes, so setChecked receives the
        // previous and the new index, for example 0 and 2 when the third category is tapped from
        // the first.
        mSortAdapter.setOnItemClickListener((OnItemClickListener<String>) (position, value) -> {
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
        mRvSort.setAdapter(mSortAdapter);
    }

    public static MaterialLibraryFragment newInstance(String dataUrl, String typeUrl) {
        MaterialLibraryFragment fragment = new MaterialLibraryFragment();

        Bundle bundle = new Bundle();
        bundle.putString(PARAM_DATA, dataUrl);
        bundle.putString(PARAM_TYPE, typeUrl);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_material_library;
    }

    @Override
    public void initView(View view) {
        ClearEditText etSearch = view.findViewById(R.id.etSearch);
        // The helper captures mDataUrl and mLibraryListener now, so a listener set through
        // setLibraryListener after initView reaches only this fragment and not the search helper.
        mSearchHelper = new SearchHelper(this, etSearch, mDataUrl, new SearchCallback() {
            @Override
            public int getContainerViewId() {
                return R.id.searchDataLayout;
            }

            @Override
            public void onSearch() {
                $(R.id.searchDataLayout).setVisibility(View.VISIBLE);
                $(R.id.contentLayout).setVisibility(View.GONE);
            }
        });
        mSearchHelper.setLibraryListener(mLibraryListener);

        mLoadingView = (CustomLoadingView) $(R.id.loading);
        mLoadingView.setHideCancel(true);
        mLoadingView.setListener(new CustomLoadingView.OnCustomLoadingListener() {
            @Override
            public boolean reloadLoading() {
                if (mModel != null) {
                    //在线素材列表
                    mModel.getApiSort();
                    return true;
                }
                return false;
            }

            @Override
            public void onCancel() {

            }
        });
        mViewPager = (ViewPager2) $(R.id.viewpager);

        initSort();
        init();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mDataUrl = bundle.getString(PARAM_DATA);
            mTypeUrl = bundle.getString(PARAM_TYPE);
        }
    }

    @Override
    public int onBackPressed() {
        // While the search layout is visible, Back closes the search and restores the content area
        // instead of going to the base handling.
        if (mRoot != null && mRoot.findViewById(R.id.searchDataLayout).getVisibility() == View.VISIBLE) {
            mSearchHelper.onBackPressed();
            $(R.id.searchDataLayout).setVisibility(View.GONE);
            $(R.id.contentLayout).setVisibility(View.VISIBLE);
            return 0;
        }
        return super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mModel != null) {
            // Releases the category model, if init created one.
            mModel.recycle();
        }
    }

    public interface OnMaterialLibraryListener {
        void onAddMedia(String path);
    }

    public void setLibraryListener(OnMaterialLibraryListener mLibraryListener) {
        this.mLibraryListener = mLibraryListener;
    }
}
