/*
 * Hosts the draft screen: a two-page ViewPager for local drafts and backups, a horizontal title
 * bar that mirrors the current page, and an upload fragment overlaid in a FrameLayout. The
 * activity implements four listener interfaces and acts as the switchboard. Fragment requests
 * (backup, delete, edit, refresh) go to BackupDraftHandler, and its results come back through
 * onUploadSuccess, onUploadFail, onUploadList and onProgress, keyed by an int type, and are pushed
 * into the fragments. onCreate must run init, initView, initRecycler and initPager in that order:
 * FragmentAdapter's constructor creates both page fragments and fills mTitleList, which initPager
 * then gives to the title adapter that initRecycler built. Back handling and finishing depend on
 * whether an upload is running.
 */
package com.pelvovik.demo.draft;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.pelvovik.R;
import com.pelvovik.activity.BaseActivity;
import com.pelvovik.adapter.SortAdapter;
import com.pelvovik.api.IShortVideoInfo;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.database.DraftData;
import com.pelvovik.manager.DraftManager;
import com.pelvovik.manager.UIConfiguration;
import com.pelvovik.model.ISortApi;
import com.pelvovik.model.ShortVideoInfoImp;
import com.pelvovik.ui.LoadingDialog;
import com.pelvovik.utils.ModeDataUtils;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.SysAlertDialog;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class DraftActivity extends BaseActivity implements DraftListener, BackupListener, OnUploadListener, UploadListener {

    /**
     * Request code for editing. onActivityResult passes only this code on to the draft fragment.
     */
    public static final int REQUEST_EDIT = 500;
    private FragmentAdapter mFragmentAdapter;
    private SortAdapter mTitleAdapter;
    /**
     * Read from the intent in onCreate (-1 when absent) and given to DraftFragment.newInstance
     * when the pager is built.
     */
    private int mCurrentId = -1;
    /**
     * Page index, with 0 for local drafts and 1 for backups, matching the order FragmentAdapter
     * adds them. onBackPressed chooses which fragment to ask based on this value.
     */
    private int mCurFragmentItem;
    private RecyclerView mRvMenu;
    private final ArrayList<ISortApi> mTitleList = new ArrayList<>();
    private ViewPager mViewPager;
    private FrameLayout mFrameLayout;
    private UploadFragment mUploadFragment;
    private DraftFragment mDraftFragment;
    private BackupFragment mBackupFragment;
    private LoadingDialog mLoadingDialog;
    private BackupDraftHandler mBackupDraftHandler;
    private static final String DRAFT_ID = "draft_id";
    private TextView mBtnDelete, mBtnBackup;

    /**
     * Compares the masked size bits with LARGE. The size constants rise from SMALL to XLARGE, so
     * both large and extra-large screens count as a pad.
     */
    public static boolean isPad(Context context){
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * The context must be an Activity, or the cast throws ClassCastException. Passing 0,0 as the
     * transition resources turns off the open animation.
     */
    public static void newInstance(Context context, int draftId, int requestCode){
        Intent intent = new Intent(context, DraftActivity.class);
        intent.putExtra(DRAFT_ID, draftId);
        ((Activity)context).startActivityForResult(intent, requestCode);
        ((Activity) context).overridePendingTransition(0,0);
    }

    /**
     * Switches to the local drafts page. lastItem is read before setCurrentItem because the
     * page-change listener overwrites mCurFragmentItem. Setting the title check afterwards keeps
     * the bar in step even if the pager was already on page 0.
     */
    private void draftMenu() {
        if (mFragmentAdapter != null) {
            int lastItem = mCurFragmentItem;
            mViewPager.setCurrentItem(0, true);
            mFragmentAdapter.setChecked(lastItem, 0);
            mCurFragmentItem = 0;
            mTitleAdapter.setLastCheck(0);
            mTitleAdapter.notifyDataSetChanged();
        }
    }

    private void init(){
        UIConfiguration config = SdkEntry.getSdkService().getUIConfig();
        mBackupDraftHandler = new BackupDraftHandler(this, this);
        // The backup list is requested right away, before the pager fragments exist. The result
        // comes back through onUploadList, which checks mBackupFragment for null, or through
        // onUploadFail with type 4.
        mBackupDraftHandler.init("YOUR_APP_ID", ModeDataUtils.getAppkey(), config.backupUrl);
        mBackupDraftHandler.getListBackup();
        mUploadFragment = UploadFragment.newInstance();
        changeFragment(R.id.fragment, mUploadFragment);
    }

    private void initPager() {
        mFragmentAdapter = new FragmentAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mFragmentAdapter);
        // With only two pages, a limit of 2 keeps both fragments alive, so handler results can
        // reach the backup page while the draft page is showing.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mCurFragmentItem = position;
                mTitleAdapter.setLastCheck(position);
                mRvMenu.scrollToPosition(position);
                // Leaving or entering any page ends multi-select in the draft fragment, and so
                // hides the action buttons through onMultiple.
                if (mDraftFragment != null) {
                    mDraftFragment.cancelMultiple();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mCurFragmentItem = 0;
        // Called after the FragmentAdapter constructor has filled mTitleList; the first title
        // starts checked.
        mTitleAdapter.addAll(mTitleList, 0);
    }

    private void initRecycler(){
        mTitleAdapter = new SortAdapter(Glide.with(this), this);
        mRvMenu.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        mRvMenu.setAdapter(mTitleAdapter);
        mTitleAdapter.setOnItemClickListener((position, object) -> {
            if (mFragmentAdapter != null) {
                int lastItem = mCurFragmentItem;
                if (mViewPager.getCurrentItem() != position) {
                    mViewPager.setCurrentItem(position, true);
                }
                // The old index is passed as it was before the page change. onPageSelected also
                // sets the same value.
                mFragmentAdapter.setChecked( lastItem, position);
                mCurFragmentItem = position;
            }
        });
    }

    private void initView(){
        $(R.id.btnClose).setOnClickListener(v -> onBackPressed());
        TextView tvTitle = $(R.id.tvTitle);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(getString(R.string.vemultitrack_draftList));
        // The export buttons are reused here as delete and backup for multi-select; afterwards
        // their visibility is driven only by onMultiple.
        mBtnDelete = $(R.id.btnExport);
        mBtnBackup = $(R.id.btn_export_template);
        mBtnDelete.setVisibility(View.GONE);
        mBtnBackup.setText(getString(R.string.vemultitrack_backup));
        mBtnDelete.setText(getString(R.string.del));
        mBtnDelete.setOnClickListener(v -> {
            if (mDraftFragment != null) {
                mDraftFragment.onClickDelete();
            }
        });
        mBtnBackup.setOnClickListener(v -> {
            if (mDraftFragment != null) {
                mDraftFragment.onClickBackup();
            }
        });
        mRvMenu = findViewById(R.id.rv_name);
        mViewPager = findViewById(R.id.viewpager);
        mFrameLayout = findViewById(R.id.fragment);
    }

    @Override
    public void backupDraft(ShortVideoInfoImp imp) {
        mBackupDraftHandler.uploadBackup(imp);
    }

    /**
     * Does nothing when the dialog was never created or is not showing.
     */
    public void hideLoading(){
        if (null != mLoadingDialog && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (REQUEST_EDIT == requestCode) {
            mDraftFragment.onActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * Shown when back is pressed during an upload. Exit finishes the activity without waiting for
     * the upload; cancel only closes the dialog.
     */
    public void onAlertUpload(){
        Dialog dialog = SysAlertDialog.createAlertDialog(this, getString(R.string.dialog_tips),
                getString(R.string.vemultitrack_backup_loading), getString(R.string.exit), R.color.confirm_exits,
                (dialog1, which) -> {
                    dialog1.dismiss();
                    finish();
                }, getString(R.string.vemultitrack_cancel),
                R.color.cancel, (dialog1, which) -> dialog1.dismiss(), false, null);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    @Override
    public void onBack() {
        mFrameLayout.setVisibility(View.GONE);
    }

    /**
     * Handled in this order: an open upload overlay takes the press first; then the current page's
     * fragment, where -1 means it did not consume the press; then a running upload brings back the
     * overlay and the warning instead of leaving.
     */
    @Override
    public void onBackPressed() {
        if (mFrameLayout.getVisibility() == View.VISIBLE) {
            mUploadFragment.onBackPressed();
            return;
        }
        if (0 == mCurFragmentItem) {
            if (-1 != mDraftFragment.onBackPressed()) {
                return;
            }
        } else if (1 == mCurFragmentItem) {
            if (-1 != mBackupFragment.onBackPressed()) {
                return;
            }
        }
        if (mUploadFragment.isUploading()) {
            mFrameLayout.setVisibility(View.VISIBLE);
            onAlertUpload();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onBackupDelete(IShortVideoInfo info) {
        mBackupDraftHandler.deleteBackup(info.getUBid());
    }

    @Override
    public void onBackupEdit(IShortVideoInfo backupInfo, boolean isBackupEdit) {
        if (backupInfo == null) {
            return;
        }
        if (isBackupEdit) {
            showLoading(getString(R.string.loading));
            mBackupDraftHandler.parseBackup(backupInfo, PathUtils.getDownloadZip(backupInfo.getBackupFile()));
        }else {
            IShortVideoInfo draftInfo = null;
            List<IShortVideoInfo> draftInfos = SdkEntry.getDraftList(this);
            if (draftInfos != null && draftInfos.size() > 0) {
                for (IShortVideoInfo item : draftInfos) {
                    if (backupInfo.getUBid().equals(item.getUBid()) && !item.isUpload()) {
                        draftInfo = item;
                        break;
                    }
                }
            }
            if (draftInfo == null) {
                showLoading(getString(R.string.loading));
                mBackupDraftHandler.parseBackup(backupInfo, PathUtils.getDownloadZip(backupInfo.getBackupFile()));
            }else {
                draftMenu();
                mDraftFragment.onClickEdit(draftInfo);
            }
        }
    }

    @Override
    public void onBackupList(ArrayList<IShortVideoInfo> infoList) {
        onMultiple(false);
        List<DraftUpload> list = new ArrayList<>();
        for (IShortVideoInfo info : infoList) {
            ShortVideoInfoImp draft = DraftData.getInstance().queryOne(info.getId());
            if (draft != null) {
                if (!mBackupFragment.backupExists(draft.getUBid())) {
                    draft.setUBid(null);
                }
                list.add(new DraftUpload(draft));
            }
        }
        mUploadFragment.addUploadList(list);
        mFrameLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackupRefresh() {
        mBackupDraftHandler.getListBackup();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_draft);
        mCurrentId = getIntent().getIntExtra(DRAFT_ID, -1);
        init();
        initView();
        initRecycler();
        initPager();
    }

    @Override
    public void onExport(String path) {
        onBackSuccess(path);
    }

    /**
     * Returns the path under the "edit_result" key with RESULT_OK and closes the screen.
     */
    private void onBackSuccess(String path){
        Intent intent = new Intent();
        intent.putExtra("edit_result", path);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onMultiple(boolean multiple) {
        if (multiple) {
            mBtnDelete.setVisibility(View.VISIBLE);
            mBtnBackup.setVisibility(View.VISIBLE);
        } else {
            mBtnDelete.setVisibility(View.GONE);
            mBtnBackup.setVisibility(View.GONE);
        }
    }

    @Override
    public void onProgress(float progress) {
        mUploadFragment.setProgress(progress);
    }

    @Override
    public void onRefresh() {
        onBackupRefresh();
    }

    @Override
    public void onResume() {
        // The orientation is set again on every resume, before super.onResume.
        if (isPad(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onResume();
    }

    @Override
    public void onUploadFail(int type, int code, String error) {
        hideLoading();
        if (error != null) {
            onToast(error);
        }
        if (0 == type) {
            mUploadFragment.uploadEnd(false, code, error);
        } else if (1 == type) {
            mUploadFragment.uploadEnd(false, code, error);
        } else if (4 == type){
            mBackupFragment.setBackupList(null);
        }
    }

    @Override
    public void onUploadFile(String filePath, String fileUrl) {

    }

    @Override
    public void onUploadList(ArrayList<IShortVideoInfo> infoList) {
        if (mBackupFragment != null) {
            mBackupFragment.setBackupList(infoList);
        }
    }

    @Override
    public void onUploadSuccess(int type, String json) {
        hideLoading();
        if (type == 0){
            mUploadFragment.setUbid(json);
            mUploadFragment.uploadEnd(true, 0, null);
            mBackupDraftHandler.getListBackup();
            mDraftFragment.onRefreshData();
        } else if (type == 1){
            mUploadFragment.setUbid(json);
            mUploadFragment.uploadEnd(true, 0, null);
            mBackupDraftHandler.getListBackup();
            mDraftFragment.onRefreshData();
        } else if (type == 2){
            if (!TextUtils.isEmpty(json)) {
                List<IShortVideoInfo> allDraft = DraftManager.getInstance().getAll();
                for (IShortVideoInfo draft : allDraft) {
                    if (json.equals(draft.getUBid())) {
                        // The cast assumes DraftManager returns ShortVideoInfoImp instances; any
                        // other implementation would throw ClassCastException here.
                        ShortVideoInfoImp draftInfo = (ShortVideoInfoImp) draft;
                        draftInfo.setUBid(null);
                        DraftManager.getInstance().update(draftInfo);
                    }
                }
            }
            mBackupFragment.onDelete();
            mDraftFragment.onRefreshData();
        } else if (type == 3) {
            draftMenu();
            mDraftFragment.onRefreshData();
            onBackupRefresh();
        }
    }

    /**
     * The constructor has side effects: it creates the two page fragments into the activity's
     * fields and appends their titles to mTitleList. Building a second adapter would add duplicate
     * titles.
     */
    public class FragmentAdapter extends FragmentPagerAdapter {
        private final ArrayList<Fragment> fragmentList = new ArrayList<>(); //存放fragment的集合

        public FragmentAdapter(@NonNull FragmentManager fm) {
            // With this behavior, the framework resumes only the current page's fragment; the
            // others are held at STARTED.
            super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            mDraftFragment = DraftFragment.newInstance(mCurrentId);
            mTitleList.add(new ISortApi("100", getString(R.string.vemultitrack_local_draft)));
            fragmentList.add(mDraftFragment);

            mBackupFragment = BackupFragment.newInstance();
            mTitleList.add(new ISortApi("101", getString(R.string.vemultitrack_backup)));
            fragmentList.add(mBackupFragment);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        /**
         * Does nothing unless both indexes are in range. For example, setChecked(1, 0) calls
         * onPause on the backup fragment and onResume on the draft fragment directly, outside the
         * framework's lifecycle handling.
         */
        public void setChecked(int lastPosition, int position) {
            if (lastPosition >= 0 && lastPosition < fragmentList.size() && position >= 0 && position < fragmentList.size()) {
                Fragment lastFragment = fragmentList.get(lastPosition);
                if (lastFragment != null) {
                    lastFragment.onPause();
                }
                Fragment fragment = fragmentList.get(position);
                if (fragment != null) {
                    fragment.onResume();
                }
            }
        }
    }

    /**
     * The dialog is built once and reused. It can be cancelled with back but not by a tap outside.
     * The message is updated even when the dialog is already showing.
     */
    public void showLoading(String msg){
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog.Builder(this)
                    .setCancelable(true)
                    .setCanceledOnTouchOutside(false)
                    .create();
        }
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
        mLoadingDialog.setProgress(msg);
    }
}
