/*
 * Lists subtitle or bubble styles, and every tap goes through startDown. A style that is marked
 * downloaded and whose folder exists is selected directly. Otherwise its zip is downloaded to a
 * temp file under the style's pid. onDownFinished unzips it into a subtitle folder named by the
 * MD5 of the caption, deletes the zip, reads config.json into the style, marks it downloaded and
 * selects it. When mIsSubtitle is set, the style is also stored in the SubUtils cache.
 */
package com.pelvovik.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.base.downfile.utils.DownLoadUtils;
import com.alvaza.base.http.MD5;
import com.alvaza.base.lib.utils.FileUtils;
import com.bumptech.glide.RequestManager;
import com.pelvovik.R;
import com.pelvovik.model.StyleInfo;
import com.pelvovik.utils.CommonStyleUtils;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.net.SubUtils;

import java.io.File;
import java.io.IOException;

/**
 * 字幕样式（气泡）列表：点到还没下载的样式先下载解压、读配置，再回调
 */
public class SubtitleAdapter extends BaseDownloadAdapter<StyleInfo, SubtitleAdapter.Holder> {
    /**
     * When true, finished styles are also registered with SubUtils.
     */
    private final boolean mIsSubtitle;

    public SubtitleAdapter(Context context, boolean isSubtitle, RequestManager requestManager) {
        super(context, requestManager);
        mIsSubtitle = isSubtitle;
    }

    /**
     * @param configId 资源 id
     */
    public int getPosition(String configId) {
        for (int i = 0; i < mList.size(); i++) {
            // TextUtils.equals lets a null configId match an item whose resourceId is null.
            if (TextUtils.equals(mList.get(i).resourceId, configId)) {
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
        StyleInfo info = getItem(position);
        if (info == null || mDownList.contains(position)) {
            return;
        }
        // Both the flag and the folder are required: a style flagged as downloaded whose folder
        // has gone is downloaded again.
        if (info.isdownloaded && FileUtils.isExist(info.mlocalpath)) {
            select(position);
            return;
        }
        String zip = PathUtils.getTempFileNameForSdcard("temp_sub", "zip");
        // pid is the download id and the caption is the download address.
        download(position, info, new DownLoadUtils(mContext, info.pid, info.caption, zip));
    }

    @Override
    protected void onDownFinished(int position, StyleInfo info, String path) {
        // Integer.valueOf selects remove(Object). A position that is no longer tracked drops the
        // result.
        if (!mDownList.remove(Integer.valueOf(position))) {
            return;
        }
        try {
            String dir = FileUtils.unzip(path, PathUtils.getFilePath(PathUtils.getRdSubPath(), MD5.getMD5(info.caption)));
            // The temp zip is deleted only once unzipping has returned. An IOException from unzip
            // leaves it in place.
            new File(path).delete();
            info.mlocalpath = dir;
            CommonStyleUtils.getConfig(new File(dir, "config.json"), info);
            info.isdownloaded = true;
            if (mIsSubtitle) {
                SubUtils.getInstance().putStyleInfo(info);
            }
            select(position);
        } catch (IOException e) {
            e.printStackTrace();
            // Rebinding hides the spinner for the failed row.
            notifyItemChanged(position);
        }
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.item_sub_style, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        mRequestManager.load(mList.get(position).icon).into(holder.mCover);
        holder.itemView.setSelected(lastCheck == position);
        holder.mProgress.setVisibility(mDownList.contains(position) ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(v -> {
            int p = holder.getAdapterPosition();
            // NO_POSITION is skipped. The checked style ignores taps unless repeat clicks are
            // enabled.
            if (p >= 0 && (p != lastCheck || enableRepeatClick)) {
                startDown(p);
            }
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView mCover;
        final ProgressBar mProgress;

        Holder(View itemView) {
            super(itemView);
            mCover = itemView.findViewById(R.id.iv_sub_style_cover);
            mProgress = itemView.findViewById(R.id.pb_sub_style);
        }
    }
}
