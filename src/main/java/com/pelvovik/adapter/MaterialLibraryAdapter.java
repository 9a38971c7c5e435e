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
import com.pelvovik.model.MaterialLibrary;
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
 * Lists the online material library. A click on a downloaded item reports it; otherwise the item
 * is checked and downloaded to PathUtils.getMaterialPath(url), and reported when the download ends
 * while it is still checked. Rows are keyed by index, which is also the download id.
 */
public class MaterialLibraryAdapter extends BaseRVAdapter<MaterialLibraryAdapter.MaterialHolder> {
    private final static int MAX_DOWN = 10;

    private final Context mContext;
    private final RequestManager mRequestManager;
    private final ArrayList<MaterialLibrary> mList = new ArrayList<>();
    private final ArrayList<String> mDownList = new ArrayList<>();
    private final ArrayList<String> mDownFailList = new ArrayList<>();
    private final int mRoundedCorner;
    private final ColorStateList colorP;
    private final ColorStateList colorN;

    public MaterialLibraryAdapter(Context context, RequestManager requestManager) {
        mContext = context;
        mRequestManager = requestManager;
        mRoundedCorner = CoreUtils.dip2px(context, 4.0f);
        colorP = AppCompatResources.getColorStateList(context, R.color.main_orange);
        colorN = AppCompatResources.getColorStateList(context, R.color.transparent);
    }

    @SuppressLint("NotifyDataSetChanged")
    public void addAll(ArrayList<MaterialLibrary> list) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        lastCheck = -1;
        notifyDataSetChanged();
    }

    public MaterialLibrary getItem(int position) {
        return position >= 0 && position < mList.size() ? mList.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    private boolean isDownloaded(MaterialLibrary item) {
        return FileUtils.isExist(PathUtils.getMaterialPath(item.getUrl()));
    }

    @SuppressLint("NotifyDataSetChanged")
    public void startDown(int position) {
        MaterialLibrary item = getItem(position);
        if (item == null || TextUtils.isEmpty(item.getUrl()) || isDownloaded(item)) {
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
        DownLoadUtils downLoadUtils = new DownLoadUtils(mContext, position, item.getUrl(), PathUtils.getMaterialPath(item.getUrl()));
        downLoadUtils.setConfig(0, 50, 100);
        downLoadUtils.DownFile(new IDownListener() {
            @Override
            public void Canceled(long FileId) {
                endDown((int) FileId);
            }

            @Override
            public void Finished(long FileId, String path) {
                int pos = (int) FileId;
                endDown(pos);
                MaterialLibrary finished = getItem(pos);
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
    public void onBindViewHolder(@NonNull MaterialHolder holder, int position) {
        ((BaseItemClickListener) holder.itemView.getTag()).setPosition(position);
        MaterialLibrary item = mList.get(position);
        holder.mIvIcon.setStrokeColor(lastCheck == position ? colorP : colorN);
        holder.mTvName.setText(item.getName());
        holder.mTvName.setSelected(lastCheck == position);
        GlideUtils.setCover(mRequestManager, holder.mIvIcon, item.getCover(), mRoundedCorner);
        String key = String.valueOf(position);
        holder.mLoadingView.setVisibility(mDownList.contains(key) ? View.VISIBLE : View.GONE);
        holder.mIvFailAgain.setVisibility(!mDownList.contains(key) && mDownFailList.contains(key) ? View.VISIBLE : View.GONE);
    }

    @NonNull
    @Override
    public MaterialHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_anim, parent, false);
        BaseItemClickListener listener = new BaseItemClickListener() {
            @Override
            public void onSingleClick(View v) {
                MaterialLibrary item = getItem(position);
                if (item == null || mDownList.contains(String.valueOf(position))) {
                    return;
                }
                setChecked(position);
                if (isDownloaded(item)) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(position, item);
                    }
                } else {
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
            itemView.findViewById(R.id.tvChangePaint).setVisibility(View.GONE);
        }
    }
}
