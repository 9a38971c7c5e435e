/*
 * Lists word templates, using SubtitleAdapter's holder and its item_sub_style layout. A tap calls
 * startDown: a template whose local path exists is selected directly. Otherwise its zip is
 * downloaded under an id taken from the URL's hash. On finish the zip is unzipped into a text
 * folder named by the MD5 of the URL and then deleted, and the local path is stored before
 * selecting.
 */
package com.pelvovik.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.alvaza.base.downfile.utils.DownLoadUtils;
import com.alvaza.base.http.MD5;
import com.alvaza.base.lib.utils.FileUtils;
import com.bumptech.glide.RequestManager;
import com.pelvovik.R;
import com.pelvovik.model.WordTemplateInfo;
import com.pelvovik.utils.PathUtils;

import java.io.File;
import java.io.IOException;

/**
 * 字幕模板列表：点到还没下载的模板先下载解压，再回调
 */
public class SubtitleTemplateAdapter extends BaseDownloadAdapter<WordTemplateInfo, SubtitleAdapter.Holder> {

    public SubtitleTemplateAdapter(Context context, RequestManager requestManager) {
        super(context, requestManager);
    }

    /**
     * @param configId 资源 id
     */
    public int getPosition(String configId) {
        for (int i = 0; i < mList.size(); i++) {
            if (TextUtils.equals(mList.get(i).getResourceId(), configId)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void closeDown() {
        if (!mDownList.isEmpty()) {
            super.closeDown();
        }
    }

    /**
     * 下载这一项（已在本地时直接选中）
     */
    public void startDown(int position) {
        WordTemplateInfo info = getItem(position);
        if (info == null || mDownList.contains(position)) {
            return;
        }
        // Only the existence of the local path is checked. There is no downloaded flag as in
        // SubtitleAdapter.
        if (FileUtils.isExist(info.getLocalPath())) {
            select(position);
            return;
        }
        String zip = PathUtils.getTempFileNameForSdcard("temp_sub", "zip");
        download(position, info, new DownLoadUtils(mContext, info.getUrl().hashCode(), info.getUrl(), zip));
    }

    @Override
    protected void onDownFinished(int position, WordTemplateInfo info, String path) {
        // Integer.valueOf selects remove(Object). A position that is no longer tracked ignores the
        // finished file.
        if (!mDownList.remove(Integer.valueOf(position))) {
            return;
        }
        try {
            String dir = FileUtils.unzip(path, PathUtils.getFilePath(PathUtils.getRdTextPath(), MD5.getMD5(info.getUrl())));
            // The zip is deleted only after unzipping succeeds.
            new File(path).delete();
            info.setLocalPath(dir);
            select(position);
        } catch (IOException e) {
            e.printStackTrace();
            // On failure, rebinding the row hides its spinner.
            notifyItemChanged(position);
        }
    }

    @NonNull
    @Override
    public SubtitleAdapter.Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SubtitleAdapter.Holder(LayoutInflater.from(mContext).inflate(R.layout.item_sub_style, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SubtitleAdapter.Holder holder, int position) {
        mRequestManager.load(mList.get(position).getIcon()).into(holder.mCover);
        holder.itemView.setSelected(lastCheck == position);
        holder.mProgress.setVisibility(mDownList.contains(position) ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(v -> {
            int p = holder.getAdapterPosition();
            // NO_POSITION is skipped. The checked template ignores taps unless repeat clicks are
            // enabled.
            if (p >= 0 && (p != lastCheck || enableRepeatClick)) {
                startDown(p);
            }
        });
    }
}
