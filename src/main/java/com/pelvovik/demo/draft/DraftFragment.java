/*
 * Shows the saved drafts of one draft type in a list and runs the action a user picks on a draft:
 * edit, preview, rename, delete, export or backup. The view model loads and filters the drafts,
 * and its live data fills mVideoInfoList. The adapter shows that list, and every position-based
 * action indexes into it. mPosition and mCurrentDraft carry the chosen draft from a row click or
 * menu into the rename, delete, export and edit steps, so they must be set before those steps run.
 * Exported paths, backup lists, selection-mode changes and refresh requests go to the attached
 * DraftListener.
 */
package com.pelvovik.demo.draft;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.pelvovik.R;
import com.pelvovik.api.IShortVideoInfo;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.api.TemplateEntry;
import com.pelvovik.base.BaseFragment;
import com.pelvovik.manager.layoutmanager.WrapContentLinearLayoutManager;
import com.pelvovik.ui.LoadingDialog;
import com.pelvovik.ui.SelectDialog;
import com.pelvovik.utils.SysAlertDialog;
import com.alvaza.BaseVirtual;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.listener.ExportListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DraftFragment extends BaseFragment {
    /**
     * Drafts currently shown. The list is cleared before each reload and refilled by the live-data
     * observer, so adapter positions index into it.
     */
    private final List<IShortVideoInfo> mVideoInfoList = new ArrayList<>();
    private DraftAdapter mAdapter;
    private LinearLayout mLlNoneDraft;
    private SwipeRefreshLayout mRefreshLayout;
    private LoadingDialog mLoadingDialog;
    private SelectDialog mSelectDialog;
    private DraftRenameDialog mRenameDialog;
    private DraftListener mDraftListener;

    /**
     * True while the list is in multiple-selection mode. The back key leaves this mode before
     * doing anything else.
     */
    private boolean mMultipleChoice = false;
    /**
     * Position and draft picked by the last row click or menu. The menu, rename, export and delete
     * actions read these fields instead of taking arguments.
     */
    private int mPosition;
    private IShortVideoInfo mCurrentDraft = null;

    /**
     * Draft id from the arguments. A value above -1 opens that draft for editing when the view is
     * created, but only if its type matches nDraftType.
     */
    private int mCurrentId = -1;
    private static final String DRAFT_ID = "draft_id";
    private static final String DRAFT_TYPE = "draft_type";
    /**
     * Request code passed to both editors. onActivityResult treats only an OK result with this
     * code as an edit outcome.
     */
    private static final int REQUEST_EDIT = 500;
    private DraftFragmentViewModel mViewModel;
    /**
     * Draft type from the arguments. Bundle.getInt returns 0 for a missing key, so a fragment
     * built with newInstance shows type-0 drafts.
     */
    private int nDraftType;


    /**
     * Opens the draft given by mCurrentId before loading the list, but only if it exists and
     * belongs to this fragment's type. A draft of another type is not opened here.
     */
    private void init() {
        if (mCurrentId > -1) {
            mCurrentDraft = SdkEntry.queryOne(getContext(), mCurrentId);
            if (mCurrentDraft != null && mCurrentDraft.getExtDraftType() == nDraftType)
                onEditDraft();
        }
        initData();
    }

    /**
     * Clearing first matters because the observer appends with addAll. Without it, each reload
     * would add the drafts again.
     */
    private void initData() {
        mVideoInfoList.clear();
        mViewModel.load();
    }


    /**
     * Pushes mMultipleChoice to the listener and the adapter. With no listener neither is updated,
     * so set the flag before calling this.
     */
    private void multipleChoice() {
        if (mDraftListener == null)
            return;
        mDraftListener.onMultiple(mMultipleChoice);
        mAdapter.setMultipleChoice(mMultipleChoice);
    }


    public static DraftFragment newInstance(int id) {
        DraftFragment draftFragment = new DraftFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(DRAFT_ID, id);
        draftFragment.setArguments(bundle);
        return draftFragment;
    }

    /**
     * Both keys are read in onAttach. Use this factory when the fragment must show a draft type
     * other than 0.
     */
    public static DraftFragment newInstanceType(int nDraftType, int id) {
        DraftFragment draftFragment = new DraftFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(DRAFT_TYPE, nDraftType);
        bundle.putInt(DRAFT_ID, id);
        draftFragment.setArguments(bundle);
        return draftFragment;
    }

    /**
     * Asks for confirmation, then deletes the single draft in mCurrentDraft, which showMenuDialog
     * set before offering this option.
     */
    private void onAlertDelete() {
        Dialog dialog = SysAlertDialog.createAlertDialog(getContext(), getString(R.string.dialog_tips),
                getString(R.string.vemultitrack_draft_dialog_title_choice),
                getString(R.string.vemultitrack_cancel), R.color.confirm_exits,
                (dialog1, which) -> dialog1.dismiss(),
                getString(R.string.del), R.color.cancel,
                (dialog12, which) -> {
                    dialog12.dismiss();
                    onDeleteShortImp(mCurrentDraft);
                },
                false, null);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Renames the draft at mPosition. If SdkEntry.updateNameDraft returns false, the dialog stays
     * open so the user can try another name.
     */
    private void onChangeName() {
        mCurrentDraft = mVideoInfoList.get(mPosition);
        mRenameDialog = new DraftRenameDialog.Builder(getContext())
                .setName(mCurrentDraft.getName())
                .setListener(new DraftRenameDialog.OnClickRenameListener() {
                    @Override
                    public void cancel() {
                        mRenameDialog.dismiss();
                    }

                    @Override
                    public void changeName(String name) {
                        if (SdkEntry.updateNameDraft(name, mCurrentDraft)) {
                            mAdapter.notifyDataSetChanged();
                            mRenameDialog.dismiss();
                        }
                    }
                }).create();
        mRenameDialog.show();
    }

    /**
     * Deletes one draft and shows a toast with the outcome. It then reloads the list and calls
     * onRefresh on the listener, whether or not the delete succeeded.
     */
    private void onDeleteShortImp(IShortVideoInfo shortVideoInfo) {
        boolean isSuccess = SdkEntry.deleteDraft(getContext(), shortVideoInfo);
        Toast.makeText(getContext(), getString(isSuccess ? R.string.vemultitrack_delete_success : R.string.vemultitrack_delete_failed), Toast.LENGTH_SHORT).show();
        initData();
        if (mDraftListener != null)
            mDraftListener.onRefresh();
    }

    /**
     * Non-null while an export runs. onExport checks it to avoid starting a second export, and
     * onBackPressed cancels through it.
     */
    private ExportVideoListener mExportListener;

    /**
     * Exports the draft at mPosition. The listener is created before the SDK call so progress
     * callbacks can reach it. The returned output path is stored on the listener afterwards and
     * passed to DraftListener.onExport on success.
     */
    private void onExport() {
        if (mExportListener != null)
            return;
        IShortVideoInfo shortVideoInfo = mVideoInfoList.get(mPosition);
        mExportListener = new ExportVideoListener();
        try {
            String path = SdkEntry.onExportDraft(getContext(), shortVideoInfo, mExportListener, false);
            mExportListener.setPath(path);
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
            onToast(e.getMessage());
            mExportListener = null;
        }
    }


    /**
     * Connects SDK export callbacks to the loading dialog and DraftListener. Because it is an
     * inner class, it can clear the fragment's mExportListener when the export ends.
     */
    public class ExportVideoListener implements ExportListener {
        private boolean mIsExport = true;
        private String mPath;

        /**
         * Takes effect at the next progress callback: onExporting then returns false, which asks
         * the SDK to stop.
         */
        public void cancel() {
            mIsExport = false;
        }

        @Override
        public void onExportStart() {
            showLoading(getString(R.string.export_direct));
        }

        @Override
        public boolean onExporting(int current, int total) {
            // Example: current 3 and total 4 give 100f*3/4 = 75.0, shown as "75.0 %" after the
            // export label. The float multiply keeps the fraction that integer division would
            // drop.
            showLoading(getString(R.string.export) + String.format(Locale.CHINA, "%.1f %%", 100f * current / total));
            return mIsExport;
        }

        @Override
        public void onExportEnd(int result, int extra, String resultPath) {
            hideLoading();
            mExportListener = null;
            // Results at or above RESULT_SUCCESS count as success and pass the stored path on.
            // WHAT_EXPORT_CANCEL ends without a message, and any other result shows a failure
            // toast.
            if (result >= BaseVirtual.RESULT_SUCCESS) {
                if (mDraftListener != null)
                    mDraftListener.onExport(mPath);
            } else {
                if (result != BaseVirtual.WHAT_EXPORT_CANCEL) {
                    onToast(getString(R.string.export_failed));
                }
            }
        }

        public void setPath(String path) {
            mPath = path;
        }
    }

    public void onToast(String err) {
        Toast.makeText(getContext(), err, Toast.LENGTH_LONG).show();
    }

    /**
     * Shows the per-draft menu and ignores out-of-range positions. Options are added in a fixed
     * order, and the listener maps the chosen index 0 to 4 back to backup, export, edit, rename
     * and delete. Adding or reordering an option means changing both places.
     */
    private void showMenuDialog(int position) {
        if (position < 0 || position >= mVideoInfoList.size()) return;
        mPosition = position;
        mCurrentDraft = mVideoInfoList.get(position);
        ArrayList<SelectDialog.SelectOption> options = new ArrayList<>();
        Drawable upload = ContextCompat.getDrawable(getContext(), R.drawable.ic_draft_menu_export);

        Drawable drawableUpload = ContextCompat.getDrawable(getContext(), R.drawable.ic_menu_upload);
        if (drawableUpload != null)
            drawableUpload.setBounds(0, 0, upload.getIntrinsicWidth(), upload.getIntrinsicHeight());
        options.add(new SelectDialog.SelectOption(getString(R.string.vemultitrack_backup), drawableUpload));

        if (upload != null)
            upload.setBounds(0, 0, upload.getIntrinsicWidth(), upload.getIntrinsicHeight());
        options.add(new SelectDialog.SelectOption(getString(R.string.export), upload));

        Drawable edit = ContextCompat.getDrawable(getContext(), R.drawable.ic_menu_go);
        if (edit != null)
            edit.setBounds(0, 0, edit.getIntrinsicWidth(), edit.getIntrinsicHeight());
        options.add(new SelectDialog.SelectOption(getString(R.string.edit_menu_edit_level_2), edit));

        Drawable rename = ContextCompat.getDrawable(getContext(), R.drawable.ic_draft_menu_rename);
        if (rename != null)
            rename.setBounds(0, 0, rename.getIntrinsicWidth(), rename.getIntrinsicHeight());
        options.add(new SelectDialog.SelectOption(getString(R.string.vemultitrack_rename), rename));

        Drawable delete = ContextCompat.getDrawable(getContext(), R.drawable.ic_draft_delete);
        if (delete != null)
            delete.setBounds(0, 0, delete.getIntrinsicWidth(), delete.getIntrinsicHeight());
        options.add(new SelectDialog.SelectOption(getString(R.string.edit_menu_delete), delete));

        mSelectDialog = new SelectDialog.Builder(getContext())
                .setOption(options)
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .setListener(which -> {
                    mSelectDialog.dismiss();
                    // Reads the draft again from mPosition, so the action uses whatever the list
                    // currently holds at that index.
                    mCurrentDraft = mVideoInfoList.get(mPosition);
                    if (which == 0) {
                        // Backup works on the adapter's selection. A single-item backup therefore
                        // first selects only this row, passing its position as a string such as
                        // "2".
                        ArrayList<String> positions = new ArrayList<>();
                        positions.add(String.valueOf(mPosition));
                        mAdapter.setChoicePosition(positions);
                        onClickBackup();
                    } else if (which == 1) {
                        onExport();
                    } else if (which == 2) {
                        onEditDraft();
                    } else if (which == 3) {
                        onChangeName();
                    } else if (which == 4) {
                        onAlertDelete();
                    }
                }).create();
        mSelectDialog.show();
    }


    /**
     * Leaves selection mode. As in multipleChoice, the listener and adapter are updated only when
     * a listener is attached.
     */
    public void cancelMultiple() {
        mMultipleChoice = false;
        multipleChoice();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_draft;
    }

    /**
     * Does nothing if the dialog was never created or is already hidden, so the export-end and
     * edit paths can call it unconditionally.
     */
    public void hideLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing())
            mLoadingDialog.dismiss();
    }

    @Override
    public void initView(View view) {
        // Wires up the list. Each row callback records mPosition and mCurrentDraft before acting,
        // and pull-to-refresh reloads through initData.
        RecyclerView recyclerView = $(R.id.recyclerView);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getContext(),
                WrapContentLinearLayoutManager.VERTICAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new DraftAdapter(getContext(),
                1, Glide.with(this));
        mAdapter.setListener(new DraftAdapter.OnDraftRecyclerListener() {
            @Override
            public void onClickChoice() {
                // Selection mode is reported as active only while at least one row is checked.
                List<String> choicePosition = mAdapter.getChoicePosition();
                if (mDraftListener != null)
                    mDraftListener.onMultiple(choicePosition.size() > 0);
            }

            @Override
            public void onClickEdit(int position, boolean isEdit) {
                mPosition = position;
                mCurrentDraft = mVideoInfoList.get(mPosition);
                onEditDraft();
            }

            @Override
            public void onClickMore(int position) {
                showMenuDialog(position);
            }

            @Override
            public void onClickMultiple() {
                mMultipleChoice = true;
                mAdapter.setMultipleChoice(mMultipleChoice);
            }

            @Override
            public void onClickPlay(int position) {
                mPosition = position;
                mCurrentDraft = mVideoInfoList.get(mPosition);
                // Preview is opened by draft id, not by passing the draft object.
                SdkEntry.draftPreview(getActivity(), mCurrentDraft.getId());
            }
        });
        recyclerView.setAdapter(mAdapter);

        mLlNoneDraft = $(R.id.ll_none_draft);
        mRefreshLayout = $(R.id.swipe);
        // The spinner is stopped by the live-data observer once the reload posts its list.
        mRefreshLayout.setOnRefreshListener(() -> {
            initData();
        });
    }


    /**
     * An OK result for REQUEST_EDIT that carries a non-empty "edit_result" path is treated as a
     * finished export and skips the refresh. Every other result, including a cancel, calls
     * onRefresh on the listener and reloads the drafts.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_EDIT) {
            if (data != null) {
                String path = data.getStringExtra("edit_result");
                if (!TextUtils.isEmpty(path)) {
                    if (mDraftListener != null)
                        mDraftListener.onExport(path);
                    return;
                }
            }
        }
        if (mDraftListener != null)
            mDraftListener.onRefresh();
        onRefreshData();
    }

    /**
     * Runs before onCreateView, so nDraftType is set before it is passed to the view model. A
     * context that implements DraftListener becomes the listener, and setDraftListener can replace
     * it later.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof DraftListener)
            mDraftListener = (DraftListener) context;
        if (getArguments() != null) {
            mCurrentId = getArguments().getInt(DRAFT_ID);
        }
        if (getArguments() != null) {
            nDraftType = getArguments().getInt(DRAFT_TYPE);
        }
    }

    /**
     * Back first leaves selection mode; otherwise it cancels a running export. Either case returns
     * 0 without calling the base handler. The base class handles back only when neither applies.
     */
    @Override
    public int onBackPressed() {
        if (mMultipleChoice) {
            mMultipleChoice = false;
            multipleChoice();
            return 0;
        }
        if (mExportListener != null) {
            mExportListener.cancel();
            return 0;
        }
        return super.onBackPressed();
    }

    /**
     * Collects the checked drafts by parsing the adapter's string positions into indices of
     * mVideoInfoList. With nothing checked, it only leaves selection mode.
     */
    public void onClickBackup() {
        List<String> choicePosition = mAdapter.getChoicePosition();
        if (choicePosition.size() <= 0) {
            mMultipleChoice = false;
            multipleChoice();
            return;
        }
        ArrayList<IShortVideoInfo> infos = new ArrayList<>();
        for (String position : choicePosition) {
            infos.add(mVideoInfoList.get(Integer.parseInt(position)));
        }
        if (mDraftListener != null)
            mDraftListener.onBackupList(infos);
        mAdapter.setMultipleChoice(false);
    }


    /**
     * After confirmation, deletes every checked draft. The loop stops at the first failed delete
     * and shows a toast, leaving later checked drafts in place. The reload runs only after the
     * loop, so the positions still index the list as it was before deleting.
     */
    public void onClickDelete() {
        Dialog dialog = SysAlertDialog.createAlertDialog(getContext(), getString(R.string.dialog_tips),
                getString(R.string.vemultitrack_draft_dialog_title_choice),
                getString(R.string.vemultitrack_cancel), R.color.confirm_exits,
                (dialog1, which) -> {
                    dialog1.dismiss();
                    mMultipleChoice = false;
                    multipleChoice();
                },
                getString(R.string.del), R.color.cancel,
                (dialog12, which) -> {
                    dialog12.dismiss();
                    mMultipleChoice = false;
                    multipleChoice();
                    showLoading(getString(R.string.loading));
                    List<String> choicerList = mAdapter.getChoicePosition();
                    for (String position : choicerList) {
                        IShortVideoInfo shortVideoInfo = mVideoInfoList.get(Integer.parseInt(position));
                        boolean isSuccess = SdkEntry.deleteDraft(getContext(), shortVideoInfo);
                        if (!isSuccess) {
                            onToast(getString(R.string.vemultitrack_delete_failed));
                            break;
                        }
                    }
                    initData();
                    hideLoading();
                    if (mDraftListener != null)
                        mDraftListener.onRefresh();
                },
                false, null);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Finds the listed draft with the same UBid, preferring one that is not uploaded. Example: for
     * matches A (uploaded), B (not uploaded) and C, A is taken first, then B replaces it and stops
     * the loop, so B is edited. With no match, mCurrentDraft stays null and onEditDraft does
     * nothing.
     */
    public void onClickEdit(IShortVideoInfo shortVideoInfo) {
        if (shortVideoInfo.getUBid() == null)
            return;
        mCurrentDraft = null;
        for (IShortVideoInfo itemShortInfo : mVideoInfoList) {
            if (shortVideoInfo.getUBid().equals(itemShortInfo.getUBid())) {
                if (mCurrentDraft == null) {
                    mCurrentDraft = itemShortInfo;
                } else if (!itemShortInfo.isUpload()) {
                    mCurrentDraft = itemShortInfo;
                }
                if (!mCurrentDraft.isUpload()) {
                    break;
                }
            }
        }
        onEditDraft();
    }


    /**
     * The observer appends the posted list, gives the whole list to the adapter and shows or hides
     * the empty-state view. It returns early while the adapter does not exist yet. init() runs
     * after the observer is registered.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mViewModel = new ViewModelProvider(this).get(DraftFragmentViewModel.class);
        mViewModel.init(nDraftType);
        mViewModel.getLiveData().observe(getViewLifecycleOwner(), list -> {
            if (list != null && list.size() > 0) {
                mVideoInfoList.addAll(list);
            }
            if (mAdapter == null) return;
            mAdapter.addData(mVideoInfoList);
            mRefreshLayout.setRefreshing(false);
            if (mVideoInfoList.size() <= 0) {
                mLlNoneDraft.setVisibility(View.VISIBLE);
            } else {
                mLlNoneDraft.setVisibility(View.GONE);
            }
        });
        init();

        return mRoot;
    }


    /**
     * Opens a draft by id whatever its draft type, and also stores the id in mCurrentId.
     */
    public void onEditDraft(int id) {
        this.mCurrentId = id;
        mCurrentDraft = SdkEntry.queryOne(getContext(), id);
        onEditDraft();
    }

    public void onRefreshData() {
        initData();
    }


    /**
     * Ignored until initView has built the adapter.
     */
    public void onSelectAll(boolean isAll) {
        if (mAdapter == null)
            return;
        mAdapter.onSelectAll(isAll);
    }


    public void setDraftListener(DraftListener draftListener) {
        mDraftListener = draftListener;
    }

    /**
     * With no listener, the call is ignored completely, and mMultipleChoice is not changed either.
     */
    public void setMultipleChoice(boolean isMultiple) {
        if (mDraftListener == null)
            return;
        mDraftListener.onMultiple(isMultiple);
        mAdapter.setMultipleChoice(isMultiple);
        mMultipleChoice = isMultiple;
    }

    /**
     * Creates the dialog once and reuses it. Later calls, such as each export progress step, only
     * update the message.
     */
    public void showLoading(String msg) {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog.Builder(getContext())
                    .setCancelable(true)
                    .setCanceledOnTouchOutside(false).create();
        }
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
        mLoadingDialog.setProgress(msg);
    }

    /**
     * Opens mCurrentDraft in the matching editor. Drafts of ext type 1 go to the template editor,
     * and drafts needing an upgrade are upgraded first. All others go to the SDK editor, with a
     * toast if that call returns false. Both editors report back through onActivityResult with
     * REQUEST_EDIT.
     */
    private void onEditDraft() {
        if (mCurrentDraft == null) {
            return;
        }
        if (mCurrentDraft.getExtDraftType() == 1) {
            //打开模板编辑界面
            TemplateEntry.editTemplateDraft(requireActivity(), mCurrentDraft, REQUEST_EDIT);
            return;
        }
        boolean isUpdgrade = mCurrentDraft.isUpgrade();
        if (isUpdgrade) {
            showLoading(getString(R.string.loading));

            // The upgrade runs on a pool thread behind the loading dialog. onEnd hides the dialog
            // and re-enters this method, which checks isUpgrade again on the upgraded draft.
            ThreadPoolUtils.execute(new ThreadPoolUtils.ThreadPoolRunnable() {
                @Override
                public void onBackground() {
                    mCurrentDraft.onUpgrade();
                }

                @Override
                public void onEnd() {
                    super.onEnd();
                    hideLoading();
                    onEditDraft();
                }
            });
        } else {
            if (!SdkEntry.onEditDraft(getContext(), mCurrentDraft, REQUEST_EDIT)) {
                onToast("Error");
            }
        }
    }


}
