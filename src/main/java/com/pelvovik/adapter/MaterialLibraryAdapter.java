/*
 * Each row gets one click listener when it is created. The listener is stored in the view's tag
 * and is re-pointed at the current position on every bind. Whether an item is downloaded is never
 * cached: each check looks at the file at PathUtils.getMaterialPath(url), the same path the
 * download writes to. The checked row is marked by an orange icon stroke and a selected name, and
 * the others get a transparent stroke. The number of concurrent downloads is capped at MAX_DOWN.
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

import com.bumptech.glide.RequestManager;
import com.google.android.material.imageview.ShapeableImageView;
import com.pelvovik.R;
import com.pelvovik.listener.BaseItemClickListener;
import com.pelvovik.model.MaterialLibrary;
import com.pelvovik.ui.loading.LoadingView;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.Utils;
import com.pelvovik.utils.glide.GlideUtils;
import com.alvaza.base.downfile.utils.DownLoadUtils;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.FileUtils;

import java.util.ArrayList;

/**
 * Lists the online material library. A click on a downloaded item reports it; otherwise the item
 * is checked and downloaded to PathUtils.getMaterialPath(url), and reported when the download ends
 * while it is still checked. Rows are keyed by index, which is also the download id.
 */
public class MaterialLibraryAdapter extends BaseDownloadAdapter<MaterialLibrary, MaterialLibraryAdapter.MaterialHolder> {
    private final int mRoundedCorner;
    private final ColorStateList colorP;
    private final ColorStateList colorN;

    public MaterialLibraryAdapter(Context context, RequestManager requestManager) {
        super(context, requestManager);
        // 4dp converted to pixels, used as the corner radius of the cover images.
        mRoundedCorner = CoreUtils.dip2px(context, 4.0f);
        colorP = AppCompatResources.getColorStateList(context, R.color.main_orange);
        colorN = AppCompatResources.getColorStateList(context, R.color.transparent);
    }

    public void addAll(ArrayList<MaterialLibrary> list) {
        addAll(list, -1);
    }

    private boolean isDownloaded(MaterialLibrary item) {
        // Checks the file system on every call, so a file removed outside the app makes the item
        // count as not downloaded again.
        return FileUtils.isExist(PathUtils.getMaterialPath(item.getUrl()));
    }

    public void startDown(int position) {
        MaterialLibrary item = getItem(position);
        // Items with no URL, or with a file already present, never start a download.
        if (item == null || TextUtils.isEmpty(item.getUrl()) || isDownloaded(item)) {
            return;
        }
        // If the position is already downloading, or MAX_DOWN downloads are running, the call does
        // nothing, even though the click handler has already checked the row.
        if (mDownList.contains(position) || mDownList.size() >= MAX_DOWN) {
            return;
        }
        // With no network a toast is shown, but the download is still started.
        if (CoreUtils.checkNetworkInfo(mContext) == 0) {
            Utils.autoToastNormal(mContext, R.string.please_check_network);
        }
        // The row position doubles as the download id. The target is the path that isDownloaded
        // checks, so a completed download makes later clicks take the select branch.
        DownLoadUtils downLoadUtils = new DownLoadUtils(mContext, position, item.getUrl(), PathUtils.getMaterialPath(item.getUrl()));
        downLoadUtils.setConfig(0, 50, 100);
        download(position, item, downLoadUtils);
    }

    @Override
    protected void onDownFinished(int pos, MaterialLibrary item, String path) {
        // endDown runs first, so the row leaves its downloading state before the checked item is
        // reported.
        endDown(pos);
        reportIfChecked(pos);
    }

    @Override
    public void onBindViewHolder(@NonNull MaterialHolder holder, int position) {
        ((BaseItemClickListener) holder.itemView.getTag()).setPosition(position);
        MaterialLibrary item = mList.get(position);
        holder.mIvIcon.setStrokeColor(lastCheck == position ? colorP : colorN);
        holder.mTvName.setText(item.getName());
        holder.mTvName.setSelected(lastCheck == position);
        GlideUtils.setCover(mRequestManager, holder.mIvIcon, item.getCover(), mRoundedCorner);
        bindDownState(position, holder.mLoadingView, holder.mIvFailAgain);
    }

    @NonNull
    @Override
    public MaterialHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_anim, parent, false);
        BaseItemClickListener listener = new BaseItemClickListener() {
            @Override
            public void onSingleClick(View v) {
                // position here is the listener's field, set at the latest bind.
                MaterialLibrary item = getItem(position);
                // Taps on a row that is still downloading are ignored.
                if (item == null || mDownList.contains(position)) {
                    return;
                }
                if (isDownloaded(item)) {
                    select(position);
                } else {
                    // The row is checked before the download starts, so when the download
                    // finishes, reportIfChecked can tell whether the user has since picked another
                    // row.
                    setChecked(position);
                    startDown(position);
                }
            }
        };
        itemView.setOnClickListener(listener);
        itemView.setTag(listener);
        return new MaterialHolder(itemView);
    }

    public static class MaterialHolder extends RecyclerView.ViewHolder {
        TextView mTvName;
        ShapeableImageView mIvIcon;
        LoadingView mLoadingView;
        ImageView mIvFailAgain;

        public MaterialHolder(View itemView) {
            super(itemView);
            mTvName = Utils.$(itemView, R.id.tvItemCaption);
            mIvIcon = Utils.$(itemView, R.id.iv_icon);
            mLoadingView = Utils.$(itemView, R.id.loading);
            mIvFailAgain = Utils.$(itemView, R.id.iv_fail_again);
            // The shared item_anim layout carries a change-paint label that this list hides.
            itemView.findViewById(R.id.tvChangePaint).setVisibility(View.GONE);
        }
    }
}
