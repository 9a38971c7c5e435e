/*
 * Holds a list of downloadable items plus two lists of positions: those downloading and those
 * whose last download failed. Subclasses show both through bindDownState. download marks a
 * position as downloading and clears its failure, then runs a DownLoadUtils. Canceled ends the
 * download, onFailed marks a failure and ends it, and Finished hands off to onDownFinished.
 */
package com.pelvovik.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.base.downfile.utils.DownLoadUtils;
import com.alvaza.base.downfile.utils.IDownListener;
import com.bumptech.glide.RequestManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 按需下载的列表适配器基类：列表与条目、正在下载与下载失败的位置、DownLoadUtils 的回调
 * （取消、失败结束这一项的下载，完成交给 onDownFinished）
 */
public abstract class BaseDownloadAdapter<T, VH extends RecyclerView.ViewHolder> extends BaseRVAdapter<VH> {
    /**
     * BooksStyleAdapter ignores new downloads once this many are running.
     */
    protected static final int MAX_DOWN = 10;

    protected final Context mContext;
    protected final RequestManager mRequestManager;
    protected final ArrayList<T> mList = new ArrayList<>();
    /**
     * 正在下载、下载失败的位置
     */
    protected final ArrayList<Integer> mDownList = new ArrayList<>();
    protected final ArrayList<Integer> mDownFailList = new ArrayList<>();

    protected BaseDownloadAdapter(Context context, RequestManager requestManager) {
        mContext = context;
        mRequestManager = requestManager;
    }

    /**
     * Replaces the list and checks the given position (-1: none).
     */
    @SuppressLint("NotifyDataSetChanged")
    public void addAll(List<T> list, int checked) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        // The check is set directly, so the new list and its checked row are drawn by a single
        // full rebind.
        lastCheck = checked;
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        // Out-of-range positions, such as -1 or the list size, give null instead of throwing.
        return position >= 0 && position < mList.size() ? mList.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * 选中这一项并回调
     */
    protected void select(int position) {
        setChecked(position);
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(position, getItem(position));
        }
    }

    /**
     * 停掉下载（DownLoadUtils 一次停掉所有下载）
     */
    public void closeDown() {
        mDownList.clear();
        mDownFailList.clear();
        // Clearing both lists drops every loading and retry mark along with the cancelled
        // downloads.
        DownLoadUtils.forceCancelAll();
    }

    /**
     * Downloads the item of this position: it is downloading until Canceled or onFailed (which
     * also marks it failed) ends it; Finished goes to onDownFinished with the item as it was.
     */
    protected void download(int position, T item, DownLoadUtils downLoadUtils) {
        mDownList.add(position);
        // Integer.valueOf makes remove drop the value position; remove(int) would drop the element
        // at that index instead.
        mDownFailList.remove(Integer.valueOf(position));
        notifyItemChanged(position);
        // The callbacks use the position and item captured here.
        downLoadUtils.DownFile(new IDownListener() {
            @Override
            public void Canceled(long fileId) {
                endDown(position);
            }

            @Override
            public void Finished(long fileId, String path) {
                // Finished does not end the downloading state itself; onDownFinished has to call
                // endDown, as BooksStyleAdapter does, or the loading view stays.
                onDownFinished(position, item, path);
            }

            @Override
            public void onProgress(long fileId, int progress) {
            }

            @Override
            public void onFailed(long fileId, int status) {
                Log.e(TAG, "onFailed: " + fileId + " " + status);
                // The contains check keeps a position from being listed twice after repeated
                // failures.
                if (!mDownFailList.contains(position)) {
                    mDownFailList.add(position);
                }
                endDown(position);
            }
        });
    }

    /**
     * 下载完成时仍选中的一项再回调一次
     */
    protected void reportIfChecked(int position) {
        T item = getItem(position);
        // Reports only when the finished position is still the checked one, for example when the
        // user clicked the item before it was downloaded and has not picked another since.
        if (lastCheck == position && item != null && mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(position, item);
        }
    }

    /**
     * 下载中显示 loading，下载失败（不在下载）显示重试
     */
    protected void bindDownState(int position, View loading, View failAgain) {
        boolean downing = mDownList.contains(position);
        loading.setVisibility(downing ? View.VISIBLE : View.GONE);
        // A failure mark is hidden while the position is downloading again, so loading and retry
        // are never shown together.
        failAgain.setVisibility(!downing && mDownFailList.contains(position) ? View.VISIBLE : View.GONE);
    }

    protected abstract void onDownFinished(int position, T item, String path);

    protected void endDown(int position) {
        mDownList.remove(Integer.valueOf(position));
        notifyItemChanged(position);
    }
}
