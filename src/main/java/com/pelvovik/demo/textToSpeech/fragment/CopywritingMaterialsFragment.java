/*
 * Lets the user browse text samples by category, preview one in full, and hand the chosen ItemText
 * to the host. Loading follows the same order as AnchorListFragment: onAttach casts the host to
 * TTSListener and reads the URLs, initView requests the "speech_text" categories, and onSort
 * builds the strip and, once there is data, the pager. onAudition opens a panel with the item's
 * name and text over a background view. The panel is hidden again by the close icon, a tap on the
 * background, a page change, a strip tap and back. A direct item tap or the use button sends the
 * item through refreshText and then runs onBackPressed.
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
import com.pelvovik.demo.textToSpeech.listener.TTSListener;
import com.pelvovik.fragment.edit.BaseFragment;
import com.pelvovik.fragment.subtitle.tts.ItemText;
import com.pelvovik.fragment.subtitle.tts.ItemVoice;
import com.pelvovik.listener.OnItemClickListener;
import com.pelvovik.model.ISortApi;
import com.pelvovik.model.SortModelEx;
import com.pelvovik.mvp.model.SortModel;
import com.pelvovik.ui.loading.CustomLoadingView;

import java.util.ArrayList;

public class CopywritingMaterialsFragment extends BaseFragment {
    private static final String TAG = "AnchorListFragment";
    private ViewPager2 mViewPager;
    private CustomLoadingView mLoadingView;
    private RecyclerView mRvSort;
    private TextView mTvBack, mTvUse;
    private ArrayList<ISortApi> mSortApis = new ArrayList<>();
    private TTSSortAdapter mSortAdapter;
    private TTSDataPageAdapter mPageAdapter;


    private static final String TYPE_URL = "type_url";
    private static final String DATA_URL = "data_url";
    private String mTypeUrl;
    private String mDataUrl;
    private SortModelEx mSortModelEx;
    private int mCurFragmentItem = 0;
    private TTSListener mTTSListener;
    /**
     * The item last shown in the preview panel, which the use button sends on. It stays null until
     * onAudition first runs.
     */
    private ItemText mItemText;
    /**
     * Show the previewed item's name and full text inside the panel.
     */
    private TextView mTvAnchorName, mTvAnchorDetails;


    /**
     * Runs only after categories load. It recycles any previous adapter first and returns early
     * when there is no activity.
     */
    private void initPager() {
        if (getActivity() == null) return;
        if (null != mPageAdapter) {
            mPageAdapter.recycler();
        }
        // The key "speech_text" is the same one SortModelEx uses in initView.
        mPageAdapter = new TTSDataPageAdapter(this, mSortApis, mDataUrl, "speech_text", new TTSDataSelectionFragment.OnSelectionListener() {
            @Override
            public void onAudition(int position, Object data, ISortApi sortApi) {
                // The panel and its background are always made visible together, and are hidden
                // together everywhere else in this class.
                mItemText = (ItemText) data;
                $(R.id.ll_show_full_text).setVisibility(View.VISIBLE);
                $(R.id.setting_bg).setVisibility(View.VISIBLE);
                mTvAnchorName.setText(mItemText.getName());
                mTvAnchorDetails.setText(mItemText.getText());

            }

            @Override
            public void onItemClick(int position, Object data, ISortApi parent) {
                // Selects the item straight away without opening the preview panel; mItemText is
                // not changed.
                ItemText itemText = (ItemText) data;
                mTTSListener.refreshText(itemText);
                onBackPressed();
            }

            @Override
            public void onData(int position, ArrayList data) {

            }

            @Override
            public ItemVoice getAnchor() {
                // This screen gives the pages neither an anchor nor a text; both calls return
                // null.
                return null;
            }

            @Override
            public String getText() {
                return null;
            }
        });
        mViewPager.setAdapter(mPageAdapter);
        // One offscreen page per category keeps every page alive; initPager only runs when the
        // list is not empty.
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
                $(R.id.ll_show_full_text).setVisibility(View.GONE);
                $(R.id.setting_bg).setVisibility(View.GONE);


            }

        });
    }


    private void initView() {
        mTvBack = (TextView) $(R.id.tv_back);
        mTvBack.setOnClickListener(v -> {
            onBackPressed();
        });
        mTvBack.setText(getResources().getString(R.string.vemultitrack_tts_copywriting_materials));
        mViewPager = (ViewPager2) $(R.id.viewpager);
        mLoadingView = (CustomLoadingView) $(R.id.loading);
        mRvSort = (RecyclerView) $(R.id.rv_sort);
        mTvAnchorName = (TextView) $(R.id.tv_anchor_name);
        mTvAnchorDetails = (TextView) $(R.id.tv_anchor_details);
        mTvUse = (TextView) $(R.id.tv_use);
        mRvSort.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        mSortAdapter = new TTSSortAdapter(mContext);
        mRvSort.setAdapter(mSortAdapter);
        mSortAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object data) {
                $(R.id.ll_show_full_text).setVisibility(View.GONE);
                $(R.id.setting_bg).setVisibility(View.GONE);
                mRvSort.smoothScrollToPosition(position);
                mCurFragmentItem = mViewPager.getCurrentItem();
                // If the pager already shows that page, it is not set again.
                if (mViewPager.getCurrentItem() != position) {
                    mViewPager.setCurrentItem(position, true);
                }
                if (null != mPageAdapter) {
                    mPageAdapter.setChecked(mCurFragmentItem, position);
                    mPageAdapter.scrollToPosition(position, 0);
                }
                mCurFragmentItem = position;
            }
        });
        // Both URLs are needed. If either is empty, no request is made and the url_null error is
        // shown.
        if (!TextUtils.isEmpty(mTypeUrl) && !TextUtils.isEmpty(mDataUrl)) {
            mSortModelEx = new SortModelEx(getContext(), mTypeUrl, mDataUrl, "speech_text", new SortModel.SortCallBack() {
                @Override
                public void onSort(ArrayList<ISortApi> sortApis) {
                    mSortApis.clear();
                    // A null or empty result leaves the list empty, which leads to onFailed with
                    // the data_null message.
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
                    // Used both for load errors and for an empty category list.
                    mLoadingView.setVisibility(View.VISIBLE);
                    mLoadingView.loadError(error);
                }
            });

            // Results arrive only through the SortCallBack above.
            mSortModelEx.getApiSort();
        } else {
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.loadError(getString(R.string.url_null), false);
        }

        // Closing the preview hides only the panel and its background; the selection is not
        // changed.
        $(R.id.iv_close).setOnClickListener((v) -> {
            $(R.id.ll_show_full_text).setVisibility(View.GONE);
            $(R.id.setting_bg).setVisibility(View.GONE);
        });
        mTvUse.setOnClickListener((v) -> {
            // Sends whatever item onAudition last stored, then leaves the screen.
            mTTSListener.refreshText(mItemText);
            onBackPressed();
        });
        // A tap on the background outside the panel dismisses the preview in the same way as the
        // close icon.
        $(R.id.setting_bg).setOnClickListener(v -> {
            $(R.id.ll_show_full_text).setVisibility(View.GONE);
            $(R.id.setting_bg).setVisibility(View.GONE);

        });

    }

    /**
     * url becomes the type URL and url_sort_list the data URL, both read back in onAttach.
     */
    public static CopywritingMaterialsFragment newInstance(String url, String url_sort_list) {
        Bundle bundle = new Bundle();
        bundle.putString(TYPE_URL, url);
        bundle.putString(DATA_URL, url_sort_list);
        CopywritingMaterialsFragment copywritingMaterialsFragment = new CopywritingMaterialsFragment();
        copywritingMaterialsFragment.setArguments(bundle);
        return copywritingMaterialsFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement TTSListener fails here with a ClassCastException. The
        // URLs are read before initView runs.
        mTTSListener = (TTSListener) context;
        if (null != getArguments()) {
            mTypeUrl = getArguments().getString(TYPE_URL);
            mDataUrl = getArguments().getString(DATA_URL);
        }
    }

    @Override
    public int onBackPressed() {
        $(R.id.ll_show_full_text).setVisibility(View.GONE);
        $(R.id.setting_bg).setVisibility(View.GONE);
        if (null != mTTSListener) {
            mTTSListener.onSure();
        }
        return -1;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflates the same layout as AnchorListFragment and keeps it in mRoot for the base class.
        mRoot = inflater.inflate(R.layout.fragment_anchor_list, container, false);

        return mRoot;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }
}
