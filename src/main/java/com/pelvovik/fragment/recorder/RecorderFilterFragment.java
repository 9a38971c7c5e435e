/*
 * Shows the filter panel of the recorder: a horizontal category strip above a pager with one page
 * per category, plus a strength slider. init() fetches the categories through SortModelEx, and
 * onSort() fills both lists before initPager() builds the pages. Picking an item in a page goes
 * through onSelected(), which builds a FilterInfo and hands it to OnFilterListener through
 * selectFilter(). mFilterInfo is the shared selection: restoreSelect() rebuilds the strip, page
 * and slider from it whenever page data arrives or the panel is shown again.
 */
package com.pelvovik.fragment.recorder;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.pelvovik.R;
import com.pelvovik.listener.OnItemClickListener;
import com.pelvovik.adapter.EditDataPageAdapter;
import com.pelvovik.adapter.SortAdapter;
import com.pelvovik.base.BaseFragment;
import com.pelvovik.fragment.edit.DataSelectionFragment;
import com.pelvovik.manager.layoutmanager.WrapContentLinearLayoutManager;
import com.pelvovik.model.FilterInfo;
import com.pelvovik.model.ISortApi;
import com.pelvovik.model.SortModelEx;
import com.pelvovik.mvp.model.SortModel;
import com.pelvovik.ui.ExtSeekBar2;
import com.pelvovik.ui.loading.CustomLoadingView;
import com.pelvovik.utils.ModeDataUtils;
import com.pelvovik.utils.SysAlertDialog;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.models.VisualFilterConfig;
import com.dalrivio.camera.model.WebFilterInfo;
import com.dalrivio.camera.utils.helper.FilterHelper;

import java.util.ArrayList;

/**
 * 滤镜
 */
public class RecorderFilterFragment extends BaseFragment {
    private static final String TYPE_URL = "type_url";
    private static final String DATA_URL = "data_url";
    /**
     * Id of the "none" entry. The strip holds it at row 0, and it also marks a FilterInfo whose
     * config has id 0 as no filter.
     */
    private static final String NONE_ID = "0";

    /**
     * Current selection. A null value means no filter is applied.
     */
    private FilterInfo mFilterInfo;
    private OnFilterListener mFilterListener;
    private String mTypeUrl;
    private String mDataUrl;
    private ExtSeekBar2 mStrengthBar;
    private String mCheckID;
    private int mCheckPosition;
    private SortAdapter mSortAdapter;
    /**
     * Strip contents: the none entry at index 0, then the categories. Strip row r therefore
     * matches page r - 1.
     */
    private final ArrayList<ISortApi> mISortApis = new ArrayList<>();
    /**
     * Categories only, with no none entry. Page index p uses mISortApiList.get(p).
     */
    private final ArrayList<ISortApi> mISortApiList = new ArrayList<>();
    private RecyclerView mRvSortFilter;
    private ViewPager2 mViewPager;
    private ViewPager2.OnPageChangeCallback mPageChangeCallback;
    private EditDataPageAdapter mPageAdapter;
    private SortModelEx mFilterModel;
    private String mCurrentID;
    /**
     * Index of the current page in mPageAdapter. It is always at least 0, because page indexes are
     * clamped after subtracting the none row.
     */
    private int mCurFragmentItem = 0;
    private OnRecorderFragmentListener mListener;
    private CustomLoadingView mLoadingView;

    private void init() {
        LinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvSortFilter.setLayoutManager(layoutManager);
        mSortAdapter = new SortAdapter(Glide.with(this), this.getContext());
        mRvSortFilter.setAdapter(mSortAdapter);
        mISortApis.clear();
        mISortApiList.clear();
        // The strip shows the none entry before any category loads, so it is usable while the
        // request is running.
        mISortApis.add(0, new ISortApi(NONE_ID, Integer.toString(R.drawable.none_p), Integer.toString(R.drawable.none_n)));
        mSortAdapter.addAll(mISortApis, 1);
        mSortAdapter.setNone(true);
        mSortAdapter.setOnItemClickListener((OnItemClickListener<String>) (position, model) -> {
            // Row 0 is the none entry. It clears the page selection and sends a null filter, which
            // also disables the strength slider.
            if (position == 0) {
                if (null != mPageAdapter) {
                    mPageAdapter.setPosition(mCurrentID, -1);
                }
                mFilterInfo = null;
                selectFilter();
                return;
            }
            mCurrentID = model;
            // Converts the strip row to a page index, e.g. row 3 becomes page 2.
            position -= 1;
            // Saved before mCurFragmentItem is updated, so setChecked() receives both the old and
            // the new page.
            int lastItem = mCurFragmentItem;
            if (mViewPager.getCurrentItem() != position) {
                mViewPager.setCurrentItem(position, true);
            }
            if (null != mPageAdapter) {
                mPageAdapter.setChecked(lastItem, position);
                mPageAdapter.scrollToPosition(position, 0);
            }
            mCurFragmentItem = position;
        });
        // Without both URLs no model is created. A later reload from the loading view then returns
        // false.
        if (TextUtils.isEmpty(mTypeUrl) || TextUtils.isEmpty(mDataUrl)) {
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.loadError(getString(R.string.url_null), false);
            return;
        }
        mFilterModel = new SortModelEx(getContext(), mTypeUrl, mDataUrl,
                ModeDataUtils.getFilter(),
                new SortModel.SortCallBack() {
                    @Override
                    public void onFailed(String errMsg) {
                        mLoadingView.setVisibility(View.VISIBLE);
                        mLoadingView.loadError(errMsg);
                    }

                    @Override
                    public void onSort(ArrayList<ISortApi> iSortApis) {
                        // The lists are rebuilt rather than appended, so a reload through
                        // reloadLoading() does not add duplicate categories.
                        mISortApis.clear();
                        mISortApiList.clear();
                        mISortApis.add(0, new ISortApi(NONE_ID, Integer.toString(R.drawable.none_p), Integer.toString(R.drawable.none_n)));
                        if (null != iSortApis && iSortApis.size() > 0) {
                            mISortApis.addAll(iSortApis);
                            mSortAdapter.setCurrent(mCheckID);
                            mISortApiList.addAll(iSortApis);
                        }
                        mSortAdapter.addAll(mISortApis, 1);
                        // A response with no categories is reported as a failure, so no pager is
                        // built for an empty list.
                        if (mISortApiList.size() <= 0) {
                            onFailed(getString(R.string.data_null));
                            return;
                        }
                        initPager();
                    }
                });
        mFilterModel.getApiSort();
    }

    private void initPager() {
        if (null != mPageAdapter) {
            // A pager built by an earlier load is recycled before a new one replaces it.
            mPageAdapter.recycler();
        }
        mCurFragmentItem = 0;
        // Opens the pager on the category of a stored filter. The strip's checked row minus the
        // none row gives the page, and a negative result falls back to page 0.
        if (null != mFilterInfo && !NONE_ID.equals(mFilterInfo.getLookupID())) {
            mSortAdapter.setCurrent(mFilterInfo.getCategory());
            mCurFragmentItem = mSortAdapter.getChecked() - 1;
        }
        if (mCurFragmentItem < 0) {
            mCurFragmentItem = 0;
        }
        mPageAdapter = new EditDataPageAdapter(this, mISortApiList, mDataUrl, ModeDataUtils.getFilter(), true, 1, new DataSelectionFragment.OnSelectionListener() {
            @Override
            public void onData(int index, ArrayList dataList) {
                // Only the visible page's data hides the loading view and restores the selection.
                // Loads for other pages are ignored here.
                if (index == mCurFragmentItem) {
                    mLoadingView.setVisibility(View.GONE);
                    mCurrentID = mISortApiList.get(index).getId();
                    restoreSelect();
                }
            }

            @Override
            public void onItemClick(int index, Object object, ISortApi iSortApi) {
                // Records the category and item index so that onSelected() can look up the item
                // and build a FilterInfo.
                mPageAdapter.setPosition(iSortApi.getId(), index);
                mCurrentID = iSortApi.getId();
                mCheckID = mCurrentID;
                mCheckPosition = index;
                onSelected();
            }
        });
        mViewPager.setAdapter(mPageAdapter);
        mViewPager.setCurrentItem(mCurFragmentItem, false);
        // The offscreen limit equals the page count, so every category page is kept alive.
        mViewPager.setOffscreenPageLimit(mISortApiList.size());
        // The old callback is removed first, otherwise each reload would register another one.
        if (null != mPageChangeCallback) {
            mViewPager.unregisterOnPageChangeCallback(mPageChangeCallback);
        }
        mPageChangeCallback = new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                mCurFragmentItem = position;
                mCurrentID = mISortApiList.get(position).getId();
                mSortAdapter.setCurrent(mCurrentID);
                // Page p matches strip row p + 1. Pages 0 and 1 scroll the strip to row p, and
                // later pages scroll it to row p + 1, e.g. page 4 scrolls to row 5.
                if (position <= 1) {
                    mRvSortFilter.scrollToPosition(position);
                } else {
                    mRvSortFilter.scrollToPosition(position + 1);
                }
                mPageAdapter.scrollToPositionLast(position - 1);
                mPageAdapter.scrollToPositionBegin(position + 1);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        };
        mViewPager.registerOnPageChangeCallback(mPageChangeCallback);
    }

    /**
     * The URLs travel in the arguments and are read back in onAttach().
     */
    public static RecorderFilterFragment newInstance(String typeUrl,
                                                     String dataUrl) {
        RecorderFilterFragment fragment = new RecorderFilterFragment();
        Bundle args = new Bundle();
        args.putString(TYPE_URL, typeUrl);
        args.putString(DATA_URL, dataUrl);
        fragment.setArguments(args);
        return fragment;
    }

    private void onSelected() {
        mSortAdapter.setCurrent(mCurrentID);
        // The selected item comes from the page adapter by page and item index. A null result
        // aborts the selection.
        WebFilterInfo webInfo = (WebFilterInfo) mPageAdapter.getObject(mCurFragmentItem, mCheckPosition);
        if (null == webInfo) {
            return;
        }
        // A file already on disk is applied at once. With no network a hint is shown. Otherwise
        // the item goes to mPageAdapter.onDown().
        if (FileUtils.isExist(webInfo.getLocalPath())) {
            VisualFilterConfig filterConfig = FilterHelper.initFilter(webInfo);
            // Starts the filter at the slider's current strength, e.g. progress 70 of max 100
            // gives 0.7.
            filterConfig.setDefaultValue(1.0f * mStrengthBar.getProgress() / mStrengthBar.getMax());
            mStrengthBar.setEnabled(true);
            mSortAdapter.setSelectNone(false);
            mFilterInfo = new FilterInfo(filterConfig, mCheckPosition, mCheckID);
            // A config with id 0 is stored with the none id and index -1, so restoreSelect()
            // treats it as no filter.
            if (filterConfig.getId() != 0) {
                mFilterInfo.setLookupID(mCheckID);
                mFilterInfo.setLookupIndex(mCheckPosition);
            } else {
                mFilterInfo.setLookupID(NONE_ID);
                mFilterInfo.setLookupIndex(-1);
            }
            selectFilter();
        } else if (CoreUtils.checkNetworkInfo(getActivity()) == 0) {
            SysAlertDialog.showAutoHideDialog(getContext(), "", getString(R.string.please_open_wifi), Toast.LENGTH_SHORT);
        } else {
            mPageAdapter.onDown(mCurFragmentItem, mCheckPosition);
        }
    }

    /**
     * Applies mFilterInfo to the strip, pager and slider. A null value or the none lookup id
     * resets everything to the none entry.
     */
    private void restoreSelect() {
        if (null != mFilterInfo) {
            if (NONE_ID.equals(mFilterInfo.getLookupID())) {
                selectNone();
            } else {
                mSortAdapter.setCurrent(mFilterInfo.getCategory());
                mSortAdapter.setSelectNone(false);
                if (mSortAdapter.getChecked() >= 0) {
                    mPageAdapter.setChecked(mCurFragmentItem, mSortAdapter.getChecked());
                    // Same row-to-page conversion as initPager(), clamped to page 0.
                    mCurFragmentItem = mSortAdapter.getChecked() - 1;
                    if (mCurFragmentItem < 0) {
                        mCurFragmentItem = 0;
                    }
                    mRvSortFilter.scrollToPosition(mCurFragmentItem);
                }
                mViewPager.setCurrentItem(mCurFragmentItem, false);
                mPageAdapter.setPosition(mCurFragmentItem, mFilterInfo.getResourceId());
                // The item index is read back from the adapter, so a later onSelected() uses the
                // position the adapter resolved.
                mCheckPosition = mPageAdapter.getPosition(mCurFragmentItem, mFilterInfo.getResourceId());
                mStrengthBar.setEnabled(true);
            }
        } else {
            selectNone();
        }
    }

    private void selectFilter() {
        // A null filter disables the slider. The listener still receives the null value so it can
        // drop the current filter.
        if (mFilterInfo == null) {
            mStrengthBar.setEnabled(false);
        }
        if (null != mFilterListener) {
            mFilterListener.onFilter(mFilterInfo);
        }
    }

    private void selectNone() {
        // Called before initView() runs, the views are not ready, so there is nothing to reset.
        if (mSortAdapter == null || mStrengthBar == null) {
            return;
        }
        mStrengthBar.setEnabled(false);
        mSortAdapter.setSelectNone(true);
        mSortAdapter.setLastCheck(1);
        mRvSortFilter.scrollToPosition(0);
        mViewPager.setCurrentItem(0, true);
        // Runs before mCurFragmentItem is reset, so the check mark is cleared on the page that was
        // open.
        mPageAdapter.setChecked(mCurFragmentItem, 0);
        mCurrentID = mSortAdapter.getCurrent();
        mPageAdapter.setPosition(mCurrentID, -1);
        mPageAdapter.scrollToPosition(0, 0);
        mCurFragmentItem = 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.vemultitrack_live_fragment_recorder_filter;
    }

    @Override
    public void initView(View view) {
        // An empty click handler makes the root clickable, so taps on the panel are consumed by
        // it.
        $(R.id.rl_root).setOnClickListener(v -> {
        });
        $(R.id.iv_sure).setOnClickListener(v -> onBackPressed());
        mStrengthBar = $(R.id.seekbar);
        mStrengthBar.setVisibility(View.VISIBLE);
        mRvSortFilter = $(R.id.filter_sort);
        mViewPager = $(R.id.viewpager);
        mLoadingView = $(R.id.loading);
        // Each progress change is sent to the listener through selectFilter(). Playback is paused
        // while dragging and resumed on release.
        mStrengthBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                if (null != mFilterInfo) {
                    VisualFilterConfig filterConfig = mFilterInfo.getLookupConfig();
                    // Stored only when the change exceeds 0.1. For example, stored 0.5 and new
                    // 0.55 keeps 0.5, while 0.65 replaces it.
                    if (Math.abs(filterConfig.getDefaultValue() - (1.0f * i) / seekBar.getMax()) > 0.1) {
                        filterConfig.setDefaultValue(1.0f * i / seekBar.getMax());
                    }
                    selectFilter();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (null != mFilterListener) {
                    mFilterListener.videoPause();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (null != mFilterListener) {
                    mFilterListener.videoStart();
                }
            }
        });
        mLoadingView.setListener(new CustomLoadingView.OnCustomLoadingListener() {
            @Override
            public boolean reloadLoading() {
                if (null != mFilterModel) {
                    mFilterModel.getApiSort();
                    return true;
                }
                return false;
            }

            @Override
            public void onCancel() {
                onBackPressed();
            }
        });
        $(R.id.tv_adjust).setOnClickListener(v -> {
            mFilterListener.onToning();
        });
        // Runs after the views are bound, because init() uses the strip, pager and loading view.
        init();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host context must implement OnRecorderFragmentListener, otherwise this cast throws
        // ClassCastException.
        mListener = ((OnRecorderFragmentListener) context);
        if (getArguments() != null) {
            mTypeUrl = getArguments().getString(TYPE_URL);
            mDataUrl = getArguments().getString(DATA_URL);
        }
    }

    @Override
    public int onBackPressed() {
        if (null != mListener) {
            // Confirming the panel, the back key and cancelling from the loading view all report
            // onSure() to the host.
            mListener.onSure();
        }
        return 0;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // The filter may have changed while the panel was hidden, so the selection is rebuilt
            // from mFilterInfo each time it is shown, once the pages exist.
            if (mPageAdapter != null) {
                restoreSelect();
            }
        }
    }

    /**
     * Callbacks to the host: the chosen filter (null means none), the adjust button, and pause and
     * resume around slider drags.
     */
    public interface OnFilterListener {
        void onFilter(FilterInfo filterInfo);

        void onToning();

        void videoPause();

        void videoStart();
    }

    public void setFilterListener(OnFilterListener filterListener) {
        mFilterListener = filterListener;
    }

    /**
     * Only stores the filter. The UI follows on the next restoreSelect() or initPager().
     */
    public void setFilterInfo(FilterInfo info) {
        mFilterInfo = info;
    }
}
