/*
 * Hosts the draft screen: a ViewPager2 with a local-drafts page and a backup page (plus a template
 * page when enabled), tab views above it, and two text toggles that switch the local page into
 * backup-selection or batch-selection mode. onCreateView inflates the layout and then runs three
 * steps in order: init creates the backup handler and places the upload fragment in the container,
 * initView wires the tabs and toggles, and initPager builds the adapter, whose constructor creates
 * the page fragments and stores them in this class's fields. The pages report back through
 * draftListener and backupListener. The backup handler and the upload fragment report back through
 * the overridden upload callbacks, which refresh the pages, the backup list and the draft count.
 * The click handlers read the shared fields currentTab, backupsMode and batchMode, and tab changes
 * or deletes reset the two mode flags.
 */
package com.altavan.akasodv.mine.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.pelvovik.api.IShortVideoInfo;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.base.BaseV4Fragment;
import com.pelvovik.database.DraftData;
import com.pelvovik.demo.draft.BackupDraftHandler;
import com.pelvovik.demo.draft.BackupFragment;
import com.pelvovik.demo.draft.BackupListener;
import com.pelvovik.demo.draft.DraftFragment;
import com.pelvovik.demo.draft.DraftListener;
import com.pelvovik.demo.draft.DraftUpload;
import com.pelvovik.demo.draft.OnUploadListener;
import com.pelvovik.demo.draft.UploadFragment;
import com.pelvovik.demo.draft.UploadListener;
import com.pelvovik.manager.DraftManager;
import com.pelvovik.manager.UIConfiguration;
import com.pelvovik.model.ShortVideoInfoImp;
import com.pelvovik.ui.LoadingDialog;
import com.pelvovik.utils.ModeDataUtils;
import com.pelvovik.utils.PathUtils;
import com.altavan.akasodv.common.widget.TabView;
import com.altavan.akasodv.mine.R;
import com.alvaza.utils.UriUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Passed as the listener to both the backup handler and the upload fragment, so results from both
 * arrive through the overridden callbacks at the end of the class.
 */
public class DraftFragmentNew extends BaseV4Fragment implements OnUploadListener, UploadListener {

    public TabView localDraftTab;
    public TabView templateDraftTab;
    public TabView backupTab;
    public TextView backupsText;
    public TextView batchManagementText;
    public ViewPager2 viewPager;
    public DraftPagerAdapter pagerAdapter;
    public FrameLayout fragmentContainer;
    public TextView draftCountText;

    /**
     * These are assigned in DraftPagerAdapter's constructor, so they stay null until initPager
     * runs; templateFragment also stays null while isTemplateDraftEnabled returns false.
     */
    public DraftFragment localFragment;
    public DraftFragment templateFragment;
    public BackupFragment backupFragment;
    public UploadFragment uploadFragment;
    public BackupDraftHandler backupHandler;
    public LoadingDialog loadingDialog;

    /**
     * A value of -1 means no draft is to be opened; onAttach replaces it with the "draft_id"
     * argument, and editDraftAt forwards only values above -1.
     */
    public int draftId = -1;
    /**
     * Index of the page now shown: 0 is the local page, and with the template page disabled the
     * backup page is 1.
     */
    public int currentTab;
    /**
     * The two selection modes apply only on the local page and exclude each other, because each
     * toggle clears the other flag.
     */
    public boolean backupsMode = false;
    public boolean batchMode = false;

    public MultipleModeListener multipleModeListener;

    public interface MultipleModeListener {
        void onMultiple(boolean isMultiple);
        void onBackupMode(boolean backupMode);
        void onBatchMode(boolean batchMode);
    }

    /**
     * The id is kept in the arguments so it survives fragment recreation; onAttach reads it before
     * onCreateView, so the page fragments built in initPager receive it.
     */
    public static DraftFragmentNew newInstance(int id) {
        DraftFragmentNew fragment = new DraftFragmentNew();
        Bundle b = new Bundle();
        b.putInt("draft_id", id);
        fragment.setArguments(b);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.draft_layout, container, false);
        // init needs mRoot already inflated for the R.id.fragment container, and initPager must
        // follow initView because it uses viewPager and the tab views looked up there.
        init();
        initView();
        initPager();
        return mRoot;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        Bundle b = getArguments();
        // Arguments are null if the fragment was created without newInstance; draftId then stays
        // -1.
        if (b != null) {
            draftId = b.getInt("draft_id");
        }
    }

    private void init() {
        UIConfiguration configuration = SdkEntry.getSdkService().getUIConfig();
        backupHandler = new BackupDraftHandler(mContext, this);
        backupHandler.init("VEDeluxeDemo", ModeDataUtils.getAppkey(), configuration.backupUrl);
        // Requests the backup list right away; onUploadList passes any list delivered to this
        // listener on to the backup page, once that page exists.
        backupHandler.getListBackup();
        uploadFragment = UploadFragment.newInstance();
        uploadFragment.setUploadListener(this);
        // The container holding the upload fragment is made visible by onBackupList and hidden
        // again by onBack.
        changeFragment(R.id.fragment, uploadFragment);
    }

    private void initView() {
        // 本地草稿
        localDraftTab = $(R.id.local_draft);
        templateDraftTab = $(R.id.local_draft_template);
        // Because isTemplateDraftEnabled returns false, the template tab is hidden and no template
        // page is built.
        templateDraftTab.setVisibility(isTemplateDraftEnabled() ? View.VISIBLE : View.GONE);
        backupTab = $(R.id.backup);
        backupsText = $(R.id.backups);
        batchManagementText = $(R.id.batch_management);
        viewPager = $(R.id.viewpager);
        fragmentContainer = $(R.id.fragment);

        draftCountText = $(R.id.numDraft);
        updateDraftCount();

        localDraftTab.setSelected(true);
        templateDraftTab.setSelected(false);
        backupTab.setSelected(false);
        localDraftTab.setOnClickListener(v -> selectTab(0));
        templateDraftTab.setOnClickListener(v -> selectTab(1));
        backupTab.setOnClickListener(v -> {
            // The backup tab index follows the adapter's page order: 2 when the template page
            // exists, otherwise 1.
            selectTab(isTemplateDraftEnabled() ? 2 : 1);
            // leaving the local tab cancels any pending backup or batch selection
            if (backupsMode || batchMode) {
                backupsMode = false;
                batchMode = false;
                backupsText.setText(mContext.getResources().getText(R.string.draft_backups));
                batchManagementText.setText(mContext.getResources().getText(R.string.draft_batch_management));
                multipleModeListener.onBackupMode(backupsMode);
                localFragment.setMultipleChoice(batchMode);
                localFragment.setMultipleChoice(false);
                if (templateFragment != null) {
                    templateFragment.setMultipleChoice(batchMode);
                    templateFragment.setMultipleChoice(false);
                }
            }
        });
        // This toggle does anything only on the local page. Turning it on swaps its label for the
        // cancel text and turns on multiple choice in the draft pages. It also clears batch mode,
        // so only one mode is active, and the new state is reported through onBackupMode.
        backupsText.setOnClickListener(v -> {
            if (currentTab == 0) {
                if (backupsMode) {
                    backupsMode = false;
                    backupsText.setText(mContext.getResources().getText(R.string.draft_backups));
                } else {
                    backupsMode = true;
                    backupsText.setText(mContext.getResources().getText(R.string.draft_dialog_neg));
                }
                localFragment.setMultipleChoice(backupsMode);
                if (templateFragment != null) {
                    templateFragment.setMultipleChoice(backupsMode);
                }
                batchMode = false;
                batchManagementText.setText(mContext.getResources().getText(R.string.draft_batch_management));
                multipleModeListener.onBackupMode(backupsMode);
            }
        });
        // Mirrors the backup toggle, but it sets multiple choice only on the local page and
        // reports the new state through onBatchMode.
        batchManagementText.setOnClickListener(v -> {
            if (currentTab == 0) {
                if (batchMode) {
                    batchMode = false;
                    batchManagementText.setText(mContext.getResources().getText(R.string.draft_batch_management));
                } else {
                    batchMode = true;
                    batchManagementText.setText(mContext.getResources().getText(R.string.draft_dialog_neg));
                }
                localFragment.setMultipleChoice(batchMode);
                backupsText.setText(mContext.getResources().getText(R.string.draft_backups));
                backupsMode = false;
                multipleModeListener.onBatchMode(batchMode);
            }
        });
    }

    /**
     * Pauses the current page and resumes page 0 through setChecked before scrolling there; it
     * does nothing until initPager has built the adapter.
     */
    public final void resetToFirstPage() {
        if (pagerAdapter != null) {
            pagerAdapter.setChecked(currentTab, 0);
            viewPager.setCurrentItem(0, true);
            currentTab = 0;
        }
    }

    public final void showToast(String content) {
        // The toast shows the text after UriUtils.getAbsolutePath has converted it, not the raw
        // string; onExport uses this for the export output path.
        Toast.makeText(mContext, UriUtils.getAbsolutePath(requireContext(), content),
                Toast.LENGTH_SHORT).show();
    }

    /**
     * In backup mode both draft pages are asked to back up their selection instead of deleting it;
     * otherwise only the page at currentTab deletes its selection. In both cases the two modes and
     * their labels are reset afterwards.
     */
    public void onDelete() {
        if (backupsMode) {
            if (localFragment != null) {
                localFragment.onClickBackup();
            }
            if (templateFragment != null) {
                templateFragment.onClickBackup();
            }
        } else {
            if (currentTab == 0) {
                if (localFragment != null) {
                    localFragment.onClickDelete();
                }
            }
            if (currentTab == 1) {
                if (templateFragment != null) {
                    templateFragment.onClickDelete();
                }
            }
        }
        backupsMode = false;
        batchMode = false;
        backupsText.setText(mContext.getResources().getText(R.string.draft_backups));
        batchManagementText.setText(mContext.getResources().getText(R.string.draft_batch_management));
    }

    /**
     * The call goes only to the draft page at currentTab. With no template page, index 1 is the
     * backup page, and templateFragment is null there, so the call is ignored.
     */
    public void onSelectAll(boolean isCheck) {
        if (currentTab == 0) {
            if (localFragment != null) {
                localFragment.onSelectAll(isCheck);
            }
        } else if (currentTab == 1) {
            if (templateFragment != null) {
                templateFragment.onSelectAll(isCheck);
            }
        }
    }

    /**
     * localFragment is used without a null check, so this may only be called after initPager has
     * run.
     */
    public void refreshData() {
        if (backupHandler != null) {
            backupHandler.getListBackup();
        }
        updateDraftCount();
        localFragment.onRefreshData();
        if (templateFragment != null) {
            templateFragment.onRefreshData();
        }
    }

    /**
     * The id is stored even when negative, but it is forwarded only when it is above -1, and only
     * to draft pages that exist.
     */
    public void editDraftAt(int draftId) {
        this.draftId = draftId;
        if (draftId > -1) {
            if (localFragment != null) {
                localFragment.onEditDraft(draftId);
            }
        }
        if (draftId > -1) {
            if (templateFragment != null) {
                templateFragment.onEditDraft(draftId);
            }
        }
    }

    /**
     * Counts only drafts not flagged as backups: a list of 5 with 2 backups shows 3, and a null or
     * empty list shows 0. draftCountText must already be looked up, so this works only from
     * initView onward.
     */
    public final void updateDraftCount() {
        List<IShortVideoInfo> list = SdkEntry.getDraftList(getContext());
        int mainNum = 0;
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (!list.get(i).isBackup()) {
                    mainNum++;
                }
            }
        }
        draftCountText.setText(getString(R.string.draft_backup_num, mainNum));
    }

    /**
     * Fixed at false, so the pager has two pages (local at 0, backup at 1) and every template
     * branch is skipped.
     */
    public final boolean isTemplateDraftEnabled() {
        return false;
    }

    public void setMultipleModeListener(MultipleModeListener multipleModeListener) {
        this.multipleModeListener = multipleModeListener;
    }


    public final void selectTab(int index) {
        if (pagerAdapter == null) {
            return;
        }
        // The adapter is told about the switch using the old currentTab, so this call must come
        // before currentTab is overwritten below.
        pagerAdapter.setChecked(currentTab, index);
        if (viewPager.getCurrentItem() != index) {
            // Scrolling also fires the pager's onPageSelected callback, which cancels multiple
            // choice on the draft pages and repeats the tab selection.
            viewPager.setCurrentItem(index, true);
        }
        currentTab = index;
        // The two mode toggles are shown only on the local page; every other index hides them.
        backupsText.setVisibility(View.GONE);
        batchManagementText.setVisibility(View.GONE);
        if (index == 0) {
            backupsText.setVisibility(View.VISIBLE);
            batchManagementText.setVisibility(View.VISIBLE);
            localDraftTab.setSelected(true);
            templateDraftTab.setSelected(false);
            backupTab.setSelected(false);
        } else if (isTemplateDraftEnabled() && index == 1) {
            localDraftTab.setSelected(false);
            templateDraftTab.setSelected(true);
            backupTab.setSelected(false);
        } else {
            localDraftTab.setSelected(false);
            templateDraftTab.setSelected(false);
            backupTab.setSelected(true);
        }
    }

    public final void initPager() {
        pagerAdapter = new DraftPagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);
        // The offscreen limit equals the page count, so every page stays alive while another page
        // is shown.
        viewPager.setOffscreenPageLimit(pagerAdapter.getItemCount());
        // Runs on every page change, whether from a swipe or from selectTab. It updates
        // currentTab, cancels multiple choice on both draft pages, and shows the toggles only on
        // page 0.
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                backupsText.setVisibility(View.GONE);
                batchManagementText.setVisibility(View.GONE);
                currentTab = position;
                if (localFragment != null) {
                    localFragment.cancelMultiple();
                }
                if (templateFragment != null) {
                    templateFragment.cancelMultiple();
                }
                if (position == 0) {
                    backupsText.setVisibility(View.VISIBLE);
                    batchManagementText.setVisibility(View.VISIBLE);
                    localDraftTab.setSelected(true);
                    templateDraftTab.setSelected(false);
                    backupTab.setSelected(false);
                } else if (position == 1 && isTemplateDraftEnabled()) {
                    localDraftTab.setSelected(false);
                    templateDraftTab.setSelected(true);
                    backupTab.setSelected(false);
                } else {
                    localDraftTab.setSelected(false);
                    templateDraftTab.setSelected(false);
                    backupTab.setSelected(true);
                }
            }
        });
        // Page 0 is the first page shown, so the tab index starts there.
        currentTab = 0;
    }

    /**
     * The constructor creates the page fragments and writes them into the outer fields, and the
     * order of the list fixes each tab's index.
     */
    public class DraftPagerAdapter extends FragmentStateAdapter {

        public final ArrayList<Fragment> fragments = new ArrayList<>();

        public DraftPagerAdapter(Fragment fragment) {
            super(fragment);
            localFragment = DraftFragment.newInstanceType(0, draftId);
            // Only the local page receives draftListener; the backup page receives backupListener,
            // and the template page receives no listener.
            localFragment.setDraftListener(draftListener);
            fragments.add(localFragment);
            if (isTemplateDraftEnabled()) {
                templateFragment = DraftFragment.newInstanceType(1, draftId);
                fragments.add(templateFragment);
            }
            backupFragment = BackupFragment.newInstance();
            backupFragment.setBackupListener(backupListener);
            fragments.add(backupFragment);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            return fragments.get(position);
        }

        @Override
        public int getItemCount() {
            return fragments.size();
        }

        /**
         * A page is known by its own instance, so the pages a recreated pager restores (new
         * instances, without the listeners) are dropped and these are shown in their place.
         */
        @Override
        public long getItemId(int position) {
            return System.identityHashCode(fragments.get(position));
        }

        @Override
        public boolean containsItem(long itemId) {
            // Matches ids against the identity hashes of the current list, so the pager keeps only
            // these instances.
            for (Fragment fragment : fragments) {
                if (System.identityHashCode(fragment) == itemId) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Calls onPause on the old page and onResume on the target page directly. An index out of
         * range skips both calls: for example, (0, 2) with two pages does nothing. When old equals
         * target, the same page is paused and then resumed.
         */
        public void setChecked(int old, int target) {
            if (old >= 0 && old < fragments.size() && target >= 0 && target < fragments.size()) {
                Fragment fragmentOld = fragments.get(old);
                if (fragmentOld != null) {
                    fragmentOld.onPause();
                }
                Fragment targetFragment = fragments.get(target);
                if (targetFragment != null) {
                    targetFragment.onResume();
                }
            }
        }

    }

    public DraftListener draftListener = new DraftListener() {

        // Leaves multiple mode first. Each selected draft is reloaded by id from DraftData, and
        // ids with no record are skipped. A stored backup id that the backup page does not list is
        // cleared before the draft is wrapped in a DraftUpload. The batch is then queued in the
        // upload fragment, and its container is shown.
        @Override
        public void onBackupList(ArrayList<IShortVideoInfo> list) {
            onMultiple(false);
            List<DraftUpload> uploadList = new ArrayList<>();
            for (IShortVideoInfo info : list) {
                ShortVideoInfoImp imp = DraftData.getInstance().queryOne(info.getId());
                if (imp != null) {
                    if (!backupFragment.backupExists(imp.getUBid())) {
                        imp.setUBid(null);
                    }
                    uploadList.add(new DraftUpload(imp));
                }
            }
            uploadFragment.addUploadList(uploadList);
            fragmentContainer.setVisibility(View.VISIBLE);
        }

        @Override
        public void onExport(String outPutPath) {
            showToast(outPutPath);
        }

        @Override
        public void onMultiple(boolean multiple) {
            multipleModeListener.onMultiple(multiple);
        }

        @Override
        public void onRefresh() {
            // Same steps as refreshData: reload the backup list, recount the drafts, then reload
            // the draft pages.
            if (backupHandler != null) {
                backupHandler.getListBackup();
            }
            updateDraftCount();
            localFragment.onRefreshData();
            if (templateFragment != null) {
                templateFragment.onRefreshData();
            }
        }
    };

    public BackupListener backupListener = new BackupListener() {
        @Override
        public void onBackupDelete(IShortVideoInfo info) {
            // Only the backup id is passed on; the handler's result comes back through
            // onUploadSuccess or onUploadFail.
            backupHandler.deleteBackup(info.getUBid());
        }

        @Override
        public void onBackupEdit(IShortVideoInfo info, boolean isUnpack) {
            if (info == null) {
                return;
            }
            // When unpacking, the downloaded zip for the backup file is always parsed, and the
            // loading dialog stays up until a success or failure callback hides it.
            if (isUnpack) {
                showLoading(getString(R.string.loading));
                backupHandler.parseBackup(info, PathUtils.getDownloadZip(info.getBackupFile()));
            } else {
                List<IShortVideoInfo> draftList = SdkEntry.getDraftList(mContext);
                IShortVideoInfo draftInfo = null;
                if (draftList != null && draftList.size() > 0) {
                    for (IShortVideoInfo imp : draftList) {
                        // info.getUBid() must be non-null here. A local draft matches only if it
                        // has the same backup id and is not flagged as an upload.
                        if (info.getUBid().equals(imp.getUBid()) && !imp.isUpload()) {
                            draftInfo = imp;
                            break;
                        }
                    }
                }
                if (draftInfo == null) {
                    showLoading(getString(R.string.loading));
                    backupHandler.parseBackup(info, PathUtils.getDownloadZip(info.getBackupFile()));
                } else {
                    // A matching local draft is edited in place, so the backup is not parsed; the
                    // pager returns to the local page first.
                    resetToFirstPage();
                    localFragment.onClickEdit(draftInfo);
                }
            }
        }

        @Override
        public void onBackupRefresh() {
            if (backupHandler != null) {
                backupHandler.getListBackup();
            }
        }
    };

    private void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * The dialog is built once and reused. The message is updated even when the dialog is already
     * showing, and hideLoading dismisses it from each success and failure callback.
     */
    private void showLoading(String msg) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog.Builder(mContext)
                    .setCancelable(true)
                    .setCanceledOnTouchOutside(false)
                    .create();
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        loadingDialog.setProgress(msg);
    }

    @Override
    public void onBack() {
        // Closes the upload container and recounts, since uploads may have changed the drafts.
        fragmentContainer.setVisibility(View.GONE);
        updateDraftCount();
    }

    @Override
    public void onProgress(float v) {
        uploadFragment.setProgress(v);
    }

    @Override
    public void onUploadFile(String s, String s1) {

    }

    @Override
    public void onUploadSuccess(final int cmd, String ubid) {
        hideLoading();
        switch (cmd) {
            case 0:
            case 1: {
                uploadFragment.setUbid(ubid);
                uploadFragment.uploadEnd(true, 0, null);
                backupHandler.getListBackup();
                localFragment.onRefreshData();
                if (templateFragment != null) {
                    templateFragment.onRefreshData();
                }
                break;
            }
            case 3: {
                resetToFirstPage();
                localFragment.onRefreshData();
                if (templateFragment != null) {
                    templateFragment.onRefreshData();
                }
                if (backupHandler != null) {
                    backupHandler.getListBackup();
                }
                break;
            }
            case 2: {
                if (!TextUtils.isEmpty(ubid)) {
                    List<IShortVideoInfo> list = DraftManager.getInstance().getAll();
                    for (IShortVideoInfo info : list) {
                        if (ubid.equals(info.getUBid())) {
                            // The cast assumes that every entry from DraftManager is a
                            // ShortVideoInfoImp, because the change has to be written back through
                            // update.
                            ShortVideoInfoImp draft = (ShortVideoInfoImp) info;
                            draft.setUBid(null);
                            DraftManager.getInstance().update(draft);
                        }
                    }
                }
                backupFragment.onDelete();
                localFragment.onRefreshData();
                if (templateFragment != null) {
                    templateFragment.onRefreshData();
                }
                break;
            }
        }
    }

    @Override
    public void onUploadFail(int i, int i1, String s) {
        hideLoading();
        if (s != null) {
            Toast.makeText(mContext, s, Toast.LENGTH_SHORT).show();
        }
        if (i == 0) {
            uploadFragment.uploadEnd(false, i1, s);
        } else if (i == 1) {
            uploadFragment.uploadEnd(false, i1, s);
        } else if (i == 4) {
            backupFragment.setBackupList(null);
        }
    }

    @Override
    public void onUploadList(ArrayList<IShortVideoInfo> arrayList) {
        // The list can arrive before initPager has built the backup page, so the null check avoids
        // using the page before it exists.
        if (backupFragment != null) {
            backupFragment.setBackupList(arrayList);
        }
    }

    @Override
    public void backupDraft(ShortVideoInfoImp info) {
        backupHandler.uploadBackup(info);
    }

}
