/*
 * Lists scene pages as rows showing a cover, a two-digit sequence number and the scene duration,
 * with a divider between rows. `addDataList` replaces the pages and clears the selection.
 * `getCurrentScene` returns the page at the inherited `lastCheck`, or null. The row whose position
 * equals `lastCheck` draws its border as selected. A tap on a row passes its position and page to
 * the click listener, and this class itself does not change `lastCheck` on a tap.
 */
package com.pelvovik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.pelvovik.R;
import com.pelvovik.listener.OnItemClickListener;
import com.pelvovik.model.PageInfo;
import com.pelvovik.ui.ExtListItemStyle;
import com.pelvovik.utils.glide.GlideUtils;
import com.alvaza.base.lib.utils.CoreUtils;

import java.util.ArrayList;

/**
 *
 * 媒体目录
 */
public class PageAdapter extends BaseRVAdapter<PageAdapter.MediaHolder> {

    /**
     * The corner radius passed to GlideUtils when each cover is loaded.
     */
    private static final int ROUNDED_CORNER = 10;
    private final ArrayList<PageInfo> mPageList = new ArrayList<>();
    /**
     * 48dp converted to pixels once in the constructor. It is used as both the width and the
     * height of every cover load.
     */
    private final int mSize;
    private final RequestManager mRequestManager;


    public PageAdapter(Context context, RequestManager requestManager) {
        mSize = CoreUtils.dip2px(context, 48);
        this.mRequestManager = requestManager;
    }

    public void addDataList(ArrayList<PageInfo> list) {
        // The selection is reset on every reload, so getCurrentScene returns null until
        // `lastCheck` is set again.
        lastCheck = -1;
        mPageList.clear();
        if (list != null && list.size() > 0)
            mPageList.addAll(list);
        notifyDataSetChanged();
    }

    public PageInfo getCurrentScene() {
        if (lastCheck >= 0 && lastCheck < mPageList.size())
            return mPageList.get(lastCheck);
        return null;
    }

    @Override
    public int getItemCount() {
        return mPageList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull MediaHolder holder, int position) {
        PageInfo info = mPageList.get(position);
        GlideUtils.setCover(mRequestManager, holder.mIvIcon, info.getCover(), false, mSize, mSize, ROUNDED_CORNER);
        // The border is set on every bind because row views are recycled and must drop an old
        // selection.
        holder.mBorder.setSelected(position == lastCheck);
        // Numbers are 1-based and zero-padded below 10: position 0 shows "01", position 11 shows
        // "12".
        int pst = position + 1;
        if (pst < 10) {
            holder.tvCode.setText("0" + pst);
        } else {
            holder.tvCode.setText(String.valueOf(pst));
        }
        // Truncates the duration to one decimal. 3.47 becomes 34.7, which the int cast cuts to 34,
        // and dividing by 10 gives "3.4s". A whole value such as 3 shows "3.0s".
        holder.tvTime.setText(((int) (mPageList.get(position).getScene().getDuration() * 10.0f) / 10.0f) + "s");

        // Hides the divider only under the last row. It is set in both branches so a recycled view
        // gets it back.
        if(position == mPageList.size() - 1){
            holder.imgDivision.setVisibility(View.GONE);
        }else{
            holder.imgDivision.setVisibility(View.VISIBLE);
        }
        // The lambda captures this bind's position and is replaced when the view is bound again.
        holder.itemView.setOnClickListener(view -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(position, mPageList.get(position));
            }
        });
    }

    @NonNull
    @Override
    public MediaHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_scene, parent, false);
        return new MediaHolder(view);
    }

    public static class MediaHolder extends RecyclerView.ViewHolder {
        ExtListItemStyle mBorder;
        ImageView mIvIcon, mIvEdit, imgDivision;
        TextView mTvName, tvCode, tvTime;

        public MediaHolder(View itemView) {
            super(itemView);
            mBorder = itemView.findViewById(R.id.item_border);
            mIvIcon = itemView.findViewById(R.id.iv_cover);
            mIvEdit = itemView.findViewById(R.id.iv_edit);
            mTvName = itemView.findViewById(R.id.tv_name);
            imgDivision = itemView.findViewById(R.id.img_division);
            tvCode = itemView.findViewById(R.id.tv_code);
            tvTime = itemView.findViewById(R.id.tv_time);
        }
    }
}
