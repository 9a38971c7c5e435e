/*
 * Feeds a paged grid of template covers plus a footer row from BasePageAdapter. Each cover holder
 * gets two click listeners at creation, one for the tile and one for its delete button. Both are
 * kept in view tags and re-pointed at the current position on every bind. Tile taps are reported
 * only outside edit mode, while delete taps are reported in either mode. The footer shows
 * mLoadingStatue and spans all columns of a staggered grid. Payload rebinds of the footer refresh
 * only its loading state.
 */
package com.pelvovik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.RequestManager;
import com.pelvovik.R;
import com.pelvovik.listener.BaseItemClickListener;
import com.pelvovik.model.template.TemplateShowInfo;
import com.pelvovik.utils.glide.GlideUtils;
import com.alvaza.base.lib.utils.CoreUtils;

import java.util.List;

/**
 * Paged grid of template covers with their names; in edit mode each item shows a delete button.
 */
public class TemplateAdapter extends BasePageAdapter<TemplateShowInfo> {
    private final RequestManager mRequestManager;
    private final int mRoundedCorner;
    private OnItemClickListener mListener;
    /**
     * Read on bind only, so a change shows up on rows as they are next bound.
     */
    private boolean mHideName;
    private boolean mIsEdit;

    public TemplateAdapter(Context context, RequestManager requestManager) {
        mRequestManager = requestManager;
        mRoundedCorner = CoreUtils.dip2px(context, 4f);
    }

    public interface OnItemClickListener {
        void onItemClick(int position, TemplateShowInfo info);

        void onDelete(int position);
    }

    public void setListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public void setHideName(boolean hideName) {
        mHideName = hideName;
    }

    public void setEdit(boolean edit) {
        mIsEdit = edit;
        // A full refresh, so every visible delete button appears or disappears at once.
        notifyDataSetChanged();
    }

    public List<TemplateShowInfo> getList() {
        // Returns the backing list itself, not a copy, so changes to it alter what the adapter
        // shows.
        return mList;
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every type other than TYPE_ITEM gets the footer holder.
        if (viewType != TYPE_ITEM) {
            return createFootHolder(parent);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_template, parent, false);
        TemplateHolder holder = new TemplateHolder(view);
        BaseItemClickListener itemListener = new BaseItemClickListener() {
            @Override
            public void onSingleClick(View v) {
                // In edit mode taps on tiles are ignored. The size check keeps a stale or footer
                // position from being reported.
                if (mListener != null && !mIsEdit && position < mList.size()) {
                    mListener.onItemClick(position, mList.get(position));
                }
            }
        };
        view.setOnClickListener(itemListener);
        view.setTag(itemListener);
        BaseItemClickListener deleteListener = new BaseItemClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Only reports the position. Removing the item is up to the listener.
                if (mListener != null && position < mList.size()) {
                    mListener.onDelete(position);
                }
            }
        };
        holder.mDelete.setOnClickListener(deleteListener);
        holder.mDelete.setTag(deleteListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        if (holder instanceof TemplateHolder) {
            TemplateHolder item = (TemplateHolder) holder;
            ((BaseItemClickListener) item.itemView.getTag()).setPosition(position);
            ((BaseItemClickListener) item.mDelete.getTag()).setPosition(position);
            TemplateShowInfo info = mList.get(position);
            GlideUtils.setCover(mRequestManager, item.mCover, info.getCover(), mRoundedCorner);
            item.mName.setText(info.getName());
            item.mName.setVisibility(mHideName ? View.GONE : View.VISIBLE);
            item.mDelete.setVisibility(mIsEdit ? View.VISIBLE : View.GONE);
        } else if (holder instanceof FootHolder) {
            // The footer spans every column of the grid.
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            // Only staggered grid layout params carry a full-span flag. Other layout managers
            // leave the footer as is.
            if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
            }
            updateFooter((FootHolder) holder, mLoadingStatue);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position, @NonNull List<Object> payloads) {
        // A payload rebind of the footer only refreshes its loading state. Every other case goes
        // to the default handling.
        if (!payloads.isEmpty() && holder instanceof FootHolder) {
            updateFooter((FootHolder) holder, mLoadingStatue);
        } else {
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    static class TemplateHolder extends ItemHolder {
        ImageView mCover;
        TextView mName;
        ImageView mDelete;

        TemplateHolder(View itemView) {
            super(itemView);
            mCover = itemView.findViewById(R.id.icon);
            mName = itemView.findViewById(R.id.tv_name);
            mDelete = itemView.findViewById(R.id.btn_delete);
        }
    }
}
