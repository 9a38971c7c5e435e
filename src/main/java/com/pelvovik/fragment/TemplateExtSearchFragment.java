/*
 * Search panel that lists templates as full-height video pages in a RecyclerView and loads them
 * page by page. newInstance stores the search text, book flag and data URL as arguments, which
 * onAttach reads. onCreateView builds the view and pager listener, then the paging handler and
 * SortModel that depend on the adapter, and then requests page 1. Each result from SortModel
 * updates the paging state and the adapter. Playback follows page changes through GSYVideoManager.
 */
package com.pelvovik.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelvovik.R;
import com.pelvovik.activity.TemplateDetailActivity;
import com.pelvovik.adapter.BasePageAdapter;
import com.pelvovik.adapter.TemplateDetailAdapter;
import com.pelvovik.base.BaseV4Fragment;
import com.pelvovik.listener.OnViewPagerListener;
import com.pelvovik.manager.layoutmanager.LinearManager;
import com.pelvovik.model.template.TemplateShowInfo;
import com.pelvovik.mvp.model.SortModel;
import com.pelvovik.utils.helper.PageDataHandler;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 素材面板 搜索面板
 */
public class TemplateExtSearchFragment extends BaseV4Fragment {
    private static final String PARAM_SEARCH_TEXT = "param_search_text";
    private static final String PARAM_IS_BOOK = "is_book";
    private static final String PARAM_URL = "data_url";
    /**
     * Empty list handed to the adapter before the first page arrives.
     */
    private final ArrayList<TemplateShowInfo> mAEInfoList = new ArrayList<>();


    private RecyclerView mRvDetail;
    private View mMaskView;
    private int mPosition;
    private PageDataHandler mPageDataHandler;
    private TemplateDetailAdapter mDetailAdapter;

    private SortModel mSortModel;
    private View ivUpPage;
    private LinearManager mLinearManager;
    private String mSearchText;
    private boolean mIsBook;
    private String mDataUrl;

    private void initPage() {
        (mPageDataHandler = new PageDataHandler(mDetailAdapter, new PageDataHandler.Callback() {
            @Override
            public void isLastItem(boolean isLastItem) {
                if (isLastItem) {
                    ivUpPage.clearAnimation();
                    ivUpPage.setVisibility(View.GONE);
                } else {
                    showUpPage();
                }
            }

            @Override
            public void queryData(int page) {
                queryDataImp(page);
            }
        })).setPage(1, 1);
        mDetailAdapter.setList(mAEInfoList, mPageDataHandler.getLoading());

        // Page 1 replaces the adapter's list and later pages append to it, with the footer state
        // taken from the paging handler each time. An empty page after the first changes nothing
        // in the UI.
        mSortModel = new SortModel(getContext(), null, mDataUrl, "videoae", new SortModel.PageCallBack<TemplateShowInfo>() {
            @Override
            public void onData(List<TemplateShowInfo> list, String id, int page, int totalPage) {
                mPageDataHandler.onRequstCompleted();
                mPageDataHandler.setPage(page, totalPage);
                // An empty first page shows the no-data mask and hides the up arrow.
                if (list.size() > 0) {
                    if (page == 1) {
                        mDetailAdapter.setList(list, mPageDataHandler.getLoading());
                    } else {
                        mDetailAdapter.addList(list, mPageDataHandler.getLoading());
                    }
                    onDataUI(true);
                } else if (page == 1) {
                    onDataUI(false);
                }
            }

            @Override
            public void onFailed(String error) {
                mPageDataHandler.onRequstCompleted();
                // A failed request only completes the pending request and resets the footer, so
                // the list already loaded is kept.
                mDetailAdapter.setLoadingStatue(BasePageAdapter.FootLoading.LOADING);
            }
        });

    }

    /*
     * 初始化页面
     * */
    private void initView() {
        mRvDetail = (RecyclerView) $(R.id.rv_ae);
        mMaskView = $(R.id.view);
        // The no-op listener makes the mask clickable, so it absorbs taps instead of passing them
        // to the views beneath it.
        mMaskView.setOnClickListener(view -> {
        });
        mLinearManager = new LinearManager(getContext(), 1, false);
        mLinearManager.setOnViewPagerListener(new OnViewPagerListener() {
            // Set by any page release and cleared after handling, so a page selection starts
            // playback only when it follows a release.
            boolean isNext = false;

            @Override
            public void onPageRelease(boolean isNext, int position) {
                this.isNext = true;
                GSYVideoManager.instance().stop();
            }


            @Override
            public void onPageSelected(int position, boolean isBottom) {
                if (isNext) {
                    // A different page gets its player started through a holder wrapped around its
                    // existing item view. If the selected page is already the playing position,
                    // playback just resumes.
                    if (position != GSYVideoManager.instance().getPlayPosition()) {
                        View rootView = mLinearManager.findViewByPosition(position);
                        if (rootView != null) {
                            TemplateDetailAdapter.DetailHolder viewHolder = new TemplateDetailAdapter.DetailHolder(rootView);
                            if (viewHolder.mPlayerView != null) {
                                viewHolder.mPlayerView.startPlayLogic();
                            }
                        }
                    } else {
                        GSYVideoManager.instance().start();
                    }
                    getActivity().runOnUiThread(() -> mDetailAdapter.setChecked(position));
                    this.isNext = false;
                }
            }
        });

        mRvDetail.setLayoutManager(mLinearManager);
        mDetailAdapter = new TemplateDetailAdapter(requireContext(), Glide.with(this));
        mDetailAdapter.setListener(new TemplateDetailAdapter.OnDetailListener() {
            @Override
            public void onClickItem(int position, TemplateShowInfo info) {
                // Existing templates are passed to the host at once. Otherwise a negative position
                // shows the mask, and a real position starts the adapter's download for that item.
                if (info.isExists()) {
                    onSelectMedia(info);
                    mMaskView.setVisibility(View.GONE);
                } else {
                    if (position < 0) {
                        mMaskView.setVisibility(View.VISIBLE);
                    } else {
                        mDetailAdapter.startDown(position);
                    }
                }
            }
        });
        mRvDetail.setAdapter(mDetailAdapter);
        mRvDetail.scrollToPosition(mPosition);
        // Posted so it runs after the RecyclerView has laid out the scrolled-to item. Before
        // layout, findViewByPosition may return null and nothing would play.
        mRvDetail.post(() -> {
            View rootView = mLinearManager.findViewByPosition(mPosition);
            if (rootView != null) {
                TemplateDetailAdapter.DetailHolder viewHolder = new TemplateDetailAdapter.DetailHolder(rootView);
                if (viewHolder.mPlayerView != null) {
                    viewHolder.mPlayerView.startPlayLogic();
                }
            }
        });
    }


    public static TemplateExtSearchFragment newInstance(String searchText, boolean isBook, String url) {
        Bundle args = new Bundle();
        args.putString(PARAM_SEARCH_TEXT, searchText);
        args.putBoolean(PARAM_IS_BOOK, isBook);
        args.putString(PARAM_URL, url);
        TemplateExtSearchFragment fragment = new TemplateExtSearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void onDataUI(boolean hasData) {
        if (hasData) {
            showUpPage();
        } else {
            ivUpPage.clearAnimation();
            ivUpPage.setVisibility(View.GONE);
        }
        // The full-panel mask is the no-data view, shown only when a first page comes back empty.
        $(R.id.mask).setVisibility(hasData ? View.GONE : View.VISIBLE);
    }

    private void queryDataImp(int page) {
        // A non-empty search text searches by tag, and otherwise mCategoryId is used. For example,
        // the text "cat" with mIsBook false calls getTemplate("cat", "templateapi", true, page).
        boolean isByTag = !TextUtils.isEmpty(mSearchText);
        mSortModel.getTemplate(isByTag ? mSearchText : mCategoryId, mIsBook ? "templateapi_books" : "templateapi", isByTag, page);
        mDetailAdapter.setLoadingStatue(BasePageAdapter.FootLoading.LOADING_ING);
    }

    private void showUpPage() {
        // The visibility check keeps repeated calls from restarting the arrow animation.
        if (ivUpPage.getVisibility() != View.VISIBLE) {
            ivUpPage.setVisibility(View.VISIBLE);
            ivUpPage.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.vemultitrack_template_up_page));
        }
    }

    private String mCategoryId;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        Bundle arguments = getArguments();
        if (arguments != null) {
            mSearchText = arguments.getString(PARAM_SEARCH_TEXT);
            mIsBook = arguments.getBoolean(PARAM_IS_BOOK, false);
            mDataUrl = arguments.getString(PARAM_URL);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.vemultitrack_fragment_template_details_search_layout, container, false);
        ivUpPage = $(R.id.ivUpPage2);
        initView();
        initPage();
        queryDataImp(1);
        return mRoot;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        GSYVideoManager.releaseAllVideos();
        if (mDetailAdapter != null) {
            mDetailAdapter.release();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mPageDataHandler != null) {
            // The scroll listener is detached while paused so no new page loads are triggered, and
            // onResume attaches it again.
            mPageDataHandler.removeOnScrollListener(mRvDetail);
        }
        GSYVideoManager.onPause();

    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onResume() {
        super.onResume();
        if (mPageDataHandler != null) {
            mPageDataHandler.addOnScrollListener(mRvDetail);
        }
        GSYVideoManager.onResume();

    }

    public void onSelectMedia(TemplateShowInfo item) {
        if (null == item) {
            return;
        }
        // Items are forwarded only when the host is a TemplateDetailActivity. In any other
        // activity the selection is ignored.
        if (requireActivity() instanceof TemplateDetailActivity) {
            ((TemplateDetailActivity) requireActivity()).onSelectMedia(item);
        }
    }
}
