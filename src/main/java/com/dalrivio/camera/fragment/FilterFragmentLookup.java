/*
 * Shows filter categories in one horizontal list and the items of every category, flattened in
 * load order, in a second list, keeping the category highlight in step with scrolling. It applies
 * the chosen lookup filter, at a strength taken from a seek bar, through the host activity's
 * IFilterHandler. SortModel callbacks load categories one after another; each result becomes an
 * IGroup, and MSG_WEB_PREPARED rebuilds copeAllLists and refills the item adapter. An item whose
 * file is missing is downloaded first, one download at a time, and reselected when it finishes.
 * setUrl must run before onCreateView, because init passes mTypeUrl and mUrl to SortModel.
 */
package com.dalrivio.camera.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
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

import com.bumptech.glide.Glide;
import com.alvaza.base.downfile.utils.DownLoadUtils;
import com.alvaza.base.downfile.utils.IDownFileListener;
import com.alvaza.base.http.MD5;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.models.VisualFilterConfig;
import com.alvaza.recorder.api.RecorderCore;
import com.dalrivio.camera.R;
import com.dalrivio.camera.adapter.FilterLookupAdapter;
import com.dalrivio.camera.adapter.SortAdapter;
import com.dalrivio.camera.base.BaseFragment;
import com.dalrivio.camera.helper.IFilterHandler;
import com.pelvovik.listener.OnItemClickListener;
import com.dalrivio.camera.manager.layoutmanager.CenterLayoutManager;
import com.pelvovik.model.ISortApi;
import com.dalrivio.camera.model.SortModel;
import com.dalrivio.camera.model.WebFilterInfo;
import com.pelvovik.ui.ExtSeekBar2;
import com.dalrivio.publik.ui.ParallaxRecyclerView;
import com.pelvovik.utils.ModeDataUtils;
import com.dalrivio.camera.utils.PathUtils;
import com.dalrivio.camera.utils.RecyclerUtil;
import com.dalrivio.camera.utils.helper.FilterHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FilterFragmentLookup extends BaseFragment {
    /**
     * Group id sent with the empty filter config in onNoneFilter.
     */
    public static final String NONE_GROUP_ID = "0";

    /**
     * The argument bundle stays empty; the URLs are supplied through setUrl instead.
     */
    public static FilterFragmentLookup newInstance() {
        FilterFragmentLookup fragmentLookup = new FilterFragmentLookup();
        Bundle bundle = new Bundle();
        fragmentLookup.setArguments(bundle);
        return fragmentLookup;
    }

    private ExtSeekBar2 mStrengthBar;
    private RecyclerView mRecyclerView;
    private RecyclerView mRvSort;
    private SortAdapter mSortAdapter;

    private FilterLookupAdapter mAdapter;
    private TextView seekbatText;
    private ImageView mIVDiff;
    private ImageView mIVNone;
    private IFilterHandler mIFilterHandler;

    private String mUrl;
    private String mTypeUrl;
    private SortModel mFilterModel;


    /**
     * Index of the last filter sent to the handler: -1 for none, and 0 when the adapter had no
     * item at the requested index.
     */
    private int tmpIndex;
    /**
     * Flattened items of all groups; the same list is handed to mAdapter, so the positions from
     * firstItem and from category taps index it directly.
     */
    private ArrayList<WebFilterInfo> copeAllLists;

    /**
     * The config currently applied; the strength messages and the release of the diff button send
     * it again.
     */
    private VisualFilterConfig tmpLookup;
    /**
     * Cleared while a category tap scrolls the item list, so firstItem callbacks fired during that
     * scroll do not move the category highlight; MSG_AUTO_SELECT_SORT sets it back 800 ms later.
     */
    private boolean enableAutoSelectSortAdapter;

    /**
     * Position of the last applied item, or -1; it stops the same item being applied twice and
     * restores the check mark when there is no network.
     */
    private int lastItemId;
    private int mCheckPosition;
    private String mGroupId;
    /**
     * Filter strength in the range 0..1, starting at full strength.
     */
    private float mDefaultValue;

    /**
     * Holds the items of one category, as delivered by a single onData call.
     */
    public static class IGroup {
        public IGroup(ArrayList<WebFilterInfo> webFilterInfos) {
            this.webFilterInfos = webFilterInfos;
        }

        ArrayList<WebFilterInfo> webFilterInfos;
    }


    /**
     * Groups in arrival order; nothing in this class removes them, so each refresh rebuilds from
     * every group loaded so far.
     */
    private ArrayList<IGroup> allLists;

    private LinearLayoutManager linearLayoutManager;


    public FilterFragmentLookup() {
        allLists = new ArrayList<>();
        lastItemId = -1;
        mCheckPosition = -1;

        tmpIndex = -1;
        copeAllLists = new ArrayList<>();
        tmpLookup = null;
        enableAutoSelectSortAdapter = true;
        mDefaultValue = 1f;
    }

    /**
     * MSG_FILTER applies tmpLookup and the strength; MSG_SHARPEN moves the bar to the Integer in
     * msg.obj.
     */
    private final int MSG_FILTER = 601;
    private final int MSG_SHARPEN = 602;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        @SuppressLint("HandlerLeak")
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_FILTER: {
                    // With no filter chosen, only the strength value is pushed.
                    if (tmpLookup != null) {
                        tmpLookup.setDefaultValue(mDefaultValue);
                        mIFilterHandler.changeFilterLookup(tmpLookup, tmpIndex, mGroupId);
                    }
                    mIFilterHandler.changeFilterValue(mDefaultValue);
                }
                break;
                case MSG_SHARPEN:
                    mStrengthBar.setProgress((int) msg.obj);
                    break;
            }
        }

    };


    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // Throws ClassCastException when the host does not implement IFilterHandler; every
        // callback below relies on this field being set.
        mIFilterHandler = (IFilterHandler) activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        mRoot = inflater.inflate(R.layout.vecamera_fragment_lookup_base_layout, container, false);

        mIVNone = (ImageView) $(R.id.sort_none);
        mIVNone.setOnClickListener(v -> onNone());

        // initHandler must come before init, since the loading callbacks started by init post to
        // mHanlder.
        initView();
        initHandler();
        init();
        return mRoot;
    }


    private void initView() {
        mRvSort = (RecyclerView) $(R.id.filter_sort);
        mRecyclerView = (RecyclerView) $(R.id.recyclerViewFilter);
        mStrengthBar = (ExtSeekBar2) $(R.id.sbarStrength);
        seekbatText = (TextView) $(R.id.seekbatText);
        mIVDiff = (ImageView) $(R.id.diff);
        mRvSort
                .setLayoutManager(new CenterLayoutManager(getContext(),
                        LinearLayoutManager.HORIZONTAL, false, true));
        mSortAdapter = new SortAdapter(getContext(), Glide.with(this));
        mRvSort.setAdapter(mSortAdapter);

        linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new FilterLookupAdapter(getContext(), Glide.with(this));
        mRecyclerView.setAdapter(mAdapter);
        // Repeat clicks still reach the listener, but onSelectedImp skips them because lastItemId
        // already equals the position.
        mAdapter.setEnableRepeatClick(true);
        mAdapter.setOnItemClickListener((OnItemClickListener<WebFilterInfo>) (position, item) -> {
            // mGroupId is set before onSelectedImp, because switchFilter forwards it to the
            // handler.
            mGroupId = item.getGroupId();
            mCheckPosition = position;
            onSelectedImp(position);
            setFilterBarEnable(position >= 0);
            itemSlide(item.getGroupId());
        });
        ((ParallaxRecyclerView) mRecyclerView)
                .setListener(new ParallaxRecyclerView.OnLoadListener() {

                    @Override
                    public void onPush() {

                    }

                    @Override
                    public void onPull() {

                    }

                    @Override
                    public void firstItem(int firstItem) {
                        // Highlights the category of the first visible item while the user
                        // scrolls, unless a category tap is driving the scroll.
                        if (enableAutoSelectSortAdapter) {
                            String groupId = copeAllLists.get(firstItem).getGroupId();
                            for (int i = 0; i < mSortAdapter.getISortList().size(); i++) {
                                if (TextUtils.equals(groupId, mSortAdapter.getISortList()
                                        .get(i).getId())) {
                                    mSortAdapter.selectSort(i);
                                    mRvSort.smoothScrollToPosition(i);
                                    break;
                                }
                            }
                        }
                    }
                });

        // Starts with an empty category list and no selection (-1) until onSort fills it.
        mSortAdapter.addAll(new ArrayList<>(), -1);
        // A category tap scrolls the item list to that group's first item (isStartItem) and does
        // nothing if the group has no items.
        mSortAdapter.setOnItemClickListener((position, id) -> {
            mRvSort.smoothScrollToPosition(position);
            for (int i = 0; i < copeAllLists.size(); i++) {
                WebFilterInfo info = copeAllLists.get(i);
                if (info.getGroupId().equals(id) && info.isStartItem()) {
                    enableAutoSelectSortAdapter = false;
                    RecyclerUtil.smoothRv(i, linearLayoutManager, getContext());

                    // Dropping the pending message first means repeated taps extend the 800 ms
                    // window instead of ending it early.
                    mHanlder.removeMessages(MSG_AUTO_SELECT_SORT);
                    mHanlder.sendEmptyMessageDelayed(MSG_AUTO_SELECT_SORT, 800);

                    break;
                }
            }
        });


        // filter
        mStrengthBar.setMinValue(0);
        mStrengthBar.setMax(100);

        // NaN marks "no lookup yet" and gives full strength; a default value of 0.35 gives
        // progress 35 of 100.
        float val = Float.NaN;
        if (tmpLookup != null) {
            val = tmpLookup.getDefaultValue();
        }

        int progress;
        if (Float.isNaN(val)) {
            progress = mStrengthBar.getMax();
        } else {
            progress = (int) (val * mStrengthBar.getMax());
        }
        // The same progress is set once after layout through post, and again 300 ms later through
        // MSG_SHARPEN.
        mStrengthBar.post(() -> {
            mStrengthBar.setProgress(progress);
        });
        Message message = new Message();
        message.what = MSG_SHARPEN;
        message.obj = progress;
        mHandler.sendMessageDelayed(message, 300);
        seekbatText.setText(String.format(Locale.getDefault(), "%d", progress));
        mStrengthBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            int nLast;

            {
                nLast = 0;
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Progress 40 with a maximum of 100 gives a strength of 0.4.
                    mDefaultValue = progress / (mStrengthBar.getMax() + 0.0f);

                    seekbatText.setText("" + progress);
                    mHandler.removeMessages(MSG_FILTER);
                    // Jumps of more than 8 are applied at once and become the new baseline;
                    // smaller steps collapse into one message sent 100 ms after the last change,
                    // because pending ones are removed first. For example, with nLast 0, progress
                    // 5 is delayed, while 12 is sent at once and nLast becomes 12.
                    if (Math.abs(nLast - progress) > 8) {
                        mHandler.sendEmptyMessage(MSG_FILTER);
                        nLast = progress;
                    } else {
                        mHandler.sendEmptyMessageDelayed(MSG_FILTER, 100);
                    }
                    // The strength is also pushed straight away on every change; only the
                    // re-application of the lookup is throttled.
                    mIFilterHandler
                            .changeFilterValue(progress * 1.0f / mStrengthBar.getMax());
                    RecorderCore
                            .setFilterValue(progress * 1.0f / mStrengthBar.getMax());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // On release, the final value is applied at once rather than after the delay.
                mHandler.removeMessages(MSG_FILTER);
                mHandler.sendEmptyMessage(MSG_FILTER);
            }
        });

        // Pressing shows the unfiltered preview without losing tmpLookup, and releasing or
        // cancelling restores it; returning true consumes the down event so the up event still
        // arrives.
        mIVDiff.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                onNoneFilter();

            } else if (event.getAction() == MotionEvent.ACTION_UP
                    || event.getAction() == MotionEvent.ACTION_CANCEL) {
                if (tmpLookup != null) {
                    mIFilterHandler.changeFilterLookup(tmpLookup, mCheckPosition, mGroupId);

                }
            }
            return true;
        });
        // The bar stays disabled until an item is checked.
        setFilterBarEnable(mCheckPosition >= 0);
    }


    /**
     * Returns the index whose id equals groupId, or 0 when none matches, so the first category is
     * selected by default.
     */
    private int getGroupIndex(List<ISortApi> iSortApiList, String groupId) {
        int add = 0;
        int size = iSortApiList.size();
        for (int i = 0; i < size; i++) {
            if (TextUtils.equals(groupId, iSortApiList.get(i).getId())) {
                add = i;
                break;
            }
        }
        return add;
    }

    /**
     * Highlights and scrolls to the category with this id and records it as mGroupId; an unknown
     * id changes nothing.
     */
    private void itemSlide(String groupId) {
        if (mSortAdapter == null || mSortAdapter.getISortList() == null) {
            return;
        }
        for (int i = 0; i < mSortAdapter.getISortList().size(); i++) {
            if (TextUtils.equals(groupId, mSortAdapter.getISortList().get(i).getId())) {
                mSortAdapter.selectSort(i);
                mGroupId = groupId;
                mRvSort.smoothScrollToPosition(i);
                break;
            }
        }
    }

    private final int MSG_WEB_PREPARED = 53;
    private final int MSG_AUTO_SELECT_SORT = 54;


    /**
     * Handler(Callback) uses the current thread's looper, here the one running onCreateView;
     * returning false lets the Handler's own handleMessage run as well.
     */
    private void initHandler() {
        mHanlder = new Handler(msg -> {
            switch (msg.what) {
                case MSG_WEB_PREPARED: {
                    // Rebuilt from every group each time, so each category that arrives refreshes
                    // the whole item list.
                    ArrayList<WebFilterInfo> webFilterInfoArrayList = new ArrayList<>();
                    for (int i = 0; i < allLists.size(); i++) {
                        IGroup group = allLists.get(i);
                        webFilterInfoArrayList.addAll(group.webFilterInfos);
                    }

                    for (WebFilterInfo info : webFilterInfoArrayList) {
                        // Every item gets its expected download path whether or not the file
                        // exists yet; onSelectedImp checks for the file.
                        String path = getFilterFilePath(info);
                        info.setLocalPath(path);
                    }
                    copeAllLists = webFilterInfoArrayList;
                    // Keeps the checked item as the last applied one, so tapping it again after a
                    // refresh is not applied twice.
                    lastItemId = mCheckPosition;

                    int checked = mSortAdapter.getChecked();
                    // Clamped to at least 1, so with no selection (-1) or the first category
                    // checked, the background colour comes from the second category.
                    checked = Math.max(1, checked);
                    final ISortApi api = mSortAdapter.get(checked);
                    if (api != null) {
                        String bgColor = api.getBgColor();
                        if (!TextUtils.isEmpty(bgColor)) {
                            // The colour is stored without '#', so "FF8800" becomes "#FF8800";
                            // Color.parseColor throws IllegalArgumentException on text it cannot
                            // parse.
                            mAdapter.setTvBackColor(Color.parseColor("#" + bgColor));
                        }
                    }


                    mAdapter.addAll(webFilterInfoArrayList, mCheckPosition);
                    int scrollPosition = mCheckPosition;
                    // A checked position of 7 scrolls to 10; positions up to 4, and -1, scroll to
                    // the start.
                    if (scrollPosition >= 5) {
                        scrollPosition += 3;
                        RecyclerUtil
                                .smoothRv(scrollPosition, linearLayoutManager, getContext(), false);

                    } else {
                        RecyclerUtil.smoothRv(0, linearLayoutManager, getContext(), false);

                    }

                }
                break;
                case MSG_AUTO_SELECT_SORT:
                    enableAutoSelectSortAdapter = true;
                    break;
            }
            return false;
        });
    }

    private void setFilterBarEnable(boolean enable) {
        if (mStrengthBar != null) {
            mStrengthBar.setEnabled(enable);
        }
        if (mIVDiff != null) {
            mIVDiff.setEnabled(enable);
        }
        if (mIVNone != null) {
            mIVNone.setEnabled(enable);
        }
        // INVISIBLE hides the bar row but keeps its space in the layout.
        $(R.id.ll_sbar).setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Clears the check mark and group, then applies the empty config through switchFilter(-1).
     */
    private void onNone() {
        lastItemId = -1;
        mAdapter.onItemChecked(-1);
        mGroupId = "";
        switchFilter(-1);
        setFilterBarEnable(false);
    }

    /**
     * Three outcomes: a found item builds its config, and if FilterHelper returns null nothing is
     * sent and tmpLookup becomes null; a missing item falls back to config 0 at index 0; a
     * negative index sends the empty config.
     */
    private void switchFilter(int index) {
        mCheckPosition = index;
        tmpIndex = index;
        if (index >= 0) {
            WebFilterInfo info = mAdapter.getItem(index);
            if (info != null) {
                tmpLookup = FilterHelper.initFilter(info);
                if (tmpLookup != null) {
                    tmpLookup.setDefaultValue(mDefaultValue);
                    mIFilterHandler.changeFilterLookup(tmpLookup, index, mGroupId);
                    RecorderCore
                            .setFilterValue(mDefaultValue);
                }
            } else {
                tmpIndex = 0;
                tmpLookup = new VisualFilterConfig(0);
                mIFilterHandler.changeFilterLookup(tmpLookup, 0,
                        mGroupId);
            }
        } else {
            tmpLookup = onNoneFilter();
        }
    }

    /**
     * Positive positions are applied only when they differ from lastItemId and have an adapter
     * item: at once if the file exists, otherwise downloaded when online, while offline
     * (checkNetworkInfo returning 0) restores the previous check and shows a toast. Negative
     * positions clear the filter.
     */
    public void onSelectedImp(int position) {
        mSortAdapter.setCurrent(mGroupId);
        if (position >= 0) {

            WebFilterInfo info = mAdapter.getItem(position);

            if (lastItemId != position && info != null) {
                String path = info.getLocalPath();
                if (FileUtils.isExist(path)) {

                    switchFilter(position);
                    lastItemId = position;
                    mAdapter.onItemChecked(position);

                } else {
                    if (CoreUtils.checkNetworkInfo(mContext) == 0) {
                        mAdapter.onItemChecked(lastItemId);
                        onToast(getString(R.string.please_open_wifi));
                    } else {
                        // Resetting to -1 keeps the reselection after download from being skipped
                        // as a repeat.
                        lastItemId = -1;
                        down(position, info);
                    }
                }
            }

        } else {
            lastItemId = position;

            switchFilter(position);
            mAdapter.onItemChecked(lastItemId);
        }
    }

    /**
     * Active downloads keyed by adapter position; created on first use.
     */
    private SparseArray<DownLoadUtils> mDownloading = null;

    @SuppressLint("NotifyDataSetChanged")
    private void down(int position, final WebFilterInfo info) {
        if (mDownloading == null) {
            mDownloading = new SparseArray<>();
        }
        // Starts a download only when none is in progress; a tap during a download just refreshes
        // the adapter.
        if (mDownloading.size() <= 0 && mDownloading.get(position) == null) {

            // The position is passed as the download id, and the callbacks cast it back from long
            // to int.
            DownLoadUtils utils = new DownLoadUtils(getContext(), position, info.getUrl(),
                    getFilterFilePath(info));
            utils.DownFile(new IDownFileListener() {

                @Override
                public void onProgress(long id, int percent) {
                    // Progress is dropped once the fragment is not running or the handler does not
                    // exist.
                    if (!isRunning || mHanlder == null || mAdapter == null) {
                        return;
                    }
                    mAdapter.setdownProgress((int) id, percent);
                }

                @Override
                public void Finished(long id, String path) {
                    if (mDownloading != null) {
                        // The entry is removed before the running check, so a finished download
                        // never blocks later ones.
                        mDownloading.remove((int) id);
                    }
                    if (!isRunning || mHanlder == null) {
                        return;
                    }
                    info.setLocalPath(path);
                    if (mAdapter != null) {
                        mAdapter.setdownEnd((int) id);
                        mRecyclerView.smoothScrollToPosition((int) id);
                        // The file now exists, so reselecting applies the filter.
                        onSelectedImp((int) id);
                    }
                }

                @Override
                public void Canceled(long id) {
                    if (mDownloading != null) {
                        mDownloading.remove((int) id);
                    }
                    if (!isRunning || mHanlder == null || mAdapter == null) {
                        return;
                    }
                    mAdapter.setdownFailed((int) id);
                }
            });
            // The download is tracked and shown as started only while the fragment is running.
            if (isRunning && mHanlder != null) {
                mDownloading.put(position, utils);
                if (mAdapter != null) {
                    mAdapter.setdownStart(position);
                }

            }
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }


    /**
     * The file name is the MD5 of the URL, so a given URL always maps to the same file, which lets
     * an earlier download be found.
     */
    private String getFilterFilePath(WebFilterInfo info) {
        return PathUtils.getFilterPath() + "/" + MD5.getMD5(info.getUrl());
    }


    /**
     * getApiSort triggers onSort, which requests the first category and sets startIndex to 1; each
     * onData stores a group and requests category startIndex, so categories load one at a time.
     * With 3 categories, requests go to 0, 1 and 2, and the fourth onData sees startIndex 3 and
     * stops.
     */
    private void init() {
        mFilterModel = new SortModel(new SortModel.SortAndDataCallBack() {
            private int startIndex = 0;
            private int iCurrLoadIndex = 0; // 当前加载的 父索引

            @Override
            public void onData(List s, String typeUrl) {
                if (s != null) {
                    // Unchecked cast; the model is expected to deliver WebFilterInfo items.
                    ArrayList<WebFilterInfo> webFilterInfoArrayList = (ArrayList<WebFilterInfo>) s;
                    onParseJson2(webFilterInfoArrayList, typeUrl);
                }
                if (startIndex < mSortAdapter.getItemCount()) {
                    ISortApi api2 = mSortAdapter.get(startIndex);
                    iCurrLoadIndex = startIndex;
                    mFilterModel.getFilterData(api2.getId(), api2.getName());
                }
                startIndex++;
            }

            @Override
            public void onSort(ArrayList<ISortApi> s) {
                if (s != null && s.size() > 0) {
                    final ISortApi api = s.get(0);
                    mFilterModel.getFilterData(api.getId(), api.getName());
                    startIndex = 1;
                    mSortAdapter.addAll(s, getGroupIndex(s, mGroupId));
                } else {
                    mSortAdapter.addAll(new ArrayList<>(), -1);
                }
            }

            @Override
            public void onSuccess(List s) {

            }

            @Override
            public void onFailed() {

                // The failed category is removed and startIndex stepped back, so the category that
                // slid into its slot is requested next: a failure at 1 with startIndex 2 removes
                // 1, sets startIndex to 1 and loads the former category 2.
                if (mSortAdapter != null && mSortAdapter.getISortList().size() > iCurrLoadIndex
                        && iCurrLoadIndex >= 0) {
                    mSortAdapter.getISortList().remove(iCurrLoadIndex);
                    mSortAdapter.notifyDataSetChanged();
                    startIndex--;
                }
                if (startIndex < mSortAdapter.getItemCount()) {
                    ISortApi api2 = mSortAdapter.get(startIndex);
                    iCurrLoadIndex = startIndex;
                    mFilterModel.getFilterData(api2.getId(), api2.getName());
                }
                startIndex++;
                if (!isRunning || mHanlder == null) {
                    return;
                }
                // Refreshes the item list so it matches the shortened category list.
                mHanlder.obtainMessage(MSG_WEB_PREPARED).sendToTarget();

            }
        }, mTypeUrl, mUrl, ModeDataUtils.getFilter());
        mFilterModel.getApiSort();
    }


    private void onParseJson2(ArrayList<WebFilterInfo> webFilterInfoArrayList, String list_jar) {
        // The group is stored even when not running, so a later refresh still includes it.
        IGroup group = new IGroup(webFilterInfoArrayList);
        allLists.add(group);
        if (!isRunning || mHanlder == null) {
            return;
        }
        mHanlder.obtainMessage(MSG_WEB_PREPARED).sendToTarget();
    }


    /**
     * Must be called before onCreateView, where init reads both values.
     */
    public void setUrl(String typeUrl, String url) {
        mTypeUrl = typeUrl;
        mUrl = url;
    }


    /**
     * Sends the empty config with index -1 and NONE_GROUP_ID, and leaves tmpLookup untouched so
     * the diff button can restore it.
     */
    private VisualFilterConfig onNoneFilter() {

        VisualFilterConfig emptyFilter = new VisualFilterConfig(0);
        mIFilterHandler.changeFilterLookup(emptyFilter, -1,
                NONE_GROUP_ID);
        return emptyFilter;
    }


    /**
     * Null until initHandler runs; the loading and download callbacks check it before posting or
     * updating views.
     */
    private Handler mHanlder = null;


}
