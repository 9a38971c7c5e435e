/*
 * Shows a paged staggered grid of online templates for either a category (ISortApi) or a search
 * text, and opens a detail screen when an item is tapped. onAttach reads the factory arguments,
 * and onCreateView builds the grid, then a PageDataHandler, then calls init, which creates a
 * SortModel and requests page 1. The SortModel callback updates the paging state, replaces the
 * list on page 1 or appends later pages, hides the mask and stops the refresh spinner. The
 * PageDataHandler scroll listener is attached only between onResume and onPause and requests
 * further pages through queryDataImp. Pull-to-refresh reloads page 1 at most once every LOAD_TIME
 * milliseconds.
 */
package com.pelvovik.fragment;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.pelvovik.R;
import com.pelvovik.activity.TemplateDetailActivity;
import com.pelvovik.adapter.BasePageAdapter;
import com.pelvovik.adapter.TemplateAdapter;
import com.pelvovik.base.BaseV4Fragment;
import com.pelvovik.manager.TemplateManager;
import com.pelvovik.model.ISortApi;
import com.pelvovik.model.template.TemplateShowInfo;
import com.pelvovik.mvp.model.SortModel;
import com.pelvovik.utils.helper.PageDataHandler;

import java.util.ArrayList;
import java.util.List;

public class TemplateWebFragment extends BaseV4Fragment {

    private static final String DELUXE = "deluxe";
    /**
     * An item whose id equals this value opens the edit callback instead of the detail screen.
     */
    public static final String DEFAULT_EDIT = "-1";
    private static final String ISORTAPI = "ISortApi";
    private static final String DATA_URL = "data_url";
    private static final String EXTRA_BOOK = "book";
    private static final String SEARCH_TEXT = "search_text";


    /**
     * The category being shown; it is null for search instances, where getCategoryId returns an
     * empty string and the search text is used instead.
     */
    private ISortApi mISortApi;
    private String mDataUrl;
    private boolean isDeluxe;
    private boolean mIsBook;
    private String mSearchText;// 当搜索模板时创建TemplateWebFragment 可以省略ISortApi
    /**
     * The category variant sets no SEARCH_TEXT, so onAttach reads null for it and queries by
     * category id.
     */
    public static TemplateWebFragment newInstance(String dataUrl, ISortApi iSortApi,
                                                  boolean isBook, boolean isDeluxe) {
        TemplateWebFragment fragment = new TemplateWebFragment();
        Bundle args = new Bundle();
        args.putString(DATA_URL, dataUrl);
        args.putBoolean(DELUXE, isDeluxe);
        args.putParcelable(ISORTAPI, iSortApi);
        args.putBoolean(EXTRA_BOOK, isBook);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 搜索模板使用
     * @param dataUrl url
     * @param isBook 海报
     * @param isDeluxe 大图
     * @param searchText 搜索内容
     * @return fragment
     */
    public static TemplateWebFragment newInstance(String dataUrl,boolean isBook, boolean isDeluxe, String searchText) {
        // No ISortApi is stored here, so after onAttach mISortApi is null and init proceeds only
        // because searchText is non-empty.
        TemplateWebFragment fragment = new TemplateWebFragment();
        Bundle args = new Bundle();
        args.putString(DATA_URL, dataUrl);
        args.putBoolean(DELUXE, isDeluxe);
        args.putBoolean(EXTRA_BOOK,isBook);
        args.putString(SEARCH_TEXT,searchText);
        fragment.setArguments(args);
        return fragment;
    }

    private RecyclerView recyclerView;
    private PageDataHandler mPageDataHandler;
    private TemplateAdapter mTemplateAdapter;
    private SortModel mSortModel;
    private long mLoadTime;
    private SwipeRefreshLayout mRefreshLayout;


    private void initView() {
        recyclerView = $(R.id.rv_ae);
        StaggeredGridLayoutManager layoutManager;
        // Large and extra-large screens get three columns; all others get two.
        if (isPad(mContext)) {
            layoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        }else {
            layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        }
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        // Glide.with(this) ties image loading to this fragment's lifecycle.
        mTemplateAdapter = new TemplateAdapter(getContext(),Glide.with(this));
        mTemplateAdapter.setHideName(mIsBook);
        recyclerView.setAdapter(mTemplateAdapter);

        mTemplateAdapter.setListener(new TemplateAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(int pos, TemplateShowInfo info) {
                // The "-1" placeholder id reports onEdit to the listener instead of opening a
                // detail screen.
                if (DEFAULT_EDIT.equals(info.getId())) {
                    mListener.onEdit();
                }else {

                    // The book flag is set on the shared TemplateManager before the detail screen
                    // opens.
                    TemplateManager.getInstance().setBook(mIsBook);

                    List<TemplateShowInfo> list = mTemplateAdapter.getList();
                    ArrayList<TemplateShowInfo> infoList = new ArrayList<>();

                    // 当海报界面下ISortApi的id为空处于某个海报具体项目界面下
                    if (mIsBook && mISortApi != null && TextUtils.isEmpty(mISortApi.getId())) {
                        infoList.addAll(list);
                    }else {
                        infoList.addAll(list);
                    }
                    // Passes the whole loaded list with the tapped position, the current and last
                    // page, the search text, the category id and the data URL, which lets the
                    // detail screen carry on paging from the same source.
                    TemplateDetailActivity.newInstance(mContext,infoList,pos,isDeluxe,mPageDataHandler.getCurrentPage(), mPageDataHandler.getLastPage(),mSearchText,getCategoryId(),mDataUrl, mIsBook, 200);
                }
            }

            @Override
            public void onDelete(int position) {

            }

        });

        mRefreshLayout = $(R.id.swipe_ae);
        mRefreshLayout.setOnRefreshListener(() -> {
            // Example: a refresh 3000 ms after the last load gives 3000 < 5000, so the spinner is
            // cleared and no request is sent. A refresh is also refused while the mask is visible.
            long l = System.currentTimeMillis()-mLoadTime;
            if (l <LOAD_TIME || $(R.id.mask).getVisibility() == View.VISIBLE) { //5秒内不能重复加载
                mRefreshLayout.setRefreshing(false);
                return;
            }
            mLoadTime = System.currentTimeMillis();
            // mSortModel is null only when init returned early, and then the mask is visible, so
            // the check above has already returned.
            if (null != mSortModel){
                queryDataImp(1);
            }
        });
    }

    /**
     * 获取category中的id
     */
    private String getCategoryId() {
        // Falls back to an empty string when there is no ISortApi, as in search instances.
        if (mISortApi != null) return mISortApi.getId();

        return "";
    }

    /**
     * Minimum gap between loads in milliseconds, used by the pull-to-refresh throttle.
     */
    private static final long LOAD_TIME = 5 * 1000;


    /**
     * 初始化数据
     */
    private void init() {
        Context context = getContext();
        // A load needs a context and either a category or a search text; without them the mask is
        // shown, no model is created and no request is made.
        if (null == context || (null == mISortApi && TextUtils.isEmpty(mSearchText))) {
            $(R.id.mask).setVisibility(View.VISIBLE);
            return;
        }

        // The callback runs once per request: onData for a returned page, onFailed otherwise.
        mSortModel = new SortModel(context, null, mDataUrl, "videoae", new SortModel.PageCallBack<TemplateShowInfo>() {
            @Override
            public void onData(List<TemplateShowInfo> data, String msg, int page, int hasNext) {

                //加载数据成功,更改状态
                mPageDataHandler.onRequstCompleted();
                //更新页码
                mPageDataHandler.setPage(page, hasNext);


                // An empty page leaves the list and the mask as they were, but the listener and
                // the spinner are still updated below.
                if (data.size() > 0) {
                    if (mIsBook && mISortApi != null) {
                        TextUtils.isEmpty(mISortApi.getId());
                    }

                    $(R.id.mask).setVisibility(View.GONE);

                    //第一页替换列表，其余页追加
                    if (page == 1) {
                        mTemplateAdapter.setList(data, mPageDataHandler.getLoading());
                    } else {
                        mTemplateAdapter.addList(data, mPageDataHandler.getLoading());
                    }
                }


                if (null != mListener)
                    mListener.onComplete();
                mRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailed(String msg) {
                // On failure the mask is shown and the footer is set back to LOADING.
                $(R.id.mask).setVisibility(View.VISIBLE);
                //请求结束,更改状态
                mPageDataHandler.onRequstCompleted();

                if (null != mListener)
                    mListener.onComplete();
                mPageDataHandler.onRequstCompleted();
                mRefreshLayout.setRefreshing(false);
                mTemplateAdapter.setLoadingStatue(BasePageAdapter.FootLoading.LOADING);
            }
        });

        // Recording the time here means a pull-to-refresh within 5 s of the first request is
        // ignored.
        mLoadTime = System.currentTimeMillis();
        queryDataImp(1);
    }

    /**
     * Masks the size bits of screenLayout, so both the large and the extra-large size classes
     * count as a pad.
     */
    public static boolean isPad(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }


    /**
     * 获取数据详细方法
     *
     * @param page 页码
     */
    private void queryDataImp(int page) {
        // A non-empty search text makes a search query keyed by that text; otherwise the query is
        // keyed by the category id. The book flag selects which API name is sent. mSortModel must
        // already exist, and the footer shows the loading state once the request has been issued.
        boolean isSearch = !TextUtils.isEmpty(mSearchText);

        String api = mIsBook ? "templateapi_books":"templateapi";


        mSortModel.getTemplate(isSearch?mSearchText:getCategoryId(), api, isSearch,page);
        //将状态标记为： 加载中
        mTemplateAdapter.setLoadingStatue(BasePageAdapter.FootLoading.LOADING_ING);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Arguments are read here, before onCreateView, so init sees them; SEARCH_TEXT defaults to
        // null when absent.
        if (getArguments() != null) {
            mISortApi = getArguments().getParcelable(ISORTAPI);

            mDataUrl = getArguments().getString(DATA_URL);
            isDeluxe = getArguments().getBoolean(DELUXE);
            mIsBook = getArguments().getBoolean(EXTRA_BOOK);
            mSearchText = getArguments().getString(SEARCH_TEXT,null);
        }
    }

    /**
     * 拦截返回键
     */
    public int onBackPressed(){
        // Always returns -1, so the caller always handles the back press itself.
        return -1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fragment_template_web, container, false);
        initView();

        // Created after initView because it needs mTemplateAdapter, and before init because the
        // SortModel callback calls it; its queryData callback loads each later page.
        mPageDataHandler = new PageDataHandler(mTemplateAdapter, new PageDataHandler.Callback() {

            @Override
            public void queryData(int page) {
                queryDataImp(page);
            }

            @Override
            public void isLastItem(boolean isLastItem) {

            }

        });

        init();
        return mRoot;
    }

    @Override
    public void onDestroy() {
        // The model exists only if init went past its early return.
        if (null != mSortModel)
            mSortModel.recycle();
        super.onDestroy();
        System.runFinalization();
        System.gc();
        mRoot = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The scroll listener is removed while paused and added back in onResume, so no further
        // pages are requested while the fragment is not resumed.
        if (null != mPageDataHandler)
            mPageDataHandler.removeOnScrollListener(recyclerView);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != mPageDataHandler)
            mPageDataHandler.addOnScrollListener(recyclerView);
    }

    /**
     * Optional; onComplete calls check it for null.
     */
    private AEPageListener mListener;

    public void setListener(AEPageListener listener) {
        mListener = listener;
    }

    public interface AEPageListener {
        void onComplete();

        void onEdit();

    }
}
