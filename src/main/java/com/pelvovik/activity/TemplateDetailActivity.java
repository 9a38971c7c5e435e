/*
 * Shows the caller's template previews as a vertical, page-by-page list in which each page holds a
 * video player, starting at a given index. It fetches further pages through SortModel as
 * PageDataHandler asks, and it can cover the list with a search layout. Tapping a downloaded
 * template loads it into the TemplateManager singleton. The flow then goes to media selection or
 * straight to editing, and the edit result is passed back to the caller. onCreate must run
 * initView before initPage, because PageDataHandler is built around the adapter that initView
 * creates.
 */
package com.pelvovik.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelvovik.R;
import com.pelvovik.adapter.BasePageAdapter;
import com.pelvovik.adapter.TemplateDetailAdapter;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.api.TemplateEntry;
import com.pelvovik.fragment.TemplateExtSearchFragment;
import com.pelvovik.handler.SearchHelper;
import com.pelvovik.listener.OnViewPagerListener;
import com.pelvovik.listener.SearchCallback;
import com.pelvovik.manager.TemplateManager;
import com.pelvovik.manager.UIConfiguration;
import com.pelvovik.manager.layoutmanager.LinearManager;
import com.pelvovik.model.template.LockingType;
import com.pelvovik.model.template.ReplaceMedia;
import com.pelvovik.model.template.TemplateShowInfo;
import com.pelvovik.mvp.model.SortModel;
import com.pelvovik.ui.ClearEditText;
import com.pelvovik.utils.helper.PageDataHandler;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.alvaza.base.lib.utils.CoreUtils;

import java.util.ArrayList;
import java.util.List;

public class TemplateDetailActivity extends BaseActivity {

    /**
     * Intent extra keys: the newInstance overloads write them, and onCreate and initPage read
     * them.
     */
    public final static String PARAM_DATA = "param_data";
    public final static String PARAM_POSITION = "param_ae_position";

    /**
     * These paging and search extras are written only by the longer newInstance overload.
     */
    public static final String PARAM_DATA_URL = "param_data_url";
    public static final String PARAM_SEARCH_TEXT = "param_search_text";
    public static final String PARAM_CATEGORY_ID = "param_category_id";
    public static final String PARAM_LAST_PAGE = "param_last_page";
    public static final String PARAM_CURRENT_PAGE = "param_current_page";
    public static final String PARAM_BOOK = "param_book";

    /**
     * Request codes that onActivityResult uses to tell a media-selection result from an edit
     * result.
     */
    private static final int CODE_MEDIA_SELECT = 300;
    private static final int CODE_EDIT = 301;

    /**
     * Holds the list passed in the intent, which is handed to the adapter in initPage as the first
     * page.
     */
    private final ArrayList<TemplateShowInfo> mAEInfoList = new ArrayList<>();
    /**
     * Refilled from TemplateManager on each onSelectMedia; its size is the least number of media
     * the selection screen must return.
     */
    private final ArrayList<ReplaceMedia> mReplaceMediaList = new ArrayList<>();

    private TemplateDetailAdapter mDetailAdapter;

    private PageDataHandler mPageDataHandler;
    private RecyclerView mRvDetail;
    private LinearManager mLinearManager;
    /**
     * Index in the list to scroll to and start playing first; defaults to 0.
     */
    private int mPosition;

    private String mSearchText;
    private String mCategoryId;
    private String mDataUrl;
    private ViewGroup mMainDataLayout, mSearchDataLayout;
    private SearchHelper mSearchHelper;
    private View mMaskView;
    private boolean mIsBook;
    private SortModel mSortModel;
    /**
     * Hint view that is shown with a looping animation until the last item is reached.
     */
    private View ivUpPage;
    private boolean isDown = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics displayMetrics = CoreUtils.getMetrics(this);
        // Adding 0.f forces float division. 0.5625 is 9/16: 1080x1920 gives 0.5625 and goes
        // fullscreen, while 1080x2340 gives about 0.46 and does not.
        float ratio = displayMetrics.widthPixels / (displayMetrics.heightPixels + 0.f);
        if (ratio >= 0.5625f) {
            //隐藏底部虚拟键
            if (CoreUtils.checkDeviceVirtualBar(this))
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.activity_template_detail);
        // 接收传递数据
        Intent intent = getIntent();
        ArrayList<TemplateShowInfo> data = intent.getParcelableArrayListExtra(PARAM_DATA);
        mPosition = intent.getIntExtra(PARAM_POSITION, 0);
        // With no data there is nothing to page through, so the activity closes before any view or
        // field is set up; onDestroy guards its adapter use for this case.
        if (data == null) {
            finish();
            return;
        } else if (data.size() == 0) {
            finish();
            return;
        }
        ivUpPage = $(R.id.ivUpPage);
        ivUpPage.startAnimation(AnimationUtils
                .loadAnimation(this, R.anim.vemultitrack_template_up_page));
        mAEInfoList.addAll(data);

        mSearchText = getIntent().getStringExtra(PARAM_SEARCH_TEXT);
        mCategoryId = getIntent().getStringExtra(PARAM_CATEGORY_ID);
        mDataUrl = getIntent().getStringExtra(PARAM_DATA_URL);
        mIsBook = getIntent().getBooleanExtra(PARAM_BOOK, false);

        // Order matters: initPage needs mDetailAdapter from initView, and initSearch sets up the
        // layouts that onPause, onResume and onBackPressed read.
        initView();
        initPage();
        initSearch();
    }

    private void initPage() {
        // Both values default to 1 when the short newInstance overload was used, which tells
        // PageDataHandler there is a single page.
        int currentPage = getIntent().getIntExtra(PARAM_CURRENT_PAGE, 1);
        int lastPage = getIntent().getIntExtra(PARAM_LAST_PAGE, 1);
        mPageDataHandler = new PageDataHandler(mDetailAdapter,
                new PageDataHandler.Callback() {
            @Override
            public void queryData(int index) {
                queryDataImp(index);
            }

                    // Hides the hint on the last item; it restarts the animation only when the
                    // hint is not already visible, so repeated calls do not restart it.
                    @Override
                    public void isLastItem(boolean lastItem) {
                        if (lastItem) {
                            ivUpPage.clearAnimation();
                            ivUpPage.setVisibility(View.GONE);
                        } else if (ivUpPage.getVisibility() != View.VISIBLE) {
                            ivUpPage.setVisibility(View.VISIBLE);
                            ivUpPage.startAnimation(AnimationUtils
                                    .loadAnimation(TemplateDetailActivity.this,
                                            R.anim.vemultitrack_template_up_page));
                        }
                    }
                });
        mPageDataHandler.setPage(currentPage,lastPage);
        // The passed list becomes page one, with the footer state PageDataHandler reports.
        mDetailAdapter.setList(mAEInfoList, mPageDataHandler.getLoading());
        mSortModel = new SortModel(this, null,
                mDataUrl, "videoae",
                new SortModel.PageCallBack<TemplateShowInfo>() {
            @Override
            public void onData(List<TemplateShowInfo> resultList, String url, int currentPage,
                               int lastPage) {
                // Page 1 replaces the adapter list and later pages are appended; an empty result
                // updates only the paging state.
                mPageDataHandler.onRequstCompleted();
                mPageDataHandler.setPage(currentPage, lastPage);
                if (resultList.size() > 0) {
                    if (currentPage == 1)
                        mDetailAdapter.setList(resultList, mPageDataHandler.getLoading());
                    else
                        mDetailAdapter.addList(resultList, mPageDataHandler.getLoading());
                }
            }

            @Override
            public void onFailed(String error) {
                mPageDataHandler.onRequstCompleted();
                // Puts the footer back from LOADING_ING, which queryDataImp set, to LOADING.
                mDetailAdapter.setLoadingStatue(BasePageAdapter.FootLoading.LOADING);
            }
                });
    }

    private void initSearch() {
        // The search button and the helper's own search action both go through onSearchImp.
        $(R.id.tvSearch).setOnClickListener(v -> onSearchImp());

        mMainDataLayout = ($(R.id.mainDataLayout));
        mSearchDataLayout = $(R.id.searchDataLayout);

        /*
        搜索辅助工具栏
         */
        mSearchHelper = new SearchHelper((ClearEditText) findViewById(R.id.etSearch)
                , this, mDataUrl, mIsBook, true, new SearchCallback() {

            @Override
            public int getContainerViewId() {
                return R.id.searchDataLayout;
            }

            @Override
            public void onSearch() {
                onSearchImp();
            }
        });
        // For each keyword the helper gets a new TemplateExtSearchFragment built with the same
        // book flag and data URL as this screen.
        mSearchHelper.setCallback2(keyword -> TemplateExtSearchFragment.newInstance(keyword
                        , mIsBook, mDataUrl));
    }

    private void initView() {
        $(R.id.btnClose).setOnClickListener(v -> onBackPressed());
        $(R.id.tvCancel).setOnClickListener(v -> onBackPressed());

        // The mask is shown when an item click reports a negative position, and hidden when a
        // downloaded template is opened.
        mMaskView = $(R.id.view);
        // 拦截点击，防止穿透到下层
        mMaskView.setOnClickListener(v -> {

        });

        mRvDetail = $(R.id.rv_detail);
        mLinearManager = new LinearManager(this, RecyclerView.VERTICAL, false);
        /**
         * 监听
         */
        mLinearManager.setOnViewPagerListener(new OnViewPagerListener() {
            // Set by onPageRelease, so onPageSelected acts only after a page has been released,
            // once per release.
            boolean isNext = false;

            @Override
            public void onPageRelease(boolean toNext, int position) {

                isNext = true;
                GSYVideoManager.instance().stop();
            }

            @Override
            public void onPageSelected(int position, boolean isBottom) {
                if (isNext) {
                    // A different item starts its own player, found by wrapping the item view in a
                    // DetailHolder; the same item just resumes the shared player.
                    if (position != GSYVideoManager.instance().getPlayPosition()) {
                        View itemView = mLinearManager.findViewByPosition(position);
                        if (itemView != null) {
                            StandardGSYVideoPlayer mPlayerView = new TemplateDetailAdapter
                                    .DetailHolder(itemView).mPlayerView;
                            if (null != mPlayerView)
                                mPlayerView.startPlayLogic();
                        }
                    } else {
                        GSYVideoManager.instance().start();
                    }
                    // Tells the adapter which item is now current.
                    runOnUiThread(() -> mDetailAdapter.setChecked(position));
                    isNext = false;
                }
            }
        });
        mLinearManager.canScrollVertically();
        mRvDetail.setLayoutManager(mLinearManager);
        // Must be created here, before initPage, which passes it to PageDataHandler.
        mDetailAdapter = new TemplateDetailAdapter(this, Glide.with(this));
        mDetailAdapter.setListener(new TemplateDetailAdapter.OnDetailListener() {
            @Override
            public void onClickItem(int position, TemplateShowInfo info) {
                // A downloaded template is opened, a negative position shows the mask, and any
                // other position starts the download for that item.
                if (info.isExists()) {
                    onSelectMedia(info);
                    mMaskView.setVisibility(View.GONE);
                } else if (position < 0) {
                    mMaskView.setVisibility(View.VISIBLE);
                } else {
                    mDetailAdapter.startDown(position);
                }
            }
        });
        mRvDetail.setAdapter(mDetailAdapter);
        mRvDetail.scrollToPosition(mPosition);
        // The scrolled-to item is laid out only after the scroll, so its view is looked up in a
        // posted task; if it is still absent, nothing starts playing.
        mRvDetail.post(() -> {
            View item = mLinearManager.findViewByPosition(mPosition);
            if (item == null) return;
            StandardGSYVideoPlayer mPlayerView = new TemplateDetailAdapter.DetailHolder(item).mPlayerView;
            if (null != mPlayerView)
                mPlayerView.startPlayLogic();
        });
    }

    public static boolean isPad(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        // Keeps only the screen-size bits, so LARGE and XLARGE screens return true.
        int size =  (configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK);
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The scroll listener is removed here and added again in onResume, so paging only reacts
        // while the screen is in front.
        if (mPageDataHandler != null)
            mPageDataHandler.removeOnScrollListener(mRvDetail);
        // Video is paused and resumed only while the main list is showing, not the search layout.
        if (mMainDataLayout.getVisibility() == View.VISIBLE)
            GSYVideoManager.onPause();
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onResume() {
        // Portrait is requested before super.onResume so the screen resumes in that orientation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onResume();
        if (mPageDataHandler != null)
            mPageDataHandler.addOnScrollListener(mRvDetail);
        if (mMainDataLayout.getVisibility() == View.VISIBLE)
            GSYVideoManager.onResume();
    }

    public void onSelectMedia(TemplateShowInfo info) {
        if (info == null) return;
        // Loads the template at the item's local path; the callback reports whether it could be
        // read.
        TemplateManager.getInstance().setLocalPath(info.getLocalPath(), result -> {
            if (result) {
                UIConfiguration uiConfiguration = SdkEntry.getSdkService().getUIConfig();
                // On a tablet the shared UI configuration is switched to deluxe before any editor
                // opens.
                if (uiConfiguration.isPad())
                    uiConfiguration.setDeluxe(true);
                if (TemplateManager.getInstance().isBook())
                    BookVideoActivity.newInstance(this,CODE_EDIT);
                else {
                    // Cleared first so media from an earlier template do not carry over.
                    mReplaceMediaList.clear();
                    mReplaceMediaList.addAll(TemplateManager.getInstance()
                            .getReplaceMediaList());
                    if (mReplaceMediaList.size() > 0) {

                        int videoSize = 0;
                        int imageSize = 0;
                        int noSize = 0;

                        for (ReplaceMedia replaceMedia : mReplaceMediaList) {
                            LockingType mLockingtype = replaceMedia.getLockingType();

                            // Example: two LockingVideo slots give mode 1; one image and one video
                            // slot give mode 0, as does any slot of another locking type.
                            if (mLockingtype == LockingType.LockingImage)
                                imageSize++;
                            else if (mLockingtype == LockingType.LockingVideo)
                                videoSize++;
                            else
                                noSize++;

                        }

                        // 1：仅视频，2：仅图片，0：全部
                        if (videoSize > 0 && imageSize == 0 && noSize == 0) {
                            SelectMediaActivity.templateEdit(this,
                                    1,
                                    mReplaceMediaList, CODE_MEDIA_SELECT);
                        } else if (videoSize == 0 && imageSize > 0 && noSize == 0) {
                            SelectMediaActivity.templateEdit(this,
                                    2,
                                    mReplaceMediaList, CODE_MEDIA_SELECT);
                        } else {
                            SelectMediaActivity.templateEdit(this,
                                    0,
                                    mReplaceMediaList, CODE_MEDIA_SELECT);
                        }
                    } else {
                        // A template with no replaceable media goes straight to editing.
                        onEdit();
                    }
                }
            } else {
                onToast(getString(R.string.error_parsing));
            }
        });
    }

    private void onEdit() {
        // Opens the editor with CODE_EDIT, so its result comes back to onActivityResult.
        TemplateEntry.useTemplate(this,
                CODE_EDIT);
    }

    private void onSearchImp() {
        onSearchUI(true);
        // Whatever the starting state, the main list ends up hidden and the search layout shown.
        if (mMainDataLayout.getVisibility() == View.VISIBLE)
            mMainDataLayout.setVisibility(View.GONE);
        if (mMainDataLayout.getVisibility() != View.VISIBLE)
            mSearchDataLayout.setVisibility(View.VISIBLE);
    }

    private void onSearchUI(boolean isSearch) {
        $(R.id.btnClose).setVisibility(isSearch ? View.GONE : View.VISIBLE);
        $(R.id.tvCancel).setVisibility(isSearch ? View.VISIBLE : View.GONE);
    }

    private void queryDataImp(int currentIndex) {
        // A non-empty search text is sent as a search query; otherwise the category id is used,
        // and the book flag picks the API name.
        boolean isSearch = !TextUtils.isEmpty(mSearchText);
        String url = isSearch ? mSearchText : mCategoryId;
        mSortModel.getTemplate(url, mIsBook ? "templateapi_books" : "templateapi",
                isSearch, currentIndex);
        // Footer shows loading until the SortModel callback reports data or failure.
        mDetailAdapter.setLoadingStatue(BasePageAdapter.FootLoading.LOADING_ING);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CODE_MEDIA_SELECT) {
            if (resultCode == RESULT_OK) {
                if (data == null) return;
                ArrayList mediaObjectList =
                        data.getParcelableArrayListExtra("extra_media_list");
                if (mediaObjectList != null) {
                    // Each replaceable slot needs a media item: with 3 slots, 2 returned items are
                    // ignored and the editor is not opened.
                    if (mediaObjectList.size() >= mReplaceMediaList.size()) {
                        TemplateManager.getInstance().setMediaList(mediaObjectList);
                        onEdit();
                    }
                }
            }
        } else if (requestCode == CODE_EDIT) {
            if (resultCode == RESULT_OK) {
                // The edit result is passed unchanged to whoever started this activity, which then
                // closes with a fade.
                if(null != data) {
                    setResult(RESULT_OK, data);
                    overridePendingTransition(R.anim.alpha_in,R.anim.alpha_out);
                    finish();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes the search layout and resets the helper, then leaves a full-window
        // player, and only then closes the activity.
        if (mSearchDataLayout.getVisibility() == View.VISIBLE) {
            onSearchUI(false);
            mSearchHelper.reset();
            mSearchDataLayout.setVisibility(View.GONE);
            mMainDataLayout.setVisibility(View.VISIBLE);
            return;
        }
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    public static void newInstance(Context context, ArrayList<TemplateShowInfo>
            list, int position, boolean isDeluxe, int currentPage, int lastPage,
                                   String searchText, String categoryId, String dataUrl,
                                   boolean isBook, int resultCode) {
        // The context must be an Activity, as it is cast for startActivityForResult; resultCode is
        // used as the request code.
        Intent intent = new Intent(context, TemplateDetailActivity.class);
        intent.putExtra(PARAM_POSITION, position);
        intent.putExtra(PARAM_DATA, list);
        intent.putExtra(DELUXE, isDeluxe);
        intent.putExtra(PARAM_CURRENT_PAGE, currentPage);
        intent.putExtra(PARAM_LAST_PAGE, lastPage);
        intent.putExtra(PARAM_SEARCH_TEXT, searchText);
        intent.putExtra(PARAM_CATEGORY_ID, categoryId);
        intent.putExtra(PARAM_DATA_URL, dataUrl);
        intent.putExtra(PARAM_BOOK, isBook);
        ((Activity) context).startActivityForResult(intent, resultCode);
        ((Activity) context).overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    }

    public static void newInstance(Context context, ArrayList<TemplateShowInfo>
            list, int position, boolean isDeluxe, int resultCode) {
        // Omits paging and search extras, so initPage sees page 1 of 1 and queryDataImp falls to
        // the category branch with a null id.
        Intent intent = new Intent(context, TemplateDetailActivity.class);
        intent.putExtra(PARAM_POSITION, position);
        intent.putExtra(PARAM_DATA, list);
        intent.putExtra(DELUXE, isDeluxe);
        ((Activity) context).startActivityForResult(intent, resultCode);
        ((Activity) context).overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases every player and the adapter; the null check covers an early finish in
        // onCreate, before the adapter exists.
        GSYVideoManager.releaseAllVideos();
        if (mDetailAdapter != null)
            mDetailAdapter.release();
    }

    /**
     * Extra key under which both newInstance overloads store the deluxe flag.
     */
    public final static String DELUXE = "deluxe";
}
