/*
 * Feeds a RecyclerView with collage media thumbnails and shows or hides two companion text views
 * depending on whether there are any items. The adapter keeps its own copy of the items. addAll
 * replaces the items and the checked index. onBindViewHolder draws each cover with Glide and shows
 * only the items whose start–end range covers the inherited mProgress value. A click goes to a
 * per-row ViewClickListener, which moves the inherited lastCheck and passes the item to
 * mOnItemClickListener.
 */
package com.dalrivio.publik.adapter;

import com.pelvovik.listener.BaseItemClickListener;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.alvaza.base.lib.utils.LogUtil;
import com.dalrivio.publik.R;
import com.pelvovik.model.CollageInfo;
import com.dalrivio.publik.ui.CheckSimpleView;
import com.pelvovik.utils.Utils;
import com.dalrivio.publik.utils.glide.GlideUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 媒体编辑界面 适配器
 */
public class CollageAdapter extends BaseScrollAdapter<CollageInfo, CollageAdapter.ViewHolder> {
    private String TAG = "CollageAdapter";
    private LayoutInflater mLayoutInflater;
    private RequestManager mRequestManager;
    private TextView tvAdded;
    private TextView tvTitle;

    /**
     * 媒体编辑界面 适配器构造
     *
     * @param requestManager glide 请求管理者
     * @param view           添加按钮 或者 展示文本框
     * @param list           数据
     */

    public CollageAdapter(RequestManager requestManager, TextView view, List<CollageInfo> list) {
        // The caller's list is copied here, so later changes to it only reach the adapter through
        // addAll.
        this.tvAdded = view;
        mRequestManager = requestManager;
        this.list = new ArrayList<>();
        this.list.addAll(list);
    }

    /**
     * Replaces every item and sets currentIndex as the checked row without a range check. A
     * non-empty list is sorted in place by CollageInfo's natural order, so the caller's list is
     * reordered too. A null or empty list leaves the adapter empty, hides tvAdded and shows the
     * title view if one was set.
     */
    public void addAll(List<CollageInfo> data, int currentIndex) {
        list.clear();
        mBackup.clear();

        if (data != null && data.size() > 0) {
            Collections.sort(data);
            tvAdded.setVisibility(View.VISIBLE);
            // tvTitle stays null until setTitleView is called, which is why both branches check
            // it.
            if (tvTitle != null)
                tvTitle.setVisibility(View.GONE);

            list.addAll(data);
        } else {
            tvAdded.setVisibility(View.GONE);
            if (tvTitle != null)
                tvTitle.setVisibility(View.VISIBLE);

        }
        this.lastCheck = currentIndex;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public void setChecked(int index) {
        lastCheck = index;
        notifyDataSetChanged();
    }

    /**
     * 展示文本框
     *
     * @param tvTitle 展示文本框
     */
    public void setTitleView(TextView tvTitle) {
        this.tvTitle = tvTitle;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The listener was stored as the item view's tag in onCreateViewHolder, and recycled rows
        // keep it, so its position must be refreshed on every bind.
        ViewClickListener listener =
                (ViewClickListener) holder.itemView.getTag();
        listener.setPosition(position);

        CollageInfo item = getItem(position);
        GlideUtils.setCover(mRequestManager, holder.mImageView,
                item.getMediaObject().getMediaPath());
        holder.mImageView.setChecked(position == lastCheck);

        // Both ends are inclusive. With start 1000, end 3000 and progress 3000 the thumbnail is
        // shown and marked as belonging; with progress 3001 it is hidden.
        if (item.getStart() <= mProgress && item.getEnd() >= mProgress) {
            holder.mImageView.setBelong(true);
            holder.mImageView.setVisibility(View.VISIBLE);
        } else {
            holder.mImageView.setBelong(false);
            holder.mImageView.setVisibility(View.GONE);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflater is created once, from the context of the first parent that asks for a row.
        if (mLayoutInflater == null)
            mLayoutInflater = LayoutInflater.from(parent.getContext());
        View view = mLayoutInflater.inflate(R.layout.vepub_item_mo_layout, parent, false);
        ViewClickListener listener = new ViewClickListener();
        view.setOnClickListener(listener);
        view.setTag(listener);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        CheckSimpleView mImageView;

        public ViewHolder(View itemView) {
            super(itemView);
            mImageView = itemView.findViewById(R.id.ivItemImage);
            View edText = itemView.findViewById(R.id.edText);
            // The edit text in this row layout is always hidden by this adapter.
            edText.setVisibility(View.GONE);
        }
    }

    /**
     * 更新选中项
     *
     * @param info 选中项数据
     */
    public void setChecked(CollageInfo info) {
        // Looks the item up by id and redraws the list only when that index differs from the
        // current check.
        int index = Utils.getIndex(list, info.getId());
        if (lastCheck != index) {
            setChecked(index);
        }
    }

    public class ViewClickListener extends BaseItemClickListener {
        @Override
        public void onSingleClick(View v) {
            LogUtil.i(TAG, "onClick: >>" + position + " " + lastCheck);

            // A click on the row that is already checked is ignored unless enableRepeatClick is
            // set.
            if (enableRepeatClick || lastCheck != position) {
                lastCheck = position;
                notifyDataSetChanged();
                if (null != mOnItemClickListener) {
                    mOnItemClickListener.onItemClick(position, getItem(position));
                }
            }
        }
    }
}
