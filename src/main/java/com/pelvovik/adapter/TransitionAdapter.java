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

import com.alvaza.base.downfile.utils.DownLoadUtils;
import com.alvaza.base.downfile.utils.IDownListener;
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
public class TransitionAdapter extends BaseRVAdapter<TransitionAdapter.TransitionHolder> {

    private final Context mContext;
    private final RequestManager mRequestManager;
    private final ArrayList<TransitionInfo> mList = new ArrayList<>();
    /**
     * 正在下载、下载失败的位置
     */
    private final ArrayList<Integer> mDownList = new ArrayList<>();
    private final ArrayList<Integer> mDownFailList = new ArrayList<>();
    private final ColorStateList colorP;
    private final ColorStateList colorN;
    private final int mRoundedCorner;

    public TransitionAdapter(Context context, RequestManager requestManager) {
        mContext = context;
        mRequestManager = requestManager;
        mRoundedCorner = CoreUtils.dip2px(context, 4.0f);
        colorP = AppCompatResources.getColorStateList(context, R.color.main_orange);
        colorN = AppCompatResources.getColorStateList(context, R.color.transparent);
    }

    /**
     * 本地已有的转场（按下载地址存放）记下本地路径
     *
     * @param check 选中的位置
     */
    @SuppressLint("NotifyDataSetChanged")
    public void addData(ArrayList<TransitionInfo> list, int check) {
        mList.clear();
        mDownList.clear();
        mDownFailList.clear();
        if (list != null) {
            for (TransitionInfo info : list) {
                if (!info.isExistFile() && !TextUtils.isEmpty(info.getUrl())) {
                    String path = getSavePath(info.getUrl());
                    if (PathUtils.fileExists(path)) {
                        info.setLocalPath(path);
                    }
                }
                mList.add(info);
            }
        }
        lastCheck = check;
        notifyDataSetChanged();
    }

    private static String getSavePath(String url) {
        return PathUtils.getFilePath(PathUtils.getRdTransitionPath(), MD5.getMD5(url));
    }

    public TransitionInfo getItem(int position) {
        return position >= 0 && position < mList.size() ? mList.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * @return 这个资源 id 的位置，没有为 -1
     */
    public int getPosition(String resourceId) {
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
        super.setChecked(position);
        startDown(position);
    }

    /**
     * 没下载的转场开始下载
     */
    @SuppressLint("NotifyDataSetChanged")
    public void startDown(int position) {
        TransitionInfo info = getItem(position);
        if (info == null || info.isExistFile() || TextUtils.isEmpty(info.getUrl()) || mDownList.contains(position)) {
            return;
        }
        if (CoreUtils.checkNetworkInfo(mContext) == 0) {
            Utils.autoToastNormal(mContext, R.string.please_check_network);
            return;
        }
        mDownList.add(position);
        mDownFailList.remove(Integer.valueOf(position));
        notifyDataSetChanged();
        String url = info.getUrl();
        DownLoadUtils downLoadUtils = new DownLoadUtils(mContext, position, url, PathUtils.getDownloadZip(url));
        downLoadUtils.setConfig(0, 50, 100);
        downLoadUtils.DownFile(new IDownListener() {
            @Override
            public void Canceled(long fileId) {
                endDown((int) fileId);
            }

            @Override
            public void Finished(long fileId, String path) {
                downFinished((int) fileId, url, path);
            }

            @Override
            public void onProgress(long fileId, int progress) {
            }

            @Override
            public void onFailed(long fileId, int status) {
                mDownFailList.add((int) fileId);
                endDown((int) fileId);
            }
        });
    }

    private void downFinished(int position, String url, String path) {
        TransitionInfo info = getItem(position);
        if (info != null && url.equals(info.getUrl())) {
            String savePath = getSavePath(url);
            try {
                FileUtils.unzip(path, savePath);
                FileUtils.deleteAll(path);
            } catch (IOException e) {
                // Not a zip (a gray mask picture): the file itself is the transition.
                savePath = path;
            }
            info.setLocalPath(savePath);
            if (lastCheck == position && mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(position, info);
            }
        }
        endDown(position);
    }

    @SuppressLint("NotifyDataSetChanged")
    private void endDown(int position) {
        mDownList.remove(Integer.valueOf(position));
        notifyDataSetChanged();
    }

    /**
     * 关闭下载
     */
    public void closeDown() {
        mDownList.clear();
        mDownFailList.clear();
        DownLoadUtils.forceCancelAll();
    }

    @Override
    public void onBindViewHolder(@NonNull TransitionHolder holder, int position) {
        ((BaseItemClickListener) holder.itemView.getTag()).setPosition(position);
        TransitionInfo info = mList.get(position);
        holder.mTvName.setText(info.getName());
        holder.mTvName.setSelected(lastCheck == position);
        holder.mIvIcon.setStrokeColor(lastCheck == position ? colorP : colorN);
        GlideUtils.setCover(mRequestManager, holder.mIvIcon, info.getCover(), mRoundedCorner);
        boolean downing = mDownList.contains(position);
        holder.mLoadingView.setVisibility(downing ? View.VISIBLE : View.GONE);
        holder.mIvFailAgain.setVisibility(!downing && mDownFailList.contains(position) ? View.VISIBLE : View.GONE);
    }

    @NonNull
    @Override
    public TransitionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(
                SdkEntry.getSdkService().getUIConfig().isPad() ? R.layout.item_pad_anim : R.layout.item_anim, parent, false);
        BaseItemClickListener listener = new BaseItemClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (mDownList.contains(position)) {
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
            mIvFailAgain.setVisibility(View.GONE);
            itemView.findViewById(R.id.tvChangePaint).setVisibility(View.GONE);
        }
    }
}
