/*
 * Shows a list of particle effects, each a cover image drawn checked when its position equals the
 * inherited lastCheck. update swaps in a new list and selection. Each item view gets one click
 * listener at creation, kept in its tag and given the row position on every bind. On a tap the
 * listener moves lastCheck, redraws and reports to the inherited item listener, while re-tapping
 * the selected row does nothing.
 */
package com.dalrivio.camera.adapter;

import com.pelvovik.listener.BaseItemClickListener;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.dalrivio.camera.R;
import com.pelvovik.adapter.BaseRVAdapter;
import com.dalrivio.camera.model.ParticleInfo;
import com.pelvovik.ui.ExtRoundRectSimpleDraweeView;
import com.dalrivio.camera.ui.RoundProgressBar;
import com.dalrivio.camera.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public class ParticleAdapter extends BaseRVAdapter<ParticleAdapter.ViewHolder> {
    private List<ParticleInfo> mList;
    private LayoutInflater mLayoutInflater;
    private final RequestManager mRequestManager;

    public ParticleAdapter(RequestManager requestManager) {
        mRequestManager = requestManager;
        mList = new ArrayList<>();
    }

    private ParticleInfo getItem(int position) {
        return mList.get(position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    /**
     * Keeps the caller's list object itself rather than a copy, so it must not be null
     * (getItemCount calls size on it), and later changes to it show after the next notify.
     */
    public void update(List<ParticleInfo> list, int index) {
        mList = list;
        lastCheck = index;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        ((ViewClickListener) holder.itemView.getTag()).setPosition(position);
        ParticleInfo item = getItem(position);
        holder.mText.setText(item.getName());
        GlideUtils.setCover(mRequestManager, holder.mImageView2, item.getCover());
        // The download indicator is hidden on every row; the progress views are looked up but not
        // changed here.
        holder.ivDown.setVisibility(View.GONE);
        // With lastCheck of -1, or any index past the end, no row is drawn checked.
        holder.mImageView2.setChecked(lastCheck == position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflater is taken from the first parent's context and reused for later rows.
        if (mLayoutInflater == null) {
            mLayoutInflater = LayoutInflater.from(parent.getContext());
        }

        View itemView = mLayoutInflater.inflate(R.layout.vecamera_fresco_list_item, parent, false);

        // Keeping the listener in the view's tag lets onBindViewHolder update the position it
        // reports when the view is recycled for another row.
        ViewClickListener listener = new ViewClickListener();
        itemView.setOnClickListener(listener);
        itemView.setTag(listener);

        return new ViewHolder(itemView);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView mText;
        ExtRoundRectSimpleDraweeView mImageView2;
        RoundProgressBar mProgressBar;
        View progressLayout;
        View ivDown;

        public ViewHolder(View itemView) {
            super(itemView);
            mText = itemView.findViewById(R.id.tvItemCaption);
            // The caption is hidden once here, so the name set in onBindViewHolder isn't shown
            // unless something else makes it visible.
            mText.setVisibility(View.GONE);

            mImageView2 = itemView.findViewById(R.id.ivItemImage2);
            mProgressBar = itemView.findViewById(R.id.progressBar);
            progressLayout = itemView.findViewById(R.id.progressLayout);
            ivDown = itemView.findViewById(R.id.ivDown);
        }
    }


    public class ViewClickListener extends BaseItemClickListener {
        @Override
        public void onSingleClick(View v) {
            // The full redraw clears the old check mark and draws the new one before the listener
            // gets the new position and item.
            if (lastCheck != position) {
                lastCheck = position;
                notifyDataSetChanged();
                if (mOnItemClickListener != null)
                    mOnItemClickListener.onItemClick(position, getItem(position));
            }
        }
    }
}
