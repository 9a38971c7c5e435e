/*
 * Shows transitions as cover, name and a highlighted border for the checked row, and fetches a
 * transition's file when its row is selected. Selecting a row starts a download unless the item
 * already has a file, has no url, or is already downloading. When the download ends, the file is
 * unzipped into a folder named by the MD5 of its url. If the file is not a zip, the downloaded
 * file itself is used. The local path is set only if the row still holds the same url. addData
 * relinks items to folders saved in earlier sessions, so they are not downloaded again.
 */
package com.pelvovik.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.base.downfile.utils.DownLoadUtils;
import com.alvaza.base.http.MD5;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.FileUtils;
import com.bumptech.glide.RequestManager;
import com.google.android.material.imageview.ShapeableImageView;
import com.pelvovik.R;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.listener.BaseItemClickListener;
import com.pelvovik.model.TransitionInfo;
import com.pelvovik.ui.loading.LoadingView;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.Utils;
import com.pelvovik.utils.glide.GlideUtils;

import java.io.IOException;
import java.util.ArrayList;

/**
 * 转场列表：选中的转场没有下载时先下载（压缩包解压到转场目录，其他文件原样保存），完成后仍选中则回调
 */
public class TransitionAdapter extends BaseDownloadAdapter<TransitionInfo, TransitionAdapter.TransitionHolder> {

    /**
     * Stroke colors for the cover: colorP on the checked row, colorN (transparent) on every other
     * row.
     */
    private final ColorStateList colorP;
    private final ColorStateList colorN;
    /**
     * Cover corner radius in pixels, converted from 4 dp.
     */
    private final int mRoundedCorner;

    public TransitionAdapter(Context context, RequestManager requestManager) {
        super(context, requestManager);
        mRoundedCorner = CoreUtils.dip2px(context, 4.0f);
        colorP = AppCompatResources.getColorStateList(context, R.color.main_orange);
        colorN = AppCompatResources.getColorStateList(context, R.color.transparent);
    }

    /**
     * 本地已有的转场（按下载地址存放）记下本地路径
     *
     * @param check 选中的位置
     */
    public void addData(ArrayList<TransitionInfo> list, int check) {
        // Download state is kept by position, so entries from the previous list would point at
        // unrelated items in the new one.
        mDownList.clear();
        mDownFailList.clear();
        if (list != null) {
            for (TransitionInfo info : list) {
                // Only items without a file that have a url are checked. An item is linked only if
                // its unzipped folder exists. A non-zip download stays at its download path, so it
                // is not found here.
                if (!info.isExistFile() && !TextUtils.isEmpty(info.getUrl())) {
                    String path = getSavePath(info.getUrl());
                    if (PathUtils.fileExists(path)) {
                        info.setLocalPath(path);
                    }
                }
            }
        }
        addAll(list, check);
    }

    private static String getSavePath(String url) {
        // The folder name depends only on the url, so the same url always maps to the same folder
        // across lists and sessions.
        return PathUtils.getFilePath(PathUtils.getRdTransitionPath(), MD5.getMD5(url));
    }

    /**
     * @return 这个资源 id 的位置，没有为 -1
     */
    public int getPosition(String resourceId) {
        // An empty id returns -1 without scanning. With duplicate ids, the first match wins.
        if (TextUtils.isEmpty(resourceId)) {
            return -1;
        }
        for (int i = 0; i < mList.size(); i++) {
            if (resourceId.equals(mList.get(i).getResourceId())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void setChecked(int position) {
        // Checks first, then downloads; startDown returns at once when nothing needs fetching.
        super.setChecked(position);
        startDown(position);
    }

    /**
     * 没下载的转场开始下载
     */
    public void startDown(int position) {
        TransitionInfo info = getItem(position);
        // Returns for a missing item, an item that already has a file, an item with no url, or a
        // position that is already downloading. This stops a second tap from starting a second
        // download.
        if (info == null || info.isExistFile() || TextUtils.isEmpty(info.getUrl()) || mDownList.contains(position)) {
            return;
        }
        // A result of 0 is treated as no network: the user gets a toast and no download starts.
        if (CoreUtils.checkNetworkInfo(mContext) == 0) {
            Utils.autoToastNormal(mContext, R.string.please_check_network);
            return;
        }
        String url = info.getUrl();
        // The position is the download's id. The target is the zip path derived from the url.
        DownLoadUtils downLoadUtils = new DownLoadUtils(mContext, position, url, PathUtils.getDownloadZip(url));
        downLoadUtils.setConfig(0, 50, 100);
        download(position, info, downLoadUtils);
    }

    @Override
    protected void onDownFinished(int position, TransitionInfo started, String path) {
        // The list may have been replaced while downloading. So the file is attached only if the
        // item now at this position has the same url as the one that started.
        String url = started.getUrl();
        TransitionInfo info = getItem(position);
        if (info != null && url.equals(info.getUrl())) {
            String savePath = getSavePath(url);
            try {
                // On success, the archive is deleted once unpacked. If unzip throws, the archive
                // is not deleted and its path becomes the local path.
                FileUtils.unzip(path, savePath);
                FileUtils.deleteAll(path);
            } catch (IOException e) {
                // Not a zip (a gray mask picture): the file itself is the transition.
                savePath = path;
            }
            info.setLocalPath(savePath);
            reportIfChecked(position);
        }
        // Runs whether or not the file was attached, so the position always leaves the downloading
        // state.
        endDown(position);
    }

    @Override
    public void onBindViewHolder(@NonNull TransitionHolder holder, int position) {
        ((BaseItemClickListener) holder.itemView.getTag()).setPosition(position);
        TransitionInfo info = mList.get(position);
        holder.mTvName.setText(info.getName());
        // The checked row gets a selected name and the colorP stroke; other rows get the
        // transparent stroke.
        holder.mTvName.setSelected(lastCheck == position);
        holder.mIvIcon.setStrokeColor(lastCheck == position ? colorP : colorN);
        GlideUtils.setCover(mRequestManager, holder.mIvIcon, info.getCover(), mRoundedCorner);
        // Loading and failure views follow this position's download state.
        bindDownState(position, holder.mLoadingView, holder.mIvFailAgain);
    }

    @NonNull
    @Override
    public TransitionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The pad layout is used when the UI configuration reports a pad.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(
                SdkEntry.getSdkService().getUIConfig().isPad() ? R.layout.item_pad_anim : R.layout.item_anim, parent, false);
        BaseItemClickListener listener = new BaseItemClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Taps on a row that is downloading are ignored, so it cannot be selected again
                // mid-download.
                if (!mDownList.contains(position)) {
                    select(position);
                }
            }
        };
        itemView.setOnClickListener(listener);
        itemView.setTag(listener);
        return new TransitionHolder(itemView);
    }

    public static class TransitionHolder extends RecyclerView.ViewHolder {
        TextView mTvName;
        ShapeableImageView mIvIcon;
        LoadingView mLoadingView;
        ImageView mIvFailAgain;

        public TransitionHolder(View itemView) {
            super(itemView);
            mTvName = itemView.findViewById(R.id.tvItemCaption);
            mIvIcon = itemView.findViewById(R.id.iv_icon);
            mLoadingView = itemView.findViewById(R.id.loading);
            mIvFailAgain = itemView.findViewById(R.id.iv_fail_again);
            // The retry icon starts hidden; bindDownState decides when it shows.
            mIvFailAgain.setVisibility(View.GONE);
            // This row's tvChangePaint view is always hidden in this list.
            itemView.findViewById(R.id.tvChangePaint).setVisibility(View.GONE);
        }
    }
}
