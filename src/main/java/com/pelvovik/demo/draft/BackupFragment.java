/*
 * Shows the user's backups in a vertical list, with an empty-state view, a loading overlay and
 * swipe-to-refresh. The list arrives from the host through setBackupList. Requests go out through
 * BackupListener: refresh, edit and delete. Deletion happens in two steps: the menu and confirm
 * dialog record the row and hand the request to the listener, and the host later calls onDelete,
 * which finds that entry again and removes it from the list. The listener is taken from the
 * attaching context when it implements BackupListener, or set through setBackupListener.
 */
package com.pelvovik.demo.draft;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.pelvovik.R;
import com.pelvovik.api.IShortVideoInfo;
import com.pelvovik.base.BaseFragment;
import com.pelvovik.ui.SelectDialog;
import com.pelvovik.utils.SysAlertDialog;

import java.util.ArrayList;

public class BackupFragment extends BaseFragment{

    /**
     * Kept in a field so the option listener, which runs after create(), can dismiss the dialog it
     * belongs to.
     */
    private SelectDialog mSelectDialog;
    private DraftAdapter mAdapter;
    private LinearLayout mLlNoneBack;
    private SwipeRefreshLayout mRefreshLayout;
    /**
     * The fragment's own list of backups, final and refilled in place by setBackupList. Positions
     * reported by the adapter are used as indexes into it.
     */
    private final ArrayList<IShortVideoInfo> mInfoList = new ArrayList<>();
    private BackupListener mBackupListener;
    /**
     * Index of the row whose menu was opened last. onDeleteBackup uses it, so mInfoList must not
     * change between the menu choice and the delete request.
     */
    private int mPosition = 0;
    /**
     * The backup last sent for deletion. onDelete looks it up again in the current list.
     */
    private IShortVideoInfo mDeleteInfo;
    /**
     * Hidden the first time setBackupList runs, whether the list was empty or not.
     */
    private RelativeLayout mRlLoading;

    public static BackupFragment newInstance(){
        return new BackupFragment();
    }

    /**
     * Only the delete button goes on to onDeleteBackup. Cancel or a tap outside just closes the
     * dialog and leaves mPosition unchanged.
     */
    private void onAlertDelete(){
        Dialog dialog = SysAlertDialog.createAlertDialog(getContext(), getString(R.string.dialog_tips),
                getString(R.string.vemultitrack_draft_dialog_title_choice), getString(R.string.vemultitrack_cancel),
                R.color.confirm_exits, (dialog1, which) -> dialog1.dismiss(), getString(R.string.del),
                R.color.cancel, (dialog12, which) -> {
                    dialog12.dismiss();
                    onDeleteBackup();
                }, false, null);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Nothing is removed here: the row stays until the host reports success through onDelete.
     */
    private void onDeleteBackup(){
        IShortVideoInfo info = mInfoList.get(mPosition);
        mDeleteInfo = info;
        mBackupListener.onBackupDelete(info);
    }

    /**
     * Returns -1 when no delete is pending. First tries List.indexOf, which uses equals. If a
     * refresh has since replaced the list with new objects, it falls back to matching UBid; for
     * example, if the pending item had UBid "x" and the refreshed list holds a new object with
     * UBid "x" at index 3, it returns 3. An empty UBid, or no match, gives -1.
     */
    private int indexOfDeleted(){
        if (mDeleteInfo == null) {
            return -1;
        }
        int index = mInfoList.indexOf(mDeleteInfo);
        if (index >= 0) {
            return index;
        }
        String ubid = mDeleteInfo.getUBid();
        if (TextUtils.isEmpty(ubid)) {
            return -1;
        }
        for (int i = 0; i < mInfoList.size(); i++) {
            if (ubid.equals(mInfoList.get(i).getUBid())) {
                return i;
            }
        }
        return -1;
    }

    private void showMenuDialog(int position){
        // Out-of-range positions are rejected before mPosition changes, so a later delete or
        // upload never uses a stale, invalid index from this call.
        if (position < 0 || position >= mInfoList.size()) {
            return;
        }
        mPosition = position;
        Context context = getContext();
        if (context == null) {
            return;
        }
        // Option order matters: the listener below treats index 0 as delete and index 1 as upload.
        ArrayList<SelectDialog.SelectOption> optionList = new ArrayList<>();
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.ic_draft_delete);
        if (drawable != null) {
            // A Drawable has empty bounds until it is given some; this gives the icon its
            // intrinsic size.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        optionList.add(new SelectDialog.SelectOption(getString(R.string.edit_menu_delete), drawable));

        Drawable drawableUpload = ContextCompat.getDrawable(context, R.drawable.ic_draft_upload);
        if (drawableUpload != null) {
            drawableUpload.setBounds(0, 0, drawableUpload.getIntrinsicWidth(), drawableUpload.getIntrinsicHeight());
        }
        optionList.add(new SelectDialog.SelectOption(getString(R.string.vemultitrack_update), drawableUpload));

        mSelectDialog = new SelectDialog.Builder(context)
                .setOption(optionList)
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .setListener(itemIndex -> {
                    mSelectDialog.dismiss();
                    if (0 == itemIndex) {
                        onAlertDelete();
                    } else if (1 == itemIndex){
                         // Uses the stored mPosition rather than the dialog's item index, which
                         // only selects the action.
                         mAdapter.upload(mPosition);
                    }
                }).create();
        mSelectDialog.show();
    }

    /**
     * Linear scan by UBid. A null or empty id returns false without scanning, so a draft without
     * an id never counts as backed up.
     */
    public boolean backupExists(String ubid){
        if (TextUtils.isEmpty(ubid)) {
            return false;
        }
        for (IShortVideoInfo info : mInfoList) {
            if (ubid.equals(info.getUBid())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_backup;
    }

    @Override
    public void initView(View contentView) {
        mLlNoneBack = $(R.id.ll_none_backup);
        mRlLoading = $(R.id.rl_loading);
        RecyclerView recyclerView = $(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Glide.with(this) ties image loading to this fragment's lifecycle.
        mAdapter = new DraftAdapter(getContext(), 2, Glide.with(this));
        mAdapter.setListener(new DraftAdapter.OnDraftRecyclerListener() {
            @Override
            public void onClickChoice() {

            }

            @Override
            public void onClickEdit(int position, boolean isMore) {
                IShortVideoInfo info = mInfoList.get(position);
                mBackupListener.onBackupEdit(info, isMore);    //true为重新编辑备份
            }

            @Override
            public void onClickMore(int position) {
                showMenuDialog(position);
            }

            @Override
            public void onClickMultiple() {

            }

            @Override
            public void onClickPlay(int position) {

            }
        });
        recyclerView.setAdapter(mAdapter);
        // mInfoList can already hold items when the view is rebuilt, because setBackupList may
        // have filled it earlier; they are shown at once.
        mAdapter.addData(mInfoList);
        if (mInfoList.size() > 0) {
            mLlNoneBack.setVisibility(View.GONE);
        } else {
            mLlNoneBack.setVisibility(View.VISIBLE);
        }
        mRefreshLayout = $(R.id.swipe);
        // Only the request is sent here; the spinner is stopped by the next setBackupList call.
        mRefreshLayout.setOnRefreshListener(() -> mBackupListener.onBackupRefresh());
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Overrides any listener passed through setBackupListener, but only when the context
        // implements the interface.
        if (context instanceof BackupListener) {
            mBackupListener = (BackupListener) context;
        }
    }

    @Override
    public int onBackPressed() {
        return super.onBackPressed();
    }

    /**
     * Called by the host after a delete succeeds. mDeleteInfo is cleared even when no match is
     * found, so a repeated call cannot remove a second row. The adapter and empty view are
     * refreshed either way.
     */
    public void onDelete(){
        int index = indexOfDeleted();
        if (index >= 0) {
            mInfoList.remove(index);
        }
        mDeleteInfo = null;
        mAdapter.addData(mInfoList);
        if (mInfoList.size() > 0) {
            mLlNoneBack.setVisibility(View.GONE);
        } else {
            mLlNoneBack.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mAdapter.closeDown();
    }

    /**
     * Does nothing before initView has run, since mRefreshLayout is still null then. A null or
     * empty list leaves mInfoList empty and shows the empty view. The items are copied into
     * mInfoList, so the caller's list object is not kept. The refresh spinner is stopped in every
     * case that gets past the first check.
     */
    public void setBackupList(ArrayList<IShortVideoInfo> list){
        if (mRefreshLayout == null){
            return;
        }
        mRefreshLayout.setRefreshing(false);
        mInfoList.clear();
        if (mRlLoading != null) {
            mRlLoading.setVisibility(View.GONE);
        }
        if (list != null && list.size() > 0) {
            mInfoList.addAll(list);
        }
        if (mAdapter != null) {
            mAdapter.addData(mInfoList);
            if (mInfoList.size() > 0) {
                mLlNoneBack.setVisibility(View.GONE);
            } else {
                mLlNoneBack.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setBackupListener(BackupListener backupListener) {
        this.mBackupListener = backupListener;
    }

    public void setMultipleChoice() {
    }
}
