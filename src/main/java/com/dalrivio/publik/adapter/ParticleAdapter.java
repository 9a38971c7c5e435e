/*
 * Turns a list of ParticleInfo into a single-choice strip of cover thumbnails, with the inherited
 * lastCheck index marking the chosen one. Each row view carries its own ViewClickListener as its
 * tag. Binding gives that listener the row's current position, and a tap on an unselected row
 * moves lastCheck, redraws everything and reports the position and item to the inherited listener.
 * update swaps in a new list and a new selection together.
 */
package com.dalrivio.publik.adapter;

import com.pelvovik.listener.BaseItemClickListener;

import com.pelvovik.adapter.BaseRVAdapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.dalrivio.publik.R;
import com.dalrivio.publik.model.particle.ParticleInfo;
import com.pelvovik.ui.ExtRoundRectSimpleDraweeView;
import com.dalrivio.camera.ui.RoundProgressBar;
import com.pelvovik.utils.Utils;
import com.dalrivio.publik.utils.glide.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public class ParticleAdapter extends BaseRVAdapter<ParticleAdapter.ViewHolder> {
    private final RequestManager mRequestManager;
    /**
     * Holds the very list that update passed in, not a copy, so the caller's later edits appear
     * after the next refresh.
     */
    private List<ParticleInfo> mList;
    private LayoutInflater mLayoutInflater;

    public ParticleAdapter(RequestManager requestManager) {
        mList = new ArrayList<>();
        this.mRequestManager = requestManager;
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
        // There is one layout for every row, so any holder can be recycled for any position.
        return 0;
    }

    public void update(List<ParticleInfo> list, int select) {
        mList = list;
        lastCheck = select;
        notifyDataSetChanged();
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ((ViewClickListener) holder.itemView.getTag()).setPosition(position);
        ParticleInfo flowerInfo = getItem(position);
        // The caption is filled in but stays hidden, because the holder hides it when it is
        // created.
        holder.mText.setText(flowerInfo.getName());
        GlideUtils.setCover(mRequestManager, holder.mImageView2, flowerInfo.getCover());
        holder.ivDown.setVisibility(View.GONE);

        // Only the row whose position equals lastCheck is checked, so after a tap every other row
        // unchecks during the full refresh.
        holder.mImageView2.setChecked(lastCheck == position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Created once from the first parent's context and reused for all later rows.
        if (mLayoutInflater == null) {
            mLayoutInflater = LayoutInflater.from(parent.getContext());
        }
        View view;
        view = mLayoutInflater.inflate(R.layout.vepub_fresco_list_item, parent, false);
        ViewClickListener viewClickListener = new ViewClickListener();
        view.setOnClickListener(viewClickListener);
        // The tag lets onBindViewHolder reach this listener when the view is recycled for another
        // position.
        view.setTag(viewClickListener);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView mText;
        ExtRoundRectSimpleDraweeView mImageView2;
        RoundProgressBar mProgressBar;
        View progressLayout;
        View ivDown;

        public ViewHolder(View itemView) {
            super(itemView);

            mText = (TextView) itemView.findViewById(R.id.tvItemCaption);
            mText.setVisibility(View.GONE);
            mImageView2 = (ExtRoundRectSimpleDraweeView) itemView.findViewById(R.id.ivItemImage2);
            mProgressBar = (RoundProgressBar) Utils.$(itemView, R.id.progressBar);
            progressLayout = itemView.findViewById(R.id.progressLayout);
            ivDown = itemView.findViewById(R.id.ivDown);
        }
    }

    public class ViewClickListener extends BaseItemClickListener {
        @Override
        public void onSingleClick(View v) {
            // A tap on the row that is already chosen does nothing and never reaches the listener.
            if (lastCheck != position) {
                lastCheck = position;
                notifyDataSetChanged();
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position, getItem(position));
                }
            }
        }
    }
}
