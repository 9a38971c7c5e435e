/*
 * Builds on BaseDownloadAdapter. addAll fills in the local paths of earlier downloads before the
 * base stores the list. startDown filters requests and starts one download. onDownFinished records
 * the path, ends the loading state and reports the item if it is still checked. Each row's single
 * click listener lives in its view tag and gets its position on every bind.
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
import com.pelvovik.model.ImageBean;
import com.pelvovik.ui.loading.LoadingView;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.Utils;
import com.pelvovik.utils.glide.GlideUtils;
import com.alvaza.base.downfile.utils.DownLoadUtils;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.FileUtils;

import java.util.List;

/**
 * Lists the picture-book background styles. A click checks the item and reports it; an item that
 * is not on the phone yet downloads to PathUtils.getBackgroundPath(url) and is reported again when
 * the download ends while it is still checked. Rows are keyed by index, which is also the
 * download id.
 */
public class BooksStyleAdapter extends BaseDownloadAdapter<ImageBean, BooksStyleAdapter.StyleHolder> {
    private final int mRoundedCorner;
    private final ColorStateList colorP;
    private final ColorStateList colorN;

    public BooksStyleAdapter(Context context, RequestManager requestManager) {
        super(context, requestManager);
        // Corner radius of the covers: 4 dp converted to pixels.
        mRoundedCorner = CoreUtils.dip2px(context, 4.0f);
        colorP = AppCompatResources.getColorStateList(context, R.color.main_orange);
        colorN = AppCompatResources.getColorStateList(context, R.color.transparent);
    }

    /**
     * Replaces the list and checks the given position (-1: none).
     */
    @Override
    public void addAll(List<ImageBean> list, int checked) {
        if (list != null) {
            for (ImageBean bean : list) {
                // An item downloaded before is found again by its address.
                String local = PathUtils.getBackgroundPath(bean.getFileUrl());
                // An existing local path is kept; the derived path is used only when the bean has
                // none and the file is there.
                if (TextUtils.isEmpty(bean.getLocalPath()) && FileUtils.isExist(local)) {
                    bean.setLocalPath(local);
                }
            }
        }
        super.addAll(list, checked);
    }

    public void startDown(int position) {
        ImageBean item = getItem(position);
        // Nothing starts for a missing item, one with no address, or one whose file is already on
        // the phone.
        if (item == null || TextUtils.isEmpty(item.getFileUrl()) || FileUtils.isExist(item.getLocalPath())) {
            return;
        }
        // A second request for a position that is already downloading, or any request once
        // MAX_DOWN are running, is dropped.
        if (mDownList.contains(position) || mDownList.size() >= MAX_DOWN) {
            return;
        }
        if (CoreUtils.checkNetworkInfo(mContext) == 0) {
            Utils.autoToastNormal(mContext, R.string.please_check_network);
        }
        // The position is the download id, and the target is the same path addAll checks, so a
        // finished file is found again on the next load.
        DownLoadUtils downLoadUtils = new DownLoadUtils(mContext, position, item.getFileUrl(), PathUtils.getBackgroundPath(item.getFileUrl()));
        downLoadUtils.setConfig(0, 50, 100);
        download(position, item, downLoadUtils);
    }

    @Override
    protected void onDownFinished(int pos, ImageBean item, String path) {
        // The path is set on whatever item is now at pos, taken again from the list, and not on
        // the item passed in.
        ImageBean finished = getItem(pos);
        if (finished != null) {
            finished.setLocalPath(path);
        }
        // endDown comes after the path is set and before reportIfChecked, so both the rebind and
        // the callback see the downloaded item.
        endDown(pos);
        reportIfChecked(pos);
    }

    @Override
    public void onBindViewHolder(@NonNull StyleHolder holder, int position) {
        ((BaseItemClickListener) holder.itemView.getTag()).setPosition(position);
        ImageBean item = mList.get(position);
        // The checked row gets the orange stroke and every other row a transparent one, so a
        // rebind after setChecked moves the frame.
        holder.mIvIcon.setStrokeColor(lastCheck == position ? colorP : colorN);
        // A non-zero cover resource id wins; otherwise the cover is loaded from its path.
        if (item.getCoverId() != 0) {
            GlideUtils.setCover(mRequestManager, holder.mIvIcon, item.getCoverId(), mRoundedCorner);
        } else {
            GlideUtils.setCover(mRequestManager, holder.mIvIcon, item.getCoverPath(), mRoundedCorner);
        }
        bindDownState(position, holder.mLoadingView, holder.mIvFailAgain);
    }

    @NonNull
    @Override
    public StyleHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_anim, parent, false);
        BaseItemClickListener listener = new BaseItemClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Clicks on a row that is downloading do nothing.
                if (!mDownList.contains(position)) {
                    select(position);
                }
            }
        };
        itemView.setOnClickListener(listener);
        itemView.setTag(listener);
        return new StyleHolder(itemView);
    }

    public static class StyleHolder extends RecyclerView.ViewHolder {
        ShapeableImageView mIvIcon;
        LoadingView mLoadingView;
        ImageView mIvFailAgain;

        public StyleHolder(View itemView) {
            super(itemView);
            mIvIcon = Utils.$(itemView, R.id.iv_icon);
            mLoadingView = Utils.$(itemView, R.id.loading);
            mIvFailAgain = Utils.$(itemView, R.id.iv_fail_again);
            TextView name = Utils.$(itemView, R.id.tvItemCaption);
            // The shared item_anim layout also has a caption and a tvChangePaint view; this list
            // hides both.
            name.setVisibility(View.GONE);
            itemView.findViewById(R.id.tvChangePaint).setVisibility(View.GONE);
        }
    }
}
