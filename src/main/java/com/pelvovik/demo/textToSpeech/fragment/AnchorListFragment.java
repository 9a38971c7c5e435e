/*
 * Shows voice categories as a horizontal strip above a pager of voice lists, and hands the chosen
 * voice to the host. onAttach casts the host to IAnchor and reads both URLs from the arguments.
 * initView then asks SortModelEx for the categories. onSort fills mSortApis, which both the strip
 * and the pager adapter use, and only then does initPager build the pager. Strip taps and page
 * swipes keep each other in step through mCurFragmentItem. Picking a voice calls refreshAnchor and
 * then onBackPressed, which calls onSure before the base back handling.
 */
package com.pelvovik.demo.textToSpeech.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.pelvovik.R;
import com.pelvovik.demo.textToSpeech.adapter.TTSDataPageAdapter;
import com.pelvovik.demo.textToSpeech.adapter.TTSSortAdapter;
import com.pelvovik.demo.textToSpeech.listener.IAnchor;
import com.pelvovik.fragment.edit.BaseFragment;
import com.pelvovik.fragment.subtitle.tts.ItemVoice;
import com.pelvovik.model.ISortApi;
import com.pelvovik.model.SortModelEx;
import com.pelvovik.mvp.model.SortModel;
import com.pelvovik.ui.loading.CustomLoadingView;

import java.util.ArrayList;

public class AnchorListFragment extends BaseFragment {

    private ViewPager2 mViewPager;
    private CustomLoadingView mLoadingView;
    private RecyclerView mRvSort;
    private TextView mTvBack;
    /**
     * Shared by the strip adapter and the pager adapter. It is cleared and refilled on every
     * onSort.
     */
    private ArrayList<ISortApi> mSortApis = new ArrayList<>();
    private TTSSortAdapter mSortAdapter;
    private TTSDataPageAdapter mPageAdapter;


    private static final String TYPE_URL = "type_url";
    private static final String DATA_URL = "data_url";
    private String mTypeUrl;//语言分类地址
    private String mDataUrl;
    private SortModelEx mSortModelEx;
    /**
     * Index of the page now shown. Both swipes and strip taps update it, and onHiddenChanged
     * pauses that page.
     */
    private int mCurFragmentItem = 0;
    /**
     * The host context cast in onAttach. A host that does not implement IAnchor fails there with a
     * ClassCastException.
     */
    private IAnchor mIAnchor;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only hiding pauses the current page; nothing here resumes it when the fragment is shown
        // again.
        if (hidden) {
            if (null != mPageAdapter) {
                mPageAdapter.onPause(mCurFragmentItem);
            }
        }
    }

    /**
     * Runs once categories have loaded. Any previous adapter is recycled before it is replaced,
     * and the method does nothing when the fragment has no activity.
     */
    private void initPager() {
        if (getActivity() == null) return;
        if (null != mPageAdapter) {
            mPageAdapter.recycler();
        }
        // The key "edge_tts_language" is the same one given to SortModelEx in initView.
        mPageAdapter = new TTSDataPageAdapter(this, mSortApis, mDataUrl, "edge_tts_language", new TTSDataSelectionFragment.OnSelectionListener() {
            @Override
            public void onAudition(int position, Object data, ISortApi sortApi) {

            }

            @Override
            public void onItemClick(int position, Object data, ISortApi parent) {

                // Assumes every item on these pages is an ItemVoice; any other type throws a
                // ClassCastException.
                ItemVoice itemVoice = (ItemVoice)data;
                mIAnchor.refreshAnchor(itemVoice);
                onBackPressed();

            }

            @Override
            public void onData(int position, ArrayList data) {

            }

            @Override
            public ItemVoice getAnchor() {
                // Anchor and text are not stored here; each call asks the host for its current
                // values.
                return mIAnchor.getAnchor();
            }

            @Override
            public String getText() {
                return mIAnchor.getText();
            }
        });
        mViewPager.setAdapter(mPageAdapter);
        // The limit equals the number of categories, so every page stays created. ViewPager2
        // rejects a limit of 0, but this runs only when mSortApis is not empty.
        mViewPager.setOffscreenPageLimit(mSortApis.size());
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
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
                mSortAdapter.setChecked(position);
                mRvSort.smoothScrollToPosition(position);
                mCurFragmentItem = position;
            }

        });
    }


    /**
     * Runs from onViewCreated, after the layout has been inflated into mRoot.
     */
    private void initView() {
        mTvBack = (TextView) $(R.id.tv_back);
        mTvBack.setOnClickListener(v -> {
            onBackPressed();
        });
        mTvBack.setText(getResources().getString(R.string.vemultitrack_tts_anchor_list));
        mViewPager = (ViewPager2) $(R.id.viewpager);
        mLoadingView = (CustomLoadingView) $(R.id.loading);
        mRvSort = (RecyclerView) $(R.id.rv_sort);
        mRvSort.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        mSortAdapter = new TTSSortAdapter(mContext);
        mRvSort.setAdapter(mSortAdapter);
        // Example: on page 0 the user taps category 2. oldItem is 0, the pager moves to 2,
        // setChecked(0, 2) runs, page 2's list goes back to its top, and mCurFragmentItem becomes
        // 2.
        mSortAdapter.setOnItemClickListener((position, data) -> {
            mRvSort.smoothScrollToPosition(position);
            int oldItem = mCurFragmentItem;
            // If the pager already shows that page, it is not set again.
            if (mViewPager.getCurrentItem() != position) {
                mViewPager.setCurrentItem(position, true);
            }
            if (null != mPageAdapter) {
                // setChecked gets the old index and then the new one, so the old index is taken
                // before the pager moves.
                mPageAdapter.setChecked(oldItem, position);
                mPageAdapter.scrollToPosition(position, 0);
            }
            mCurFragmentItem = position;
        });
        // Both URLs are needed. If either is empty, nothing is requested and the loading view
        // shows the url_null message.
        if (!TextUtils.isEmpty(mTypeUrl) && !TextUtils.isEmpty(mDataUrl)) {
            mSortModelEx = new SortModelEx(getContext(), mTypeUrl, mDataUrl, "edge_tts_language", new SortModel.SortCallBack() {
                @Override
                public void onSort(ArrayList<ISortApi> sortApis) {
                    mSortApis.clear();
                    // A null or empty result leaves mSortApis empty, so the check below takes the
                    // data_null path.
                    if (null != sortApis && sortApis.size() > 0) {
                        mSortApis.addAll(sortApis);
                    }
                    mSortAdapter.addAll(mSortApis, 0);
                    if (mSortApis.size() <= 0) {
                        onFailed(getString(R.string.data_null));
                    } else {
                        mLoadingView.setVisibility(View.GONE);
                        initPager();
                    }
                }

                @Override
                public void onFailed(String error) {
                    // Both a real load error and an empty result end here, with the loading view
                    // shown again.
                    mLoadingView.setVisibility(View.VISIBLE);
                    mLoadingView.loadError(error);
                }
            });

            // Starts the load; results come back only through onSort or onFailed.
            mSortModelEx.getApiSort();
        } else {
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.loadError(getString(R.string.url_null), false);
        }


    }

    /**
     * url is stored as the type URL and url_sort_list as the data URL; onAttach reads them back.
     */
    public static AnchorListFragment newInstance(String url, String url_sort_list) {
        Bundle bundle = new Bundle();
        bundle.putString(TYPE_URL, url);
        bundle.putString(DATA_URL, url_sort_list);
        AnchorListFragment popMusicDataFragment = new AnchorListFragment();
        popMusicDataFragment.setArguments(bundle);
        return popMusicDataFragment;
    }

    @Override
    public int onBackPressed() {
        // The host is told before the base class handles back. After a voice is picked,
        // refreshAnchor has already run by this point.
        if (null != mIAnchor) {
            mIAnchor.onSure();
        }
        return super.onBackPressed();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The arguments are read here, so both URLs are set before initView checks them.
        mIAnchor = (IAnchor) context;
        if (null != getArguments()) {
            mTypeUrl = getArguments().getString(TYPE_URL);
            mDataUrl = getArguments().getString(DATA_URL);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Kept in mRoot for the base class to use.
        mRoot = inflater.inflate(R.layout.fragment_anchor_list, container, false);

        return mRoot;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();

    }
}
