/*
 * Shows covers with optional captions, outlines the checked item in orange and marks its caption
 * selected. The adapter holds one checked position, set by addCoverData, setChecked or a click. A
 * click on the image or on the whole row goes through onClickItem, which moves the check and calls
 * the listener with a null item. Position 0 always shows a fixed gray drawable and ignores its
 * cover path.
 */
package com.pelvovik.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.google.android.material.imageview.ShapeableImageView;
import com.pelvovik.R;
import com.pelvovik.model.CoverInfo;
import com.pelvovik.utils.glide.GlideUtils;

import java.util.ArrayList;

public class ImageTextAdapter extends BaseRVAdapter<ImageTextAdapter.ImageHolder> {
    private boolean mHideText = false;
    private final ArrayList<CoverInfo> mCoverData = new ArrayList<>();
    private RequestManager mRequestManager;
    /**
     * Time of the last accepted click, used to ignore clicks that come less than 600 ms later.
     */
    private long mLastClickTime = 0;
    private final ColorStateList colorP;
    private final ColorStateList colorN;

    public ImageTextAdapter(Context context, RequestManager requestManager) {
        mRequestManager = requestManager;
        // Both stroke colours are resolved once here and then reused on every bind.
        colorP = AppCompatResources.getColorStateList(context, R.color.main_orange);
        colorN = AppCompatResources.getColorStateList(context, R.color.transparent);
    }

    public void addCoverData(ArrayList<CoverInfo> data, int checkPosition) {
        mCoverData.clear();
        if (data != null && data.size() > 0) {
            mCoverData.addAll(data);
        }
        lastCheck = checkPosition;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mCoverData.size();
    }

    @Override
    public void setChecked(int checkPosition) {
        lastCheck = checkPosition;
        notifyDataSetChanged();
    }

    /**
     * This does not redraw anything, so the new setting applies only as items are bound again.
     */
    public void setHideText(boolean hideText) {
        this.mHideText = hideText;
    }

    @Override
    public void onBindViewHolder(ImageHolder holder, int position) {
        CoverInfo coverInfo = mCoverData.get(position);
        holder.mImageView2.setStrokeColor(lastCheck == position ? colorP : colorN);
        if (position == 0)
            GlideUtils.setCover(mRequestManager, holder.mImageView2, R.drawable.none_gray, 0);
        else
            GlideUtils.setCover(mRequestManager, holder.mImageView2, coverInfo.getPath());
        // The lambdas capture the position at bind time, and notifyDataSetChanged rebinds every
        // item, which refreshes it.
        holder.mImageView2.setOnClickListener(v -> onClickItem(position));
        if (!mHideText && !TextUtils.isEmpty(coverInfo.getName())) {
            holder.mText.setVisibility(View.VISIBLE);
            holder.mText.setText(coverInfo.getName());
        } else
            holder.mText.setVisibility(View.GONE);
        holder.mText.setSelected(lastCheck == position);
        holder.itemView.setOnClickListener(v -> onClickItem(position));
    }

    /**
     * With no listener set, a click does nothing, and the check does not move either. Example:
     * clicks at 1000 ms and 1500 ms accept only the first, since 500 is not above 600.
     */
    private void onClickItem(int position) {
        if (mOnItemClickListener != null) {
            if (System.currentTimeMillis() - mLastClickTime > 600) {
                setChecked(position);
                mOnItemClickListener.onItemClick(position, null);
                mLastClickTime = System.currentTimeMillis();
            }
        }

    }

    @NonNull
    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image_text, parent, false);
        return new ImageHolder(itemView);
    }

    public class ImageHolder extends RecyclerView.ViewHolder {
        TextView mText;
        ShapeableImageView mImageView2;

        public ImageHolder(View itemView) {
            super(itemView);
            mText = (TextView) itemView.findViewById(R.id.tvItemCaption);
            mImageView2 = (ShapeableImageView) itemView.findViewById(R.id.ivItemImage2);
        }
    }
}
