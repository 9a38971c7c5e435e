/*
 * Shows a list of stickers whose rows are visible only while the shared progress value mProgress
 * falls inside each sticker's start–end range. The rows are sorted and the checked position is
 * tracked in the inherited lastCheck. addAll replaces the data and the checked index together, and
 * setChecked(StickerInfo) moves the check by sticker id. Each row view owns one click listener,
 * stored as its tag. Binding refreshes that listener's position, and a tap moves the check,
 * redraws every row and reports the position and item to mOnItemClickListener.
 */
package com.dalrivio.publik.adapter;

import com.pelvovik.listener.BaseItemClickListener;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.alvaza.base.lib.ui.ExtTextView;
import com.alvaza.base.lib.utils.LogUtil;
import com.dalrivio.publik.R;
import com.pelvovik.model.StickerInfo;
import com.pelvovik.model.StyleInfo;
import com.pelvovik.utils.net.StickerUtils;
import com.dalrivio.publik.ui.CheckSimpleView;
import com.pelvovik.utils.Utils;
import com.dalrivio.publik.utils.glide.GlideUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StickerAdapter extends BaseScrollAdapter<StickerInfo, StickerAdapter.ViewHolder> {
    private final RequestManager mRequestManager;
    private String TAG = "StickerAdapter";
    private LayoutInflater mLayoutInflater;

    public StickerAdapter(Context context, RequestManager requestManager) {
        list = new ArrayList<>();
        this.mRequestManager = requestManager;

    }

    /**
     * Sorts the caller's list in place by StickerInfo's natural order before copying it, so the
     * caller sees the new order too. A null or empty list leaves the adapter empty, and check is
     * stored without a range test, so a value outside the list simply marks no row.
     */
    public void addAll(List<StickerInfo> list, int check) {
        this.list.clear();
        if (list != null && list.size() > 0) {
            Collections.sort(list);
            this.list.addAll(list);
        }
        lastCheck = check;
        notifyDataSetChanged();

    }

    public int getIndex() {
        return lastCheck;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    /**
     * Finds the sticker's row through Utils.getIndex by id and passes it to the int overload only
     * when it differs from the current check, which avoids a redundant redraw.
     */
    public void setChecked(StickerInfo stickerInfo) {
        int index = Utils.getIndex(list, stickerInfo.getId());
        if (lastCheck != index)
            setChecked(index);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ((ViewClickListener) holder.itemView.getTag()).setPosition(position);
        StickerInfo smartInfo = getItem(position);
        // A style registered under the sticker's styleId supplies the icon; without one the
        // sticker's own icon is loaded.
        StyleInfo styleInfo = StickerUtils.getInstance().getStyleInfo(smartInfo.getStyleId(), null);
        if (styleInfo != null) {
            GlideUtils.setGlideCover(mRequestManager, holder.mIcon, styleInfo.icon);
        } else {
            GlideUtils.setGlideCover(mRequestManager, holder.mIcon, smartInfo.getIcon());
        }
        holder.mImageView.setChecked(position == lastCheck);
        // Both bounds are inclusive: with start 1000 and end 3000 the row shows at mProgress 3000
        // and hides at 3001.
        if (smartInfo.getStart() <= mProgress && smartInfo.getEnd() >= mProgress) {
            holder.mImageView.setBelong(true);
            holder.mImageView.setVisibility(View.VISIBLE);
            holder.mIcon.setVisibility(View.VISIBLE);
        } else {
            holder.mImageView.setVisibility(View.GONE);
            holder.mIcon.setVisibility(View.GONE);
            holder.mImageView.setBelong(false);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflater is taken from the first parent's context and reused for every later row.
        if (null == mLayoutInflater) {
            mLayoutInflater = LayoutInflater.from(parent.getContext());
        }
        View view = mLayoutInflater.inflate(R.layout.vepub_item_mo_layout, parent, false);
        ViewClickListener listener = new ViewClickListener();
        view.setOnClickListener(listener);
        view.setTag(listener);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mIcon;
        CheckSimpleView mImageView;
        ExtTextView edText;

        public ViewHolder(View view) {
            super(view);
            mIcon = view.findViewById(R.id.icon);
            mImageView = view.findViewById(R.id.ivItemImage);
            mImageView.setIsDrawDots(true);
            edText = view.findViewById(R.id.edText);
            edText.setVisibility(View.GONE);
        }

    }


    public class ViewClickListener extends BaseItemClickListener {

        @Override
        public void onSingleClick(View v) {
            LogUtil.i(TAG, "onClick: >>" + position + " " + lastCheck);
            // Only a change of check does anything. notifyDataSetChanged redraws all rows so the
            // old and new rows both update their checked state before the listener is told.
            if (lastCheck != position) {
                lastCheck = position;
                notifyDataSetChanged();
                if (mOnItemClickListener != null)
                    mOnItemClickListener.onItemClick(position, getItem(position));

            }
        }

    }


}
