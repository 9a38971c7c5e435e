/*
 * Shows a vertically paged list of templates passed in by gotoAEDetail, each with a preview video,
 * along with the paging and search state of the list it came from. When a page settles, its
 * preview plays and the page that left is released. Further pages are requested through
 * PageDataHandler and ListDataModel, whose callback replaces or appends adapter data. Tapping an
 * item makes sure its zip is in the local cache, downloading it behind a progress dialog if
 * needed, parses it, and hands the parsed template to recording, media selection or editing.
 * Results from those screens come back through onActivityResult and are repacked into this
 * activity's own result before it finishes.
 */
package com.dalrivio.lite.demo.ae;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.alvaza.base.downfile.utils.DownLoadUtils;
import com.alvaza.base.downfile.utils.IDownListener;
import com.alvaza.base.http.MD5;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.dalrivio.api.BaseSdkEntry;
import com.pelvovik.manager.UIConfiguration;
import com.dalrivio.lite.R;
import com.dalrivio.lite.adapter.AEPreviewAdapter;
import com.pelvovik.adapter.BasePageAdapter;
import com.dalrivio.lite.api.SdkEntry;
import com.dalrivio.lite.demo.helper.PageDataHandler;
import com.pelvovik.listener.OnItemClickListener;
import com.dalrivio.lite.mvp.model.ListDataModel;
import com.pelvovik.ui.ClearEditText;
import com.dalrivio.lite.ui.exoplayer.ExtExoPlayerView;
import com.dalrivio.camera.base.BaseActivity;
import com.pelvovik.activity.SelectMediaActivity;
import com.pelvovik.manager.layoutmanager.LinearManager;
import com.pelvovik.listener.OnViewPagerListener;
import com.dalrivio.publik.model.particle.AETemplateInfo;
import com.pelvovik.ui.ExtProgressDialog;
import com.dalrivio.publik.utils.AETemplateUtils;
import com.dalrivio.publik.utils.PathUtils;
import com.pelvovik.utils.SysAlertDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * AE模板列表页面
 */
public class AEDetailActivity extends BaseActivity {
    private static final String TAG = "AEDetailActivity";
    /**
     * 模板列表数据集
     */
    private static final String PARAM_DATA = "param_data";
    /**
     * 记录当前选择的item
     */
    private static final String PARAM_POSITION = "param_ae_position";

    /**
     * Extra keys written by gotoAEDetail and read back in onCreate; both sides must use these same
     * constants, and the two page values fall back to 1 when absent.
     */
    private static final String PARAM_CURRENT_PAGE = "param_current_page";
    private static final String PARAM_LAST_PAGE = "param_last_page";
    private static final String PARAM_SEARCH_TEXT = "param_search_text";
    private static final String PARAM_CATEGORY_ID = "param_category_id";
    private static final String PARAM_DATA_URL= "param_data_url";

    private static final String PARAM_SAME_STYLE = "param_same_style";//是否是拍同款

    /**
     * Read from PARAM_SAME_STYLE in onCreate. It picks the search field style, the type string
     * sent by queryDataImp, and whether a selected template goes to recordAE or to the select/edit
     * path.
     */
    private boolean isRecordAE = false;
    private AEPreviewAdapter adapter;
    private ExtProgressDialog mProgressDialog;
    /**
     * Set when the user taps cancel in the progress dialog, so the Canceled and onFailed callbacks
     * that follow do not also show a download-failed toast; reset to false at the start of each
     * download.
     */
    private boolean bCancelByUser = false;
    /**
     * Non-null only while a download is in flight: the cancel button, the download callbacks and
     * onDestroy all clear it, and onDestroy cancels the download first if it is still set.
     */
    private DownLoadUtils downLoadUtils;
    private RecyclerView recyclerView;
    private ListDataModel mModel;
    private PageDataHandler mPageDataHandler;

    private SearchHelper mSearchHelper;
    private ClearEditText mClearEditText;
    /**
     * 搜索区域
     */
    private RelativeLayout mSearchDataLayout;
    private String mCategoryId;//分类
    private String mSearchText;//搜索关键字
    /**
     * Template last handed to the launch step of onSelectedImp, kept so the
     * REQUEST_FOR_SELECT_MEDIA result can open the editor for the same template once media are
     * picked.
     */
    private AETemplateInfo mAETemplateInfo;
    private String mDataUrl;

    /**
     * @param resultList     数据源
     * @param position       当前选中
     * @param isRecordAE     是否为同款点进来的
     * @param searchText     搜索的关键字
     * @param dataUrl        数据源URL
     */
    public static void gotoAEDetail(Context context, ArrayList<AETemplateInfo> resultList, int position,
                                    boolean isRecordAE, int currentPage, int lastPage, String searchText,
                                    String categoryId, String dataUrl, int requestFor) {
        // The context must be an Activity, because it is cast for startActivityForResult;
        // requestFor is the code under which the caller receives the repacked edit or record
        // result.
        Intent intent = new Intent(context, AEDetailActivity.class);
        intent.putExtra(PARAM_POSITION, position);
        intent.putExtra(PARAM_SAME_STYLE, isRecordAE);
        intent.putExtra(PARAM_DATA, resultList);
        //需要记录加载过的
        intent.putExtra(PARAM_CURRENT_PAGE, currentPage);
        intent.putExtra(PARAM_LAST_PAGE, lastPage);
        intent.putExtra(PARAM_SEARCH_TEXT, searchText);
        intent.putExtra(PARAM_CATEGORY_ID, categoryId);
        intent.putExtra(PARAM_DATA_URL, dataUrl);
        ((Activity) context).startActivityForResult(intent, requestFor);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics dm = CoreUtils.getMetrics();
        // Width over height in pixels. For example 1080x1920 gives 0.5625 and passes, while
        // 1080x2340 gives about 0.46 and never goes full screen; at or above the ratio, full
        // screen is set only when checkDeviceVirtualBar reports true.
        float screenRatio = dm.widthPixels / (dm.heightPixels + 0.0f);
        if (screenRatio >= 0.5625f) {
            if (CoreUtils.checkDeviceVirtualBar(this))
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.veliteuisdk_activity_aedetail_layout);
        isRecordAE = getIntent().getBooleanExtra(PARAM_SAME_STYLE, false);
        final List<AETemplateInfo> list = getIntent().getParcelableArrayListExtra(PARAM_DATA);
        // Without a passed list there is nothing to page through, so the activity closes before
        // any view or handler is created; the null checks in onPause and onResume cover this early
        // exit.
        if (list == null || list.size() == 0) {
            Log.e(TAG, "onCreate:  list is null ");
            finish();
            return;
        }
        mSearchText = getIntent().getStringExtra(PARAM_SEARCH_TEXT);
        mCategoryId = getIntent().getStringExtra(PARAM_CATEGORY_ID);
        mDataUrl = getIntent().getStringExtra(PARAM_DATA_URL);
        // Runs after isRecordAE is read, since the search field styling depends on it.
        initView();
        recyclerView = $(R.id.rvAEList);//竖直
        LinearManager linearLayoutManager = new LinearManager(this, RecyclerView.VERTICAL, false);//1 竖直 0 水平
        // The page that leaves is released and the newly selected page's preview is played. Both
        // calls take RecyclerView child indices: the released child is index 0 when moving forward
        // and 1 when moving back, and playback targets child 0 while using the adapter position to
        // look up the video URL.
        linearLayoutManager.setOnViewPagerListener(new OnViewPagerListener() {
            @Override
            public void onPageRelease(boolean isNext, int position) {
                releaseVideo(isNext ? 0 : 1);
            }

            @Override
            public void onPageSelected(int position, boolean isBottom) {
                playVideo(0, position);
            }
        });
        adapter = new AEPreviewAdapter(this, Glide.with(this));
        // If the cached zip already exists, it is parsed again so the item carries a data path
        // before selection. When parsing returns null the data path is cleared instead, which
        // sends onSelectedImp down the download branch; the row is refreshed either way.
        adapter.setOnItemClickListener((OnItemClickListener<AETemplateInfo>) (position1, item1) -> {
            String path = getAEFilePath(item1);
            if (FileUtils.isExist(path)) {
                final AETemplateInfo tempTobj = initNextAETemplate(path, item1);//临时实例
                if (tempTobj == null)
                    item1.setDataPath(null);
                else
                    item1 = tempTobj;
                adapter.updateItem(position1, item1);
            }
            onSelectedImp(position1, item1);
        });
        adapter.setRecordAE(isRecordAE);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        //跳转
        recyclerView.scrollToPosition(getIntent().getIntExtra(PARAM_POSITION, 0));
        Animation upAnimation = AnimationUtils.loadAnimation(this, R.anim.velite_ae_up_page);
        $(R.id.ivUpPage).startAnimation(upAnimation);
        // Each page requested by the handler is fetched through queryDataImp.
        mPageDataHandler = new PageDataHandler(adapter, page -> {
            queryDataImp(page);
        });
        int currentPage = getIntent().getIntExtra(PARAM_CURRENT_PAGE, 1);
        int lastPage = getIntent().getIntExtra(PARAM_LAST_PAGE, 1);
        // The paging state from the calling list is restored before the first setList, so the
        // footer state from getLoading matches the pages already loaded.
        mPageDataHandler.setPage(currentPage, lastPage);
        adapter.setList(list, mPageDataHandler.getLoading());
        // Both onData and onFailed first mark the request finished in the handler. Page one
        // replaces the list, for a new search or a refresh, and later pages are appended. A
        // failure puts the footer back to LOADING from the LOADING_ING set by queryDataImp.
        mModel = new ListDataModel(new ListDataModel.PageCallBack<AETemplateInfo>() {
            @Override
            public void onData(List<AETemplateInfo> list, String type, int currentPage, int lastPage) {
                mPageDataHandler.onRequstCompleted();
                mPageDataHandler.setPage(currentPage, lastPage);
                if (currentPage == PageDataHandler.PAGE_ONE) {
                    adapter.setList(list, mPageDataHandler.getLoading());
                } else {
                    adapter.addList(list, mPageDataHandler.getLoading());
                }
            }

            @Override
            public void onSuccess(List list) {

            }

            @Override
            public void onFailed() {
                mPageDataHandler.onRequstCompleted();
                adapter.setLoadingStatue(BasePageAdapter.FootLoading.LOADING);
                onToast(R.string.load_http_failed);
            }
        });
        // Also assigns mSearchDataLayout, which onSearchImp and onBackPressed read.
        initSearch();
    }

    private void initSearch() {
        mSearchDataLayout = $(R.id.searchDataLayout);
        // SearchHelper is given searchDataLayout as its container; its onSearch callback reopens
        // the same search panel.
        mSearchHelper = new SearchHelper(this, mDataUrl, null, new SearchHelper.Callback() {
            @Override
            public int getContainerViewId() {
                return R.id.searchDataLayout;
            }

            @Override
            public void onSearch() {
                onSearchImp();
            }
        }, isRecordAE);
    }

    private void initView() {
        mClearEditText = $(R.id.etSearch);
        if (isRecordAE) {
            mClearEditText.setBackground(getResources().getDrawable(R.drawable.velite_search_w_bg));
            mClearEditText.setHintTextColor(getResources().getColor(R.color.white));
        }
        // Tapping the field opens the search panel in place of the list rather than editing
        // inline.
        mClearEditText.setOnClickListener(v -> {
            onSearchImp();
        });
        $(R.id.tvCancel).setOnClickListener(v -> onBackPressed());
        $(R.id.btnLeft).setOnClickListener(v -> onBackPressed());
    }

    /**
     * Hides the list and shows the search panel; onBackPressed undoes these steps in reverse.
     */
    private void onSearchImp() {
        //显示搜索页面
        onSearchUI(true);
        if (recyclerView.getVisibility() == View.VISIBLE) {
            recyclerView.setVisibility(View.GONE);
        }
        if (recyclerView.getVisibility() != View.VISIBLE) {
            mSearchDataLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * While searching, the left button is swapped for a cancel text, and both lead to
     * onBackPressed.
     */
    private void onSearchUI(boolean isSearch) {
        $(R.id.btnLeft).setVisibility(isSearch ? View.GONE : View.VISIBLE);
        $(R.id.tvCancel).setVisibility(isSearch ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Back with the search panel open only closes it and resets SearchHelper; a second back
        // leaves the activity.
        if (mSearchDataLayout.getVisibility() == View.VISIBLE) {
            onSearchUI(false);
            mSearchHelper.reset();
            mSearchDataLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * An empty data path means the template is not yet unpacked. It is downloaded to
     * getAEFilePath(item) and parsed, the adapter row is replaced, and this method is entered
     * again with the parsed item. A non-empty path goes straight to the launch step below.
     */
    private void onSelectedImp(final int position, final AETemplateInfo item) {
        if (item == null) {
            onToast(R.string.veliteuisdk_ae_template_error);
            return;
        }
        final String itemFile = item.getDataPath();
        if (TextUtils.isEmpty(itemFile)) {
            // A result of 0 from checkNetworkInfo stops here with a network toast, before any
            // download or dialog is set up.
            if (CoreUtils.checkNetworkInfo(this) == 0) {
                onToast(getString(R.string.veliteuisdk_please_check_network));
                return;
            }
            final String url = item.getUrl();
            final String aeDownFilePath = getAEFilePath(item);//下载文件path
            // Keeps the screen on during the download; the cancel button and the download
            // callbacks clear the flag on their exit paths.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//常亮
            bCancelByUser = false;
            // url.hashCode() is used as the download id, which the listener callbacks receive
            // back.
            downLoadUtils = new DownLoadUtils(this, url.hashCode(), url, aeDownFilePath);
            // The dialog's cancel action stops the download and marks the cancel as the user's
            // own, so the callbacks stay quiet.
            mProgressDialog = SysAlertDialog.showProgressDialog(this, getString(R.string.veliteuisdk_dialog_download_ing),
                    false, false, null, false,
                    v -> {
                        bCancelByUser = true;
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                        if (downLoadUtils != null) {
                            downLoadUtils.setCancel();
                            downLoadUtils = null;
                        }
                        dismissDialog();
                    });
            mProgressDialog.setCanceledOnTouchOutside(false);
            // Progress runs from 0 to 100 and starts at 1; onProgress values are set directly and
            // Finished sets 100 before dismissing.
            mProgressDialog.setMax(100);
            mProgressDialog.setProgress(1);
            downLoadUtils.DownFile(new IDownListener() {
                @Override
                public void onProgress(long id, int iProgress) {
                    // Progress is applied only while the dialog exists and isRunning is true.
                    if (mProgressDialog != null && isRunning) {
                        mProgressDialog.setProgress(iProgress);
                    }
                }

                @Override
                public void Canceled(long id) {
                    Log.e(TAG, "Canceled: " + id);
                    dismissDialog();
                    downLoadUtils = null;
                    // A cancel not started by the user is reported as a failed download, and only
                    // while isRunning is true.
                    if (isRunning && !bCancelByUser) {
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                        onToast(getString(R.string.veliteuisdk_download_failed));
                    }
                }

                // The file is read again at getAEFilePath(item) instead of the reported filename
                // and then parsed. A missing file or a failed parse gives an unzip-failed toast.
                // On success the row is replaced and onSelectedImp runs again with the parsed item
                // to open the next screen.
                @Override
                public void Finished(long id, String filename) {
                    downLoadUtils = null;
                    if (isRunning) {
                        AETemplateInfo aeTemplateInfo1 = null;
                        File file = new File(getAEFilePath(item));
                        if(file.exists()){
                            aeTemplateInfo1 = initNextAETemplate(file.getAbsolutePath(), item);
                        }

                        if (mProgressDialog != null) {
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//取消常亮
                            mProgressDialog.setProgress(100);
                            dismissDialog();
                        }
                        if (aeTemplateInfo1 != null) {
                            adapter.updateItem(position, aeTemplateInfo1);
                            AEDetailActivity.this.onSelectedImp(position, aeTemplateInfo1);
                        } else {
                            onToast(R.string.veliteuisdk_unzip_failed);
                            Log.e(TAG, "Finished: " + aeTemplateInfo1);
                        }
                    }
                }

                @Override
                public void onFailed(long id, int iResponseCode) {
                    Log.e(TAG, "onFailed: " + id + " >" + iResponseCode);
                    dismissDialog();
                    downLoadUtils = null;
                    // Response code -1 gives the network toast and returns, without checking
                    // isRunning or bCancelByUser.
                    if (iResponseCode == -1) {
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                        onToast(getString(R.string.veliteuisdk_please_check_network));
                        return;
                    }
                    if (isRunning && !bCancelByUser) {
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                        onToast(getString(R.string.veliteuisdk_download_failed));
                    }
                }
            });
            return;
        }
        // Stored before launching so the media-selection result can find this template.
        this.mAETemplateInfo = item;
        // Three routes follow: same-style recording, media selection when the template has picture
        // or video slots, or the editor directly.
        if (isRecordAE) {//拍同款
            SdkEntry.recordAE(this, item, REQUEST_FOR_SAME_PREVIEW_CODE);
        } else {
            //如果存在资源文件
            if (item.getPicNum() != 0 || item.getVideoNum() != 0) {
                // Asks for exactly the template's picture and video counts; the result comes back
                // under REQUEST_FOR_SELECT_MEDIA.
                SelectMediaActivity.onAEMedia(this, item.getPicNum(), item.getVideoNum(), REQUEST_FOR_SELECT_MEDIA, item.isEnableRepeat());
            } else {
                // With no media slots, the editor opens with a null media list.
                SdkEntry.editAE(this, item, null, item.isEnableRepeat(), REQUEST_FOR_PREVIEW_CODE);
            }
        }
    }

    /**
     * Nulls the field after dismissing, so calls from both the cancel button and a callback do
     * nothing the second time.
     */
    private void dismissDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    /**
     * Parses the unpacked template at path, then copies the list item's display and source data
     * onto the parsed object: name, icon, cover aspect, media counts, URLs and update time. The
     * zip path is recorded as its archive. It returns null when parsing yields null or throws a
     * JSON or IO exception, and callers treat null as "must download again".
     */
    private AETemplateInfo initNextAETemplate(final String path, final AETemplateInfo item) {
        try {
            final AETemplateInfo aeTemplateInfo = AETemplateUtils.parseAE(path);
            if (aeTemplateInfo != null) {
                aeTemplateInfo.setEnableRepeat(item.isEnableRepeat());
                aeTemplateInfo.setName(item.getName());
                aeTemplateInfo.setIconPath(item.getIconPath());
                //ZIP存档路径  要用MD5来设定
                aeTemplateInfo.setZipFile(path);
                aeTemplateInfo.setCoverAsp(item.getCoverAsp(), 0, 0);
                aeTemplateInfo.setMediaNum(item.getPicNum(), item.getTextNum(), item.getVideoNum());
                aeTemplateInfo.setVideoUrl(item.getVideoUrl());
                aeTemplateInfo.setUrl(item.getUrl());
                aeTemplateInfo.setUpdatetime(item.getUpdatetime());
                return aeTemplateInfo;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 模板缓存地址
     */
    public static String getAEFilePath(AETemplateInfo item) {
        // The cache name is the URL's MD5 followed by the update time. For example, update time 5
        // gives "<aePath>/<md5>5.zip", so a template with a new update time maps to a new file and
        // is downloaded again.
        return PathUtils.getAEPath() + "/" + MD5.getMD5(item.getUrl()) + item.getUpdatetime() + ".zip";
    }

    /**
     * playPosition is a child index among attached views, and currentPage is the adapter position
     * of the item whose video URL is played. A ViewHolder is built around the attached child to
     * reach its cover and player. The cover stays visible until the player's listener hides it,
     * and the player is kept in mExoPlayerView for pause, resume and destroy.
     */
    private void playVideo(int playPosition, int currentPage) {
        if (recyclerView.getChildCount() > 0) {
            View itemview = recyclerView.getChildAt(playPosition);
            AEPreviewAdapter.ViewHolder holder1 = new AEPreviewAdapter.ViewHolder(itemview);
            final ImageView ivCover = holder1.mImageView;
            if (ivCover != null) {
                ivCover.setVisibility(View.VISIBLE);
                final AETemplateInfo itemNext = adapter.getItem(currentPage);
                if (itemNext != null) {
                    holder1.mExoPlayerView.setUrl(itemNext.getVideoUrl());
                    holder1.mExoPlayerView.setListener(() -> ivCover.setVisibility(View.GONE));
                    holder1.mExoPlayerView.startPlayer();
                }
                mExoPlayerView = holder1.mExoPlayerView;
            }
        }
    }

    /**
     * Player last set by playVideo; onPause and onResume forward to it, and onDestroy releases it
     * and clears it.
     */
    private ExtExoPlayerView mExoPlayerView;

    /**
     * Releases the player in the given child and shows its cover again, so the page shows the
     * still image when it comes back into view.
     */
    private void releaseVideo(int playPosition) {
        View itemview = recyclerView.getChildAt(playPosition);
        AEPreviewAdapter.ViewHolder holder1 = new AEPreviewAdapter.ViewHolder(itemview);
        if (holder1.mExoPlayerView != null) {
            holder1.mExoPlayerView.releasePlayers();
            holder1.mImageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Request codes for the screens opened from here; each one is routed in onActivityResult.
     */
    private final int REQUEST_FOR_PREVIEW_CODE = 600;
    private final int REQUEST_FOR_SELECT_MEDIA = 601;
    private final int REQUEST_FOR_SAME_PREVIEW_CODE = 602;
    /**
     * Used when the recording screen asks to switch to the album.
     */
    private final int RC_ALBUM = 603;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // The editor's output path is forwarded under "edit_result" and this activity
            // finishes.
            case REQUEST_FOR_PREVIEW_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    final String videoPath = data.getStringExtra("edit_result");
                    final Intent intent = new Intent();
                    intent.putExtra("edit_result", videoPath);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
            // A recording result forwards the video path, picture path and action, with -1 when no
            // action was sent. RESULT_CAMERA_TO_ALBUM instead sets the media limit to 1 and opens
            // the album under RC_ALBUM.
            case REQUEST_FOR_SAME_PREVIEW_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    final String videoPath = data.getStringExtra("intent_key_video_path");
                    final String picturePath = data.getStringExtra("intent_key_picture_path");
                    final Intent intent = new Intent();
                    intent.putExtra("intent_key_picture_path", picturePath);
                    intent.putExtra("intent_key_video_path", videoPath);
                    intent.putExtra("intent_key_action", data.getIntExtra("intent_key_action", -1));
                    setResult(RESULT_OK, intent);
                    finish();
                } else if (resultCode == BaseSdkEntry.RESULT_CAMERA_TO_ALBUM) {
                    UIConfiguration.Builder builder = new UIConfiguration.Builder();
                    builder.setMediaCountLimit(1);
                    BaseSdkEntry.getSdkService().initConfiguration(null, builder.get());
                    SdkEntry.openAlbum(this, 1, RC_ALBUM);
                }
                break;
            // Opens the editor for the template saved in mAETemplateInfo with the picked media;
            // its result returns under REQUEST_FOR_PREVIEW_CODE.
            case REQUEST_FOR_SELECT_MEDIA:
                if (resultCode == Activity.RESULT_OK) {
                    final ArrayList<MediaObject> list = data.getParcelableArrayListExtra("extra_media_list");
                    final AETemplateInfo item = mAETemplateInfo;
                    SdkEntry.editAE(this, item, list, item.isEnableRepeat(), REQUEST_FOR_PREVIEW_CODE);
                }
                break;
            // Each returned path is sorted by media type, and later paths overwrite earlier ones
            // of the same kind. For example, [img1, vid1, img2] yields picture img2, video vid1
            // and edit_result img1. An empty or null list finishes without setting a result, and a
            // path that fails MediaObject construction is skipped.
            case RC_ALBUM:
                if (resultCode == RESULT_OK) {
                    final ArrayList<String> pathList = data.getStringArrayListExtra("album_result");
                    if (pathList != null && pathList.size() >= 1) {
                        final Intent intent = new Intent();
                        String widePath = null;
                        for (String path : pathList) {
                            try {
                                MediaObject object = new MediaObject(this, path);
                                MediaType mediaType = object.getMediaType();
                                if (mediaType == MediaType.MEDIA_IMAGE_TYPE) {
                                    widePath = path;
                                    intent.putExtra("intent_key_picture_path", widePath);
                                } else {
                                    intent.putExtra("intent_key_video_path", path);
                                }
                            } catch (InvalidArgumentException e) {
                                e.printStackTrace();
                            }
                        }
                        intent.putExtra("edit_result", pathList.get(0));
                        setResult(RESULT_OK, intent);
                    }
                    finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Paired with onResume: the scroll listener that triggers page loads and the current player
     * are both suspended here and restored there.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mPageDataHandler != null)
            mPageDataHandler.removeOnScrollListener(recyclerView);
        if (mExoPlayerView != null)
            mExoPlayerView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mPageDataHandler != null)
            mPageDataHandler.addOnScrollListener(recyclerView);
        if (mExoPlayerView != null)
            mExoPlayerView.onResume();
    }

    /**
     * Cancels any pending download before super.onDestroy, so no callback is left working on a
     * destroyed activity.
     */
    @Override
    public void onDestroy() {
        if (downLoadUtils != null) {
            downLoadUtils.setCancel();
            downLoadUtils = null;
        }
        if (mExoPlayerView != null) {
            mExoPlayerView.releasePlayers();
            mExoPlayerView = null;
        }
        super.onDestroy();
    }

    /**
     * Same-style mode asks for "recorderAE", otherwise "videoae". Non-empty search text sends a
     * search query, and anything else loads the category list; the footer shows LOADING_ING until
     * the model calls back.
     */
    private void queryDataImp(int page) {
        final String type = isRecordAE ? "recorderAE" : "videoae";
        if (!TextUtils.isEmpty(mSearchText)) {
            mModel.searchList(mDataUrl, type, mSearchText, page);
        } else {
            mModel.getList(mDataUrl, type, mCategoryId, page);
        }
        adapter.setLoadingStatue(BasePageAdapter.FootLoading.LOADING_ING);
    }

}
