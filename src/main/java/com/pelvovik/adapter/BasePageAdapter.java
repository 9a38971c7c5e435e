/*
 * Base for paged lists whose RecyclerView shows every element of mList followed by one footer row,
 * so the count is always one more than the list size and the footer sits at index mList.size().
 * updateFooter maps the FootLoading state onto the footer's spinner and prompt: load more, loading
 * or reached bottom. Appending uses a range insert plus a payload-only footer refresh when items
 * already exist, while a first page or a full replacement rebinds everything.
 */
package com.pelvovik.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrivio.lite.R;
import com.pelvovik.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public abstract class BasePageAdapter<T> extends BaseRVAdapter<BasePageAdapter.ItemHolder> {
    /**
     * Payload sent with footer-only changes so a bind can refresh just the footer.
     */
    protected static final int REFRESH_FOOT = 3;
    protected static final int TYPE_FOOTER = 0x1;
    protected static final int TYPE_ITEM = 0x0;
    protected FootLoading mLoadingStatue = FootLoading.LOADING;
    protected List<T> mList = new ArrayList<>(8);

    /**
     * 数据末尾追加数据
     */
    public void addList(List<T> mList, FootLoading loadingStatue) {
        // With 10 items the footer is at 10; appending 5 inserts the range starting at 10, and
        // setLoadingStatue then refreshes the footer now at 15. An empty list instead gets a full
        // rebind, which also redraws the footer.
        int start = this.mList.size();
        this.mList.addAll(mList);
        if (start > 0) {
            notifyItemRangeInserted(start, mList.size());
            setLoadingStatue(loadingStatue);
        } else {
            mLoadingStatue = loadingStatue;
            notifyDataSetChanged();
        }
    }

    public FootHolder createFootHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.velite_item_foot, parent, false);
        return new FootHolder(view);
    }

    @Override
    public int getItemCount() {
        return mList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is always the footer, including position 0 when mList is empty.
        if (position + 1 >= getItemCount()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    public void setList(List<T> mList, FootLoading loadingStatue) {
        mLoadingStatue = loadingStatue;
        // Keeps the caller's list itself, so later addList calls append to it.
        this.mList = mList;
        notifyDataSetChanged();
    }

    public void setLoadingStatue(FootLoading loadingStatue) {
        mLoadingStatue = loadingStatue;
        // mList.size() is the footer's index.
        notifyItemChanged(mList.size(), REFRESH_FOOT);
    }

    /**
     * 改变底部提示的状态
     */
    public void updateFooter(FootHolder holder, FootLoading loadingStatue) {
        // Any other state, including null, leaves the footer as it was.
        if (loadingStatue == FootLoading.LOADING) {
            holder.mLoading.setVisibility(View.VISIBLE);
            holder.mTvPrompt.setText(R.string.up_load_more);
        } else if (loadingStatue == FootLoading.LOADING_ING) {
            holder.mLoading.setVisibility(View.VISIBLE);
            holder.mTvPrompt.setText(R.string.loading);
        } else if (loadingStatue == FootLoading.LOADING_NO) {
            holder.mLoading.setVisibility(View.GONE);
            holder.mTvPrompt.setText(R.string.already_bottom);
        }
    }

    public enum FootLoading {
        LOADING,
        LOADING_ING,
        LOADING_NO
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {
        public ItemHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public static class FootHolder extends ItemHolder {
        TextView mTvPrompt; // 提示
        ProgressBar mLoading;

        public FootHolder(View itemView) {
            super(itemView);
            mTvPrompt = (TextView) Utils.$(itemView, R.id.tv_prompt);
            mLoading = (ProgressBar) Utils.$(itemView, R.id.progress);
        }
    }


}
