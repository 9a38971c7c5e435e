/*
 * Shows subtitle bubble styles grouped by category, with a category strip above a pager that holds
 * one data page per category, and keeps the two in step. onCreate reads two URLs from the SDK UI
 * config. initView then asks a view model, scoped to the parent fragment, for the category list,
 * and each result passes through onSortResult into initPager. Tapping a category moves the pager,
 * and swiping the pager highlights the matching category. Both paths write the shared
 * mCurFragmentItem and mCurrentId, and item taps inside a page read them.
 */
package com.dalrivio.publik.fragment.subtitle;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.dalrivio.api.BaseSdkEntry;
import com.dalrivio.publik.R;
import com.dalrivio.publik.adapter.DataPageAdapter;
import com.dalrivio.publik.adapter.SortAdapter;
import com.dalrivio.publik.base.BaseFragment;
import com.dalrivio.publik.fragment.DataSelectionFragment;
import com.pelvovik.model.ISortApi;
import com.pelvovik.model.StyleInfo;
import com.dalrivio.publik.ui.ExtViewPager;
import com.pelvovik.ui.loading.CustomLoadingView;
import com.dalrivio.publik.vm.ISortApiViewModel;

import java.util.ArrayList;

public class SubtitleBubbleFragment extends BaseFragment {
    /**
     * Serves as the ViewModel key and as the type passed to loadSort and DataPageAdapter.
     */
    private final String mType = "sub_title";
    /**
     * Set in onCreate from the SDK UI config; if either is empty, initView shows an error and
     * makes no request.
     */
    private String subTypeUrl = null, subUrl = null;
    private String mCurrentId = null;

    private RecyclerView mRvSort;
    private SortAdapter mSortAdapter;
    private DataPageAdapter mPageAdapter;
    private ExtViewPager mVpData;
    private CustomLoadingView mLoadingView;
    /**
     * Pager index treated as current; category taps and onPageSelected set it, and onDown receives
     * it when an item needs downloading.
     */
    private int mCurFragmentItem;
    /**
     * One list reused for every result: onSortResult clears and refills it, and onPageSelected
     * reads it to map a page index to a category id.
     */
    private ArrayList<ISortApi> mISortApis = new ArrayList<>();
    private ISortApiViewModel mVM;

    public static SubtitleBubbleFragment newInstance() {
        Bundle bundle = new Bundle();
        SubtitleBubbleFragment fragment = new SubtitleBubbleFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.vepub_subtitle_bubble_layout;
    }

    /**
     * The view model comes from the parent fragment's store under key mType, so this fragment must
     * be hosted inside a parent fragment and the model lives as long as that parent.
     */
    @Override
    public void initView(View mRootView) {
        /*进行分类的初始化*/
        mVM = new ViewModelProvider(
                getParentFragment().getViewModelStore(),
                new ViewModelProvider.AndroidViewModelFactory(getActivity().getApplication())).get(mType, ISortApiViewModel.class);
        // Tied to the view lifecycle; LiveData also redelivers its latest list to a newly created
        // view, which then goes through onSortResult again.
        mVM.getSortList().observe(getViewLifecycleOwner(), subProds -> onSortResult(subProds));

        mRvSort = (RecyclerView) $(R.id.rv_sort);
        mLoadingView = (CustomLoadingView) $(R.id.loading);
        mSortAdapter = new SortAdapter(getContext(), Glide.with(this));
        mRvSort.setAdapter(mSortAdapter);
        // obj is the tapped category's id; the pager only switches, with animation, when it is not
        // already on that page.
        mSortAdapter.setOnItemClickListener((position, obj) -> {
            mCurrentId = ((String) obj);
            int oldItem = mCurFragmentItem;
            if (mVpData.getCurrentItem() != position) {
                mVpData.setCurrentItem(position, true);
            }
            if (mPageAdapter != null) {
                // Uses the page index saved before switching to clear the old check, since
                // onPageSelected may already have updated mCurFragmentItem.
                mPageAdapter.setChecked(oldItem, position);
                mPageAdapter.scrollToPosition(position, 0);
            }
            mCurFragmentItem = position;
        });

        /*进行数据请求*/
        if (TextUtils.isEmpty(subTypeUrl) || TextUtils.isEmpty(subUrl)) {
            // Without both URLs nothing is loaded, and the loading view is left showing the URL
            // error.
            onToast(R.string.net_url_error);
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.loadError(getString(R.string.vepub_url_null));
        } else {
            mVM.loadSort(subTypeUrl, mType);
        }
    }


    @Override
    public int onBackPressed() {
        return -1;
    }

    private void initPager(ArrayList<ISortApi> mSortApis) {
        mVpData = (ExtViewPager) $(R.id.vp_data);
        mCurFragmentItem = 0;
        // The page adapter is built once; a recreated view's pager gets the same one, whose pages
        // the child fragment manager still holds. Later results only reset mCurFragmentItem to 0
        // and keep the existing pages.
        if (mSortApis != null && mVpData.getAdapter() == null) {
            mPageAdapter = mPageAdapter != null ? mPageAdapter : new DataPageAdapter(getChildFragmentManager(), mSortApis, subUrl, mType, new DataSelectionFragment.OnSelectionListener<StyleInfo>() {
                @Override
                public void onData(int position, ArrayList<StyleInfo> infos) {
                }

                @Override
                public void onItemClick(int position, StyleInfo styleInfo, ISortApi sub) {
                    // Records the tapped position under this category's id before either selecting
                    // the style or starting its download.
                    mPageAdapter.setPosition(sub.getId(), position);
                    mCurrentId = sub.getId();
                    if (styleInfo.isdownloaded) {
                        // setListener must have been called before a downloaded style is tapped,
                        // as mBubbleListener is used here without a null check.
                        mBubbleListener.onSelect(position, styleInfo, sub.getId());
                    } else {
                        mPageAdapter.onDown(mCurFragmentItem, position);
                    }
                }
            });
            mVpData.setAdapter(mPageAdapter);
            mVpData.setCurrentItem(mCurFragmentItem, false);
            // Setting the limit to the category count keeps every page alive; with 5 categories
            // all 5 pages stay attached whichever one is shown.
            mVpData.setOffscreenPageLimit(mSortApis.size());
            mVpData.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float v, int i1) {
                }

                @Override
                public void onPageSelected(int position) {
                    mCurFragmentItem = position;
                    // Assumes the pager's page order matches mISortApis, so page i maps to
                    // category i.
                    mCurrentId = mISortApis.get(position).getId();
                    mSortAdapter.setCurrent(mCurrentId);
                    mRvSort.scrollToPosition(position);
                    // Neighbour pages are pre-scrolled toward this one: selecting page 2 scrolls
                    // page 1 to its end and page 3 to its start, so a swipe shows the adjoining
                    // edge.
                    mPageAdapter.scrollToPositionLast(position - 1);
                    mPageAdapter.scrollToPositionBegin(position + 1);
                }

                @Override
                public void onPageScrollStateChanged(int i) {
                }
            });
        }
    }

    /**
     * A null list is handled the same as an empty one.
     */
    private void onSortResult(ArrayList<ISortApi> subProds) {
        mISortApis.clear();
        if (subProds != null && subProds.size() > 0) {
            mISortApis.addAll(subProds);
        }

        mSortAdapter.addAll(mISortApis, 0);
        // With 0 or 1 categories the strip is hidden: 0 shows the no-data error, 1 shows just the
        // pager. With 2 or more, only the loading view is hidden and the strip keeps its current
        // visibility.
        if (mISortApis.size() <= 1) {
            if (mISortApis.size() == 0) {
                mLoadingView.setVisibility(View.VISIBLE);
                mLoadingView.loadError(getString(R.string.vepub_data_null));
            } else {
                mLoadingView.setVisibility(View.GONE);
            }
            mRvSort.setVisibility(View.GONE);
        } else {
            mLoadingView.setVisibility(View.GONE);
        }
        // Called even for an empty list; initPager builds the adapter only while the pager has
        // none.
        initPager(mISortApis);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fragment onCreate runs before the view is created, so both URLs are set before initView
        // checks them.
        subTypeUrl = BaseSdkEntry.getSdkService().getUIConfig().mResTypeUrl;
        subUrl = BaseSdkEntry.getSdkService().getUIConfig().subUrl;
    }

    private BubbleListener mBubbleListener;

    public void setListener(BubbleListener l) {
        mBubbleListener = l;
    }

    /**
     * This fragment calls only onSelect.
     */
    public interface BubbleListener {
        void onSelect(int pos, StyleInfo styleInfo, String id);

        void onSuccess();

        void onFailed();
    }
}
