/*
 * Lists download tasks as rows with a thumbnail, name, size or speed text, a progress bar and a
 * status icon, and lets the user remove rows that have not finished. A full bind draws a row from
 * the task's status alone. A bind carrying the "PLYLOAD_STATUS" payload re-reads the row's views
 * and passes the task to updateDownloadState for a live update. The view fields, saveFile and
 * lastDownloadedBytes belong to the adapter, not to a row, so every bind overwrites them and
 * updateDownloadState writes into whichever row was bound last.
 */
package com.altavan.akasodv.device.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.altavan.akasodv.common.base.BaseViewHolder;
import com.altavan.akasodv.common.model.EventModel;
import com.altavan.akasodv.common.utils.LogUtils;
import com.altavan.akasodv.common.utils.MiscUtils2;
import com.altavan.akasodv.device.R;
import com.altavan.akasodv.device.model.DownloadTask;

import com.altavan.akasodv.common.utils.CacheUtils;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import java.io.File;
import java.util.List;

import com.bumptech.glide.signature.ObjectKey;

import com.bumptech.glide.load.MultiTransformation;

/**
 * Description 下载列表的Adapter
 */
public class DownloadTaskAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * Backing list, changed in place when a row is cancelled; a null list counts as empty in
     * getItemCount.
     */
    public List<DownloadTask> tasks;
    public Context context;
    public TextView fileNameView;
    public TextView fileSizeView;
    public ImageView cancelButton;
    public ImageView startButton;
    public ImageView thumbView;
    public ProgressBar progressBar;
    /**
     * The file at the task's save path, whose length on disk drives the size and speed text; set
     * by a status 1 update, and again in status 2 when the file reads as empty.
     */
    public File saveFile;

    /**
     * Byte count from the previous status 2 update; 0 means there is no earlier sample, so the
     * next speed uses the whole file length.
     */
    public long lastDownloadedBytes = 0;


    public DownloadTaskAdapter(Context context, List<DownloadTask> tasks) {
        this.context = context;
        this.tasks = tasks;
    }


    @Override
    @SuppressLint("RecyclerView")
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // Stores the row's views in the shared fields; updateDownloadState depends on them being
        // the views of the row it should update.
        thumbView = holder.getView(R.id.iv_download_thumb);
        fileNameView = holder.getView(R.id.tv_download_file_name);
        fileSizeView = holder.getView(R.id.tv_download_file_size);
        cancelButton = holder.getView(R.id.iv_cancel_btn);
        progressBar = holder.getView(R.id.pb_download_task);
        startButton = holder.getView(R.id.iv_strat_download);

        // Reads the holder's current binding position rather than the position argument.
        DownloadTask task = tasks.get(holder.getBindingAdapterPosition());
        //加载图片
        Glide.with(context).load(task.getMediaBean().getThumbUrl())
                .signature(new ObjectKey(task.getMediaBean().getThumbUrl().hashCode()))
                .placeholder(R.drawable.icon_load_fail)
                .error(R.drawable.icon_load_fail)
                .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(20)))
                .into(thumbView);

        fileNameView.setText(task.getMediaBean().getFileName());

        // Status 9: completed, 7: failed, otherwise waiting
        if (task.getStatus() == 9) {
            progressBar.setProgress(100);
            cancelButton.setImageResource(R.drawable.icon_media_check_sel);
            fileSizeView.setText(context.getString(R.string.download_success) + "   " + CacheUtils.formatFileSize(task.getMediaBean().getSize()));
        } else if (task.getStatus() == 7) {
            progressBar.setProgress(0);
            cancelButton.setImageResource(R.drawable.icon_download_fail);
            fileSizeView.setText(R.string.string_97);
        } else {
            cancelButton.setImageResource(R.drawable.icon_media_all_check_cancel);
            fileSizeView.setText(context.getString(R.string.waiting) + "   " + CacheUtils.formatFileSize(task.getMediaBean().getSize()));
            progressBar.setProgress(0);
        }

        // Progress written here and in updateDownloadState is on a 0 to 100 scale.
        progressBar.setMax(100);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns early when MiscUtils2.isRapidClick(1500) reports the tap as coming too
                // soon after a previous one.
                if (MiscUtils2.isRapidClick(1500)) {
                    return;
                }
                // A completed task (status 9) keeps its row, since its icon shows a check rather
                // than a cancel action.
                if (task.getStatus() == 9) {
                    return;
                }
                // Captured before the removal so the cancel event carries the index the task had
                // in the list.
                int removedPosition = holder.getBindingAdapterPosition();
                tasks.remove(holder.getBindingAdapterPosition());
                LogUtils.print("删除了下载视频的Index===" + holder.getBindingAdapterPosition());
                notifyItemRemoved(holder.getBindingAdapterPosition());
                // Only tasks in status 1 or 2 post the cancel event, and the captured task still
                // reports its status after leaving the list; other tasks are just dropped.
                if (task.getStatus() == 1 || task.getStatus() == 2) {
                    EventModel<Integer> eventModel = new EventModel<>("cancel_download_item", removedPosition);
                    eventModel.post();
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        // An empty payload list means a full redraw; a payload other than "PLYLOAD_STATUS" leaves
        // the row untouched.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            for (Object payload : payloads) {
                if (payload.equals("PLYLOAD_STATUS")) {
                    thumbView = holder.getView(R.id.iv_download_thumb);
                    fileNameView = holder.getView(R.id.tv_download_file_name);
                    fileSizeView = holder.getView(R.id.tv_download_file_size);
                    cancelButton = holder.getView(R.id.iv_cancel_btn);
                    progressBar = holder.getView(R.id.pb_download_task);
                    startButton = holder.getView(R.id.iv_strat_download);
                    DownloadTask task = tasks.get(position);
                    updateDownloadState(task);
                }
            }
        }
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BaseViewHolder(context, LayoutInflater.from(context).inflate(R.layout.device_download_item, parent, false));
    }

    @SuppressLint("SetTextI18n")
    public final void updateDownloadState(DownloadTask task) {
        switch (task.getStatus()) {
            case 1:
                LogUtils.log("======>开始下载");
                // Resets the speed baseline and points saveFile at this task's save path, so later
                // status 2 updates measure this file.
                lastDownloadedBytes = 0;
                cancelButton.setImageResource(R.drawable.icon_media_all_check_cancel);
                saveFile = new File(task.getSavePath());
                break;
            case 2:
                progressBar.setProgress(task.getProgress());
                // saveFile must already be set by a status 1 update or by this branch on an
                // earlier call; File.length() returns 0 for a file that does not exist yet.
                long downloadedBytes = saveFile.length();
                // A length of 0 counts as a fresh start: the baseline is cleared and saveFile is
                // rebuilt from the current save path.
                if (downloadedBytes == 0) {
                    lastDownloadedBytes = 0;
                    cancelButton.setImageResource(R.drawable.icon_media_all_check_cancel);
                    saveFile = new File(task.getSavePath());
                }
                String speedText = "";
                // Speed is the growth in bytes since the previous update, doubled to give a
                // per-second figure, which matches updates half a second apart. For example, going
                // from 1,000,000 to 1,400,000 bytes passes 400,000 × 2 = 800,000 to
                // formatFileSize, followed by "/s". With no baseline, the whole length is doubled.
                if (lastDownloadedBytes == 0) {
                    if (downloadedBytes < 0) {
                        return;
                    }
                    speedText = CacheUtils.formatFileSize(downloadedBytes * 2) + "/s";
                } else {
                    // If the file shrank since the last sample, the method returns without
                    // changing the text or the baseline.
                    if (downloadedBytes - lastDownloadedBytes < 0) {
                        return;
                    }
                    speedText = CacheUtils.formatFileSize((downloadedBytes - lastDownloadedBytes) * 2) + "/s";
                }
                lastDownloadedBytes = downloadedBytes;
                fileSizeView.setText(CacheUtils.formatFileSize(saveFile.length()) + "/" + CacheUtils.formatFileSize(task.getMediaBean().getSize()) + "     " + speedText);
                break;
            case 9:
                LogUtils.log("======>下载完成");
                progressBar.setProgress(100);
                cancelButton.setImageResource(R.drawable.icon_media_check_sel);
                fileSizeView.setText(context.getString(R.string.download_success) + "   " + CacheUtils.formatFileSize(task.getMediaBean().getSize()));
                break;
            case 7:
                // Unlike the full bind, a failure here leaves the progress bar where it was.
                cancelButton.setImageResource(R.drawable.icon_download_fail);
                fileSizeView.setText(R.string.string_97);
                break;
        }

    } 

    @Override
    public int getItemCount() {
        return tasks == null ? 0 : tasks.size();
    }
}
