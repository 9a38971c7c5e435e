/*
 * Runs the drafts in the adapter through upload one at a time, while the host, reached through
 * UploadListener, does the actual transfer. addUploadList merges incoming drafts by id, the backup
 * button calls startUpload on the first entry, and uploadDraft decides per entry whether it is
 * already done, needs backupDraft, or needs the user to choose in a dialog. The host reports back
 * through setProgress, setUbid and uploadEnd, and uploadEnd records the outcome and calls
 * nextUpload to pick the next entry. mDraftUpload is the entry in progress, and mIsUploadEnd is
 * false while a run is active, which also keeps statistics from re-enabling the button.
 */
package com.pelvovik.demo.draft;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelvovik.R;
import com.pelvovik.base.BaseFragment;
import com.pelvovik.database.DraftData;
import com.pelvovik.manager.DraftManager;
import com.pelvovik.manager.layoutmanager.WrapContentLinearLayoutManager;
import com.pelvovik.model.ShortVideoInfoImp;
import com.pelvovik.ui.LineProView;
import com.pelvovik.utils.SysAlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 草稿上传
 */
public class UploadFragment extends BaseFragment {

    private LineProView mProView;
    /**
     * mIsUploadEnd is true when no run is active; mUploadSelect records whether a dialog button
     * was chosen, so a cancel without a choice can re-enable the button.
     */
    private boolean mIsUploadEnd = true, mUploadSelect = false;
    private DraftUpload mDraftUpload;

    private RecyclerView mRvUpload;
    private TextView mTvUpload;
    private Button mBtnBackup;

    private UploadAdapter mBackAdapter;

    /**
     * Host callbacks, set by onAttach when the context implements the interface or by
     * setUploadListener, and used without a null check.
     */
    private UploadListener mUploadListener;


    public static UploadFragment newInstance() {
        return new UploadFragment();
    }

    /**
     * 下一个任务
     */
    private void nextUpload() {
        // Works on the adapter's live list, so the status changes below show up on the next
        // redraw.
        ArrayList<DraftUpload> uploads = mBackAdapter.getInfoList();

        int successNum = 0, failNum = 0;

        // Counts entries marked for retry (status 4) that are neither successful nor failed.
        int queueNum = 0;
        for (DraftUpload upload : uploads) {
            if (upload.isSuccess()) {
                successNum++;
            } else if (upload.isFail()) {
                failNum++;
            } else {
                if (upload.getStatue() == 4) {
                    queueNum++;
                }
            }
        }

        String prompt = String.format(getString(R.string.vemultitrack_upload_prompt), successNum + failNum, mBackAdapter.getItemCount(), successNum, failNum);
        mTvUpload.setText(prompt);

        mBackAdapter.notifyDataSetChanged();

        // When every entry is finished or marked for retry, the next one comes from the retry and
        // queued entries. After a run has ended, failed entries are switched to status 4 and any
        // status-0 entry takes precedence, the last one in list order, otherwise the first
        // status-4 entry; during a run the first status 4 or 0 entry in list order is taken. If
        // nothing is found the run is over and the button is disabled.
        if ((successNum + failNum + queueNum) >= mBackAdapter.getItemCount()) {
            mDraftUpload = null;
            for (DraftUpload upload : uploads) {
                int statue = upload.getStatue();
                if (mIsUploadEnd) {
                    if (statue == 4) {
                        if (mDraftUpload == null) {
                            mDraftUpload = upload;
                        }
                    } else if (statue == 3) {//上传失败
                        upload.setStatue(4);
                    } else {
                        if (statue == 0) {//添加排队任务
                            mDraftUpload = upload;
                        }
                    }
                } else {
                    if (statue == 4) {
                        mDraftUpload = upload;
                        break;
                    } else if (statue == 0) {//添加排队任务
                        mDraftUpload = upload;
                        break;
                    }
                }
            }

            if (mDraftUpload == null) {
                mIsUploadEnd = true;
                mBtnBackup.setEnabled(false);
            } else {
                uploadDraft();
            }
        } else {
            // Takes the first item in list order that is neither finished nor marked for retry.
            mDraftUpload = null;
            for (DraftUpload upload : uploads) {
                if (!upload.isSuccess() && !upload.isFail() && upload.getStatue() != 4) {
                    mDraftUpload = upload;
                    break;
                }
            }
            uploadDraft();
        }
    }

    private void startUpload() {
        statistics();//计算

        mBtnBackup.setEnabled(false);

        // Starts with the first entry whatever its status; an empty list gives null, which
        // uploadDraft turns into a nextUpload call.
        mDraftUpload = mBackAdapter.getItem(0);

        uploadDraft();
    }

    /**
     * Counts finished entries for the summary text, whose arguments are the finished total, entry
     * count, successes and failures. The button is changed only when no run is active, and is
     * enabled while at least one entry is unfinished, e.g. 3 entries with 1 success and 1 failure
     * leave it enabled.
     */
    private void statistics() {
        if (mBackAdapter == null) {
            return;
        }

        int successNum = 0, failNum = 0;
        ArrayList<DraftUpload> list = mBackAdapter.getInfoList();
        for (DraftUpload upload : list) {
            if (upload.isSuccess()) {
                successNum++;
            } else if (upload.isFail()) {
                failNum++;
            }
        }

        String prompt = String.format(getString(R.string.vemultitrack_upload_prompt), successNum + failNum, mBackAdapter.getItemCount(), successNum, failNum);
        mTvUpload.setText(prompt);

        if (mIsUploadEnd) {
            mBtnBackup.setEnabled(mBackAdapter.getItemCount() > (successNum + failNum));
        }
    }

    private void uploadDraft() {
        if (mDraftUpload == null) {
            nextUpload();
            return;
        }

        ShortVideoInfoImp draftEditInfo = mDraftUpload.getInfo();
        // A draft flagged as backed up and not pending upload counts as an immediate success
        // without calling the host.
        if (draftEditInfo.isBackup() && !draftEditInfo.isUpload()) {
            uploadEnd(true, 0, null);
        } else if (TextUtils.isEmpty(draftEditInfo.getUBid())) {
            mIsUploadEnd = false;
            mUploadListener.backupDraft(draftEditInfo);
            mDraftUpload.setStatue(1);
            mBackAdapter.notifyDataSetChanged();
        } else {
            onUpload();
        }

    }

    /**
     * 添加上传列表
     */
    public void addUploadList(List<DraftUpload> videos) {
        if (videos != null && videos.size() > 0) {
            // Works on a copy because addAllData clears the adapter's list before refilling it;
            // passing the live list would leave it empty.
            ArrayList<DraftUpload> list = new ArrayList<>(mBackAdapter.getInfoList());
            for (DraftUpload upload : videos) {
                boolean isExist = false;//是否存在

                for (int i = 0; i < list.size(); i++) {
                    DraftUpload old = list.get(i);
                    // Entries match by draft id; a match is updated in place and not added a
                    // second time.
                    if (old.getInfo().getId() == upload.getInfo().getId()) {
                        int statue = old.getStatue();

                        // An existing entry goes back to the queue (status 0) unless the incoming
                        // draft counts as already backed up, or the entry is uploading now (status
                        // 1), which keeps its state.
                        if ((upload.getInfo().isBackup() && !upload.getInfo().isUpload())) {
                        } else {
                            if (statue != 1) {
                                old.setStatue(0);
                            }
                        }
                        // Ends the inner loop after the first match.
                        i = list.size();
                        isExist = true;
                        // The newer draft data replaces the stored one even when the status is
                        // kept.
                        old.setInfo(upload.getInfo());
                    }
                }

                if (!isExist) {
                    list.add(upload);
                }
            }
            mBackAdapter.addAllData(list);

            statistics();//计算
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_draft_upload;
    }

    @Override
    public void initView(View view) {
        $(R.id.btnClose).setOnClickListener(view1 -> {
            mUploadListener.onBack();
        });
        TextView title = $(R.id.tvTitle);
        title.setVisibility(View.VISIBLE);
        title.setText(getString(R.string.vemultitrack_backup));
        $(R.id.btnExport).setVisibility(View.GONE);

        mBtnBackup = $(R.id.btn_backup);
        mBtnBackup.setOnClickListener(view1 -> startUpload());

        mRvUpload = $(R.id.rv_upload);
        mRvUpload.setLayoutManager(new WrapContentLinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        mBackAdapter = new UploadAdapter(getContext(), Glide.with(this));
        mRvUpload.setAdapter(mBackAdapter);
        // Runs after a queued row is removed from the list, to refresh the totals and the button.
        mBackAdapter.setListener(() -> statistics());//计算

        mTvUpload = $(R.id.tv_prompt);
        mProView = $(R.id.progress);

    }

    public boolean isUploading() {
        return !mIsUploadEnd;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof UploadListener) {
            mUploadListener = (UploadListener) context;
        }
    }

    @Override
    public int onBackPressed() {
        mUploadListener.onBack();
        return -1;
    }

    public void onUpload() {
        mUploadSelect = false;
        // Asks how to upload a draft that already has an upload id: the first choice clears the id
        // before backupDraft, so the host receives a draft without one, while the second passes
        // the id unchanged. Both mark the entry uploading and start a run.
        Dialog dialog = SysAlertDialog.createAlertDialog(getContext(), getString(R.string.dialog_tips),
                getString(R.string.vemultitrack_draft_upload_prompt_title),
                getString(R.string.vemultitrack_draft_upload_new), R.color.confirm_exits,
                (dialogInterface, i) -> {
                    mUploadSelect = true;
                    dialogInterface.dismiss();
                    mIsUploadEnd = false;

                    ShortVideoInfoImp info = mDraftUpload.getInfo();
                    info.setUBid(null);
                    mUploadListener.backupDraft(info);
                    mDraftUpload.setStatue(1);

                    mBackAdapter.notifyDataSetChanged();
                }, getString(R.string.vemultitrack_draft_upload_cover),
                R.color.cancel, (dialogInterface, i) -> {
                    mUploadSelect = true;
                    dialogInterface.dismiss();
                    mIsUploadEnd = false;
                    ShortVideoInfoImp info = mDraftUpload.getInfo();
                    mUploadListener.backupDraft(info);
                    mDraftUpload.setStatue(1);

                    mBackAdapter.notifyDataSetChanged();
                }, false, null);
        // Dismissing without a choice, by back or a touch outside, does not advance the queue;
        // only the button is re-enabled so the user can start again.
        dialog.setOnCancelListener(dialogInterface -> {
            if (!mUploadSelect) {
                mBtnBackup.setEnabled(true);
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.show();
    }


    /**
     * progress is a fraction scaled to the view's maximum, e.g. 0.25 with a maximum of 100 sets
     * 25.
     */
    public void setProgress(float progress) {
        mProView.setVisibility(View.VISIBLE);
        mProView.setProgress(progress * mProView.getMaxProgress());
    }

    /**
     * Stores the id the host returns on the current entry and persists it; with no current entry
     * it does nothing.
     */
    public void setUbid(String ubId) {
        if (mDraftUpload != null) {
            mDraftUpload.getInfo().setUBid(ubId);
            DraftData.getInstance().update(mDraftUpload.getInfo());
        }
    }

    public void setUploadListener(UploadListener uploadListener) {
        mUploadListener = uploadListener;
    }

    /**
     * Must be called only while an entry is current, since mDraftUpload is read without a null
     * check. Records the result on that entry, then recounts and moves on through nextUpload.
     */
    public void uploadEnd(boolean isSuccess, int code, String msg) {
        mProView.setVisibility(View.INVISIBLE);

        if (isSuccess) {
            //上传成功
            ShortVideoInfoImp info = mDraftUpload.getInfo();
            // Clearing the upload flag persists the draft as done, so a later uploadDraft of it
            // takes the immediate-success branch when it is also flagged as backed up.
            info.setUpload(false);
            DraftManager.getInstance().update(info);

            mDraftUpload.setStatue(2);
        } else {
            //上传失败
            if (code == -2) {
                ShortVideoInfoImp info = mDraftUpload.getInfo();
                info.setUBid(null);
                DraftManager.getInstance().update(info);
                msg = getString(R.string.vemultitrack_draft_upload_none) + "(" + msg + ")";
            }

            mDraftUpload.setStatue(3);
        }
        // The adapter shows this message in place of the time hint for failed entries (status 3).
        mDraftUpload.setMsg(msg);

        statistics();//计算
        nextUpload();
    }
}
