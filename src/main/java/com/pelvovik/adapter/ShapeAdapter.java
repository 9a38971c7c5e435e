/*
 * Shows shape icons loaded through Glide and tracks one selection in the inherited lastCheck. The
 * selected icon gets an orange stroke and every other icon a transparent one. Each row view
 * carries one BaseItemClickListener as its tag, created once in onCreateViewHolder.
 * onBindViewHolder updates that listener's position so a recycled view reports the row it now
 * shows. A click on an unselected row moves the selection, notifies mOnItemClickListener and
 * redraws all rows.
 */
package com.pelvovik.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.google.android.material.imageview.ShapeableImageView;
import com.pelvovik.R;
import com.pelvovik.listener.BaseItemClickListener;
import com.pelvovik.model.doodle.ShapeInfo;
import com.pelvovik.utils.Utils;
import com.pelvovik.utils.glide.GlideUtils;

import java.util.ArrayList;

public class ShapeAdapter extends BaseRVAdapter<ShapeAdapter.ShapeHolder> {

    private final Context mContext;
    private final RequestManager mRequestManager;
    private final ArrayList<ShapeInfo> mShapeList = new ArrayList<>();

    public ShapeAdapter(Context context, RequestManager requestManager) {
        mContext = context;
        mRequestManager = requestManager;
    }

    /**
     * Replaces the list and resets the selection to the first entry, even when the new list is
     * empty and so has no rows.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void addAdd(ArrayList<ShapeInfo> list) {
        mShapeList.clear();
        lastCheck = 0;
        if (list != null && list.size() > 0) {
            mShapeList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mShapeList.size();
    }

    @Override
    public void onBindViewHolder(ShapeHolder holder, int position) {
        ((BaseItemClickListener) holder.itemView.getTag()).setPosition(position);
        ShapeInfo shapeInfo = mShapeList.get(position);

        GlideUtils.setCover(mRequestManager, holder.mIvIcon, shapeInfo.getIcon());
        holder.mIvIcon.setStrokeColor(lastCheck == position ?
                AppCompatResources.getColorStateList(mContext, R.color.main_orange) :
                AppCompatResources.getColorStateList(mContext, R.color.transparent));
    }

    @NonNull
    @Override
    public ShapeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shape, parent, false);
        ShapeHolder shapeHolder = new ShapeHolder(itemView);
        BaseItemClickListener baseItemClickListener = new BaseItemClickListener() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onSingleClick(View view) {
                // A click on the row that is already selected does nothing. mOnItemClickListener
                // is called without a null check, so it must be set before any click.
                if (lastCheck != position) {
                    lastCheck = position;
                    mOnItemClickListener.onItemClick(position, mShapeList.get(position));
                    notifyDataSetChanged();
                }
            }
        };
        itemView.setOnClickListener(baseItemClickListener);
        itemView.setTag(baseItemClickListener);
        return shapeHolder;
    }

    public static class ShapeHolder extends RecyclerView.ViewHolder {
        ShapeableImageView mIvIcon;


        public ShapeHolder(View itemView) {
            super(itemView);
            mIvIcon = Utils.$(itemView, R.id.iv_icon);
        }
    }
}
