/*
 * Shows a list of category names with a single highlighted row, tracked by lastCheck. Tapping a
 * row moves the highlight to it, tells the click listener with the row position and null data, and
 * redraws every row so the old highlight is cleared.
 */
package com.pelvovik.demo.textToSpeech.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvovik.R;
import com.pelvovik.adapter.BaseRVAdapter;
import com.pelvovik.listener.OnItemClickListener;
import com.pelvovik.model.ISortApi;

import java.util.ArrayList;

public class TTSSortAdapter extends BaseRVAdapter<TTSSortAdapter.SortHolder> {
    private ArrayList<ISortApi> mSortApis = new ArrayList<>();

    /**
     * Appends rather than replaces, so index refers to the combined list. For example, 2 existing
     * rows plus 3 new ones give 5 rows, and index 4 checks the last one.
     */
    public void addAll(ArrayList<ISortApi> list, int index) {
        mSortApis.addAll(list);
        lastCheck = index;
        notifyDataSetChanged();
    }

    /**
     * The context is not kept.
     */
    public TTSSortAdapter(Context context) {
    }

    @Override
    public int getItemCount() {
        return mSortApis.size();
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public class SortHolder extends RecyclerView.ViewHolder {
        LinearLayout mLlSort;
        TextView mTvName;
        ImageView mIvIcon;

        public SortHolder(@NonNull View itemView) {
            super(itemView);
            mLlSort = itemView.findViewById(R.id.ll_sort);
            mTvName = itemView.findViewById(R.id.tv_name);
            mIvIcon = itemView.findViewById(R.id.iv_icon);
        }
    }

    @NonNull
    @Override
    public SortHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tts_item_sort_layout, parent, false);
        return new SortHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SortHolder holder, int position) {
        ISortApi sortApi = mSortApis.get(position);
        holder.mTvName.setText(sortApi.getName());
        // Both states are set explicitly because recycled views carry the previous row's state.
        if (lastCheck == position) {
            holder.mTvName.setSelected(true);
            holder.mIvIcon.setSelected(true);
            holder.mIvIcon.setVisibility(View.VISIBLE);
        } else {
            holder.mTvName.setSelected(false);
            holder.mIvIcon.setSelected(false);
            // INVISIBLE keeps the icon's space so names stay aligned whether or not the row is
            // selected.
            holder.mIvIcon.setVisibility(View.INVISIBLE);
        }
        holder.mLlSort.setOnClickListener(view -> {
            // The position captured at bind time becomes the checked row before the listener runs,
            // so the listener already sees the new lastCheck.
            lastCheck = position;
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(position, null);
            }
            // A full refresh is needed to unhighlight the previously checked row as well as mark
            // this one.
            notifyDataSetChanged();
        });
    }
}
