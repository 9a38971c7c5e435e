/*
 * Lets the user pick a cover template from categorized pages, keeping a horizontal category bar
 * and a ViewPager2 of category pages in step with each other. The view model loads the categories;
 * onSortResult copies them into mISortApis, builds the pager on the current cover's category and
 * checks that category in the bar. Tapping a template parses it on a worker thread, then hands it
 * to Callback.apply, while the sort_none image clears the choice by applying null. mCallback and
 * mListener are used without null checks once data arrives, so init must be called before the view
 * is created.
 */
package com.pelvovik.fragment.cover;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.pelvovik.R;
import com.pelvovik.adapter.EditDataPageAdapter;
import com.pelvovik.adapter.SortAdapter;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.fragment.cover.helper.CoverTemplateHelper;
import com.pelvovik.fragment.edit.BaseFragment;
import com.pelvovik.fragment.edit.DataSelectionFragment;
import com.pelvovik.listener.OnItemClickListener;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.model.CoverTemplateInfo;
import com.pelvovik.model.ISortApi;
import com.pelvovik.ui.loading.CustomLoadingView;
import com.pelvovik.utils.Utils;
import com.pelvovik.vm.CoverTemplateViewModel;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.dalrivio.camera.manager.layoutmanager.CenterLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 封面模板 fragment
 *
 */
public class CoverTemplateFragment extends BaseFragment {
    /**
     * Argument keys; onAttach reads both values before onCreateView passes the type URL to the
     * view model.
     */
    private static final String TYPE_URL = "type_url";
    private static final String DATA_URL = "data_url";

    private RecyclerView mRvSort;
    private EditDataPageAdapter mPageAdapter;
    private SortAdapter mSortAdapter;
    private CustomLoadingView mLoadingView;

    private ViewPager2 mViewPager;
    private int mCurFragmentItem = 0;
    private ArrayList<ISortApi> mISortApis = new ArrayList<>();

    private CoverTemplateViewModel mViewModel;

    private String mTypeUrl;
    private String mDataUrl;

    private Callback mCallback;

    /**
     * Category id of the last applied template, used to clear its selection from the pager.
     */
    private String nLastSortId;
    private ImageView ivNone;

    private VideoHandlerListener mListener;

    /**
     * Rebuilds the pager for the current mISortApis on the given page, recycling any previous
     * adapter first; onSortResult calls it each time category data arrives.
     */
    private void initPager(int position) {
        if (mPageAdapter != null) {
            mPageAdapter.recycler();
        }

        mCurFragmentItem = position;
        // Passes 5 on pad layouts and 3 otherwise.
        mPageAdapter = new EditDataPageAdapter(this,
                mISortApis, mDataUrl, "templatecover",
                false, SdkEntry.getSdkService().getUIConfig().isPad() ? 5 : 3,
                new DataSelectionFragment.OnSelectionListener() {

                    @Override
                    public void onData(int position, ArrayList data) {
                        // After a page loads its data, re-marks the current cover by locating its
                        // category in mISortApis and passing its id.
                        CoverTemplateInfo coverTemplateInfo = mCallback.getCover();
                        if (coverTemplateInfo != null) {
                            int pos = Utils.getIndex(mISortApis, coverTemplateInfo.getCategory());
                            mPageAdapter.setPosition(pos, coverTemplateInfo.getId());
                        }
                    }

                    @Override
                    public void onItemClick(int position, Object data, ISortApi sortApi) {
                        if (mPageAdapter != null) {
                            // Records the category before applying, so sort_none and reset can
                            // later clear the selection in that category.
                            mPageAdapter.setPosition(sortApi.getId(), position);
                            nLastSortId = sortApi.getId();
                            onSelectedItem((CoverTemplateInfo) data);
                        }
                    }
                });
        mPageAdapter.setVideo(mListener.getEditor(), mListener.getEditorVideo());
        mViewPager.setAdapter(mPageAdapter);
        mViewPager.setCurrentItem(mCurFragmentItem, false);
        // A limit equal to the page count keeps every category page alive once created, so
        // selection marks survive swipes.
        mViewPager.setOffscreenPageLimit(mISortApis.size());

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
                // Keeps the category bar in step when the user swipes pages.
                mCurFragmentItem = position;
                mSortAdapter.setCurrent(mISortApis.get(position).getId());
                mRvSort.smoothScrollToPosition(position);
            }
        });
    }

    /**
     * 查找视图
     */
    private void initView() {
        // Views are looked up here, so init() must run after this, since it uses mRvSort and
        // mLoadingView.
        mRvSort = (RecyclerView) $(R.id.rv_sort);

        mViewPager = (ViewPager2) $(R.id.viewpager);

        mLoadingView = (CustomLoadingView) $(R.id.loading);
        mLoadingView.setListener(new CustomLoadingView.OnCustomLoadingListener() {
            @Override
            public void onCancel() {
                CoverTemplateFragment.this.onBackPressed();
            }

            @Override
            public boolean reloadLoading() {
                // Retry reloads the category list; its result comes back through onSortResult.
                mViewModel.loadSort();
                return true;
            }
        });
    }

    public static CoverTemplateFragment newInstance(String typeUrl, String dataUrl) {

        Bundle args = new Bundle();
        args.putString(TYPE_URL, typeUrl);
        args.putString(DATA_URL, dataUrl);
        CoverTemplateFragment fragment = new CoverTemplateFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public interface Callback {
        CoverTemplateInfo getCover();

        void apply(CoverTemplateInfo template);
    }

    public void init(Callback callback, VideoHandlerListener listener) {
        mCallback = callback;
        mListener = listener;
    }

    /**
     * Parsing runs in onBackground; only after it finishes does onEnd enable sort_none and apply
     * the template, so the callback never gets an unparsed template.
     */
    private void onSelectedItem(CoverTemplateInfo coverTemplateInfo) {

        ThreadPoolUtils.executeEx(new ThreadPoolUtils.ThreadPoolRunnable() {
            @Override
            public void onBackground() {
                CoverTemplateHelper.parseCoverTemplate(coverTemplateInfo);
            }

            @Override
            public void onEnd() {
                super.onEnd();
                ivNone.setEnabled(true);
                mCallback.apply(coverTemplateInfo);
            }
        });

    }

    /**
     * Example: the cover's category is the second of three categories, so index is 1, sort_none is
     * enabled, the pager opens page 1 and the bar checks item 1. With no cover or no matching
     * category, index stays negative, sort_none is disabled and the pager opens page 0. An empty
     * or null list shows the data_null error and the bar receives an empty list.
     */
    private void onSortResult(List<ISortApi> sortApis) {
        int index = -1;
        ArrayList<ISortApi> temp = new ArrayList<>();
        mISortApis.clear();

        CoverTemplateInfo coverTemplateInfo = mCallback.getCover();
        if (coverTemplateInfo != null) {
            nLastSortId = coverTemplateInfo.getCategory();
            index = Utils.getIndex(sortApis, nLastSortId);
        }

        ivNone.setEnabled(index >= 0);

        if (sortApis != null && sortApis.size() > 0) {

            for (int i = 0; i < sortApis.size(); i++) {
                ISortApi api = sortApis.get(i);
                mISortApis.add(api);
                temp.add(api);
            }

            initPager(Math.max(0, index));
            mLoadingView.setVisibility(View.GONE);
        } else {
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.loadError(getString(R.string.data_null));
        }

        mSortAdapter.addAll(temp, index);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (getArguments() != null) {
            mTypeUrl = getArguments().getString(TYPE_URL);
            mDataUrl = getArguments().getString(DATA_URL);
        }
    }

    @Override
    public int onBackPressed() {
        // Notifies the listener before the base class handles the back press; the sure button
        // reuses this path.
        mListener.onSure(true);
        return super.onBackPressed();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.vemultitrack_fragment_cover_template_layout, container, false);
        mViewModel = new ViewModelProvider(this).get(CoverTemplateViewModel.class);
        //分类模板资源数据更新
        mViewModel.getSortData().observe(getViewLifecycleOwner(), result -> onSortResult(result));
        // The observer is registered before init so the view-model result is not missed.
        mViewModel.init(mTypeUrl);

        $(R.id.btnSure).setOnClickListener(v -> onBackPressed());

        ivNone = (ImageView) $(R.id.sort_none);
        // Clears the mark in the last category, applies no template and disables itself until a
        // template is applied again.
        ivNone.setOnClickListener(v -> {
            mPageAdapter.setPosition(nLastSortId, -1);
            mCallback.apply(null);
            ivNone.setEnabled(false);
        });

        initView();
        init();
        return mRoot;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        mSortAdapter = null;
        // Adapter callbacks check mPageAdapter for null, so nulling it here stops them from acting
        // on a destroyed view.
        mPageAdapter = null;
    }

    /**
     * Unchecks the category bar and clears the template mark in the last used category, without
     * calling the callback.
     */
    public void reset() {
        if (mSortAdapter != null) {
            mSortAdapter.setChecked(-1);
        }
        if (mPageAdapter != null) {
            mPageAdapter.setPosition(nLastSortId, -1);
        }
    }

    /**
     * 初始化排序列表
     */
    private void init() {
        mSortAdapter = new SortAdapter(getContext(), Glide.with(this), true, false);
        mRvSort.setLayoutManager(new CenterLayoutManager(getContext(), 0, false, true));
        mRvSort.setAdapter(mSortAdapter);

        mSortAdapter.setOnItemClickListener((OnItemClickListener<String>) (position, result) -> {
            mRvSort.smoothScrollToPosition(position);
            // Captured before setCurrentItem, because onPageSelected overwrites mCurFragmentItem
            // with the new page.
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

        // Without both URLs nothing can load, so the error is shown and loadSort is skipped.
        if (TextUtils.isEmpty(mTypeUrl) || TextUtils.isEmpty(mDataUrl)) {
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.loadError(getString(R.string.url_null), false);
            return;
        }
        mViewModel.loadSort();
    }

}
