package com.pelvovik.adapter;

import android.annotation.SuppressLint;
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
import com.alvaza.base.downfile.utils.IDownListener;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.FileUtils;

import java.util.ArrayList;

/**
 * Lists the picture-book background styles. A click checks the item and reports it; an item that
 * is not on the phone yet downloads to PathUtils.getBackgroundPath(url) and is reported again when
 * the download ends while it is still checked. Rows are keyed by index, which is also the
 * download id.
 */
public class BooksStyleAdapter extends BaseRVAdapter<BooksStyleAdapter.StyleHolder> {
    private final static int MAX_DOWN = 10;

    private final Context mContext;
    private final RequestManager mRequestManager;
    private final ArrayList<ImageBean> mList = new ArrayList<>();
    private final ArrayList<String> mDownList = new ArrayList<>();
    private final ArrayList<String> mDownFailList = new ArrayList<>();
    private final int mRoundedCorner;
    private final ColorStateList colorP;
    private final ColorStateList colorN;

    public BooksStyleAdapter(Context context, RequestManager requestManager) {
        mContext = context;
        mRequestManager = requestManager;
        mRoundedCorner = CoreUtils.dip2px(context, 4.0f);
        colorP = AppCompatResources.getColorStateList(context, R.color.main_orange);
        colorN = AppCompatResources.getColorStateList(context, R.color.transparent);
    }

    /**
     * Replaces the list and checks the given position (-1: none).
     */
    @SuppressLint("NotifyDataSetChanged")
    public void addAll(ArrayList<ImageBean> list, int checked) {
        mList.clear();
        if (list != null) {
            for (ImageBean bean : list) {
                // An item downloaded before is found again by its address.
                String local = PathUtils.getBackgroundPath(bean.getFileUrl());
                if (TextUtils.isEmpty(bean.getLocalPath()) && FileUtils.isExist(local)) {
                    bean.setLocalPath(local);
                }
                mList.add(bean);
            }
        }
        lastCheck = checked;
        notifyDataSetChanged();
    }

    public ImageBean getItem(int position) {
        return position >= 0 && position < mList.size() ? mList.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void startDown(int position) {
        ImageBean item = getItem(position);
        if (item == null || TextUtils.isEmpty(item.getFileUrl()) || FileUtils.isExist(item.getLocalPath())) {
            return;
        }
        String key = String.valueOf(position);
        if (mDownList.contains(key) || mDownList.size() >= MAX_DOWN) {
            return;
        }
        if (CoreUtils.checkNetworkInfo(mContext) == 0) {
            Utils.autoToastNormal(mContext, R.string.please_check_network);
        }
        mDownList.add(key);
        mDownFailList.remove(key);
        notifyDataSetChanged();
        DownLoadUtils downLoadUtils = new DownLoadUtils(mContext, position, item.getFileUrl(), PathUtils.getBackgroundPath(item.getFileUrl()));
        downLoadUtils.setConfig(0, 50, 100);
        downLoadUtils.DownFile(new IDownListener() {
            @Override
            public void Canceled(long FileId) {
                endDown((int) FileId);
            }

            @Override
            public void Finished(long FileId, String path) {
                int pos = (int) FileId;
                ImageBean finished = getItem(pos);
                if (finished != null) {
                    finished.setLocalPath(path);
                }
                endDown(pos);
                if (lastCheck == pos && finished != null && mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(pos, finished);
                }
            }

            @Override
            public void onProgress(long FileId, int progress) {
            }

            @Override
            public void onFailed(long FileId, int status) {
                String failKey = String.valueOf(FileId);
                if (!mDownFailList.contains(failKey)) {
                    mDownFailList.add(failKey);
                }
                endDown((int) FileId);
            }
        });
    }

    @SuppressLint("NotifyDataSetChanged")
    private void endDown(int position) {
        mDownList.remove(String.valueOf(position));
        notifyDataSetChanged();
    }

    public void closeDown() {
        mDownList.clear();
        mDownFailList.clear();
        DownLoadUtils.forceCancelAll();
    }

    @Override
    public void onBindViewHolder(@NonNull StyleHolder holder, int position) {
        ((BaseItemClickListener) holder.itemView.getTag()).setPosition(position);
        ImageBean item = mList.get(position);
        holder.mIvIcon.setStrokeColor(lastCheck == position ? colorP : colorN);
        if (item.getCoverId() != 0) {
            GlideUtils.setCover(mRequestManager, holder.mIvIcon, item.getCoverId(), mRoundedCorner);
        } else {
            GlideUtils.setCover(mRequestManager, holder.mIvIcon, item.getCoverPath(), mRoundedCorner);
        }
        String key = String.valueOf(position);
        holder.mLoadingView.setVisibility(mDownList.contains(key) ? View.VISIBLE : View.GONE);
        holder.mIvFailAgain.setVisibility(!mDownList.contains(key) && mDownFailList.contains(key) ? View.VISIBLE : View.GONE);
    }

    @NonNull
    @Override
    public StyleHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_anim, parent, false);
        BaseItemClickListener listener = new BaseItemClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (mDownList.contains(String.valueOf(position))) {
                    return;
                }
                setChecked(position);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position, getItem(position));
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
            name.setVisibility(View.GONE);
            itemView.findViewById(R.id.tvChangePaint).setVisibility(View.GONE);
        }
    }
}
