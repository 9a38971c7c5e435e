/*
 * Shows a list of format strings as a single-choice RecyclerView list, highlighting the row whose
 * index equals the inherited lastCheck. addAll replaces the list and the selected index, then
 * redraws; tapping a row moves the selection to that index, reports it through the inherited click
 * listener, and redraws every row so the previous highlight clears.
 */
package com.dalrivio.lite.demo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrivio.lite.R;
import com.pelvovik.adapter.BaseRVAdapter;

import java.util.ArrayList;

public class FormatAdapter extends BaseRVAdapter<FormatAdapter.FormatHolder> {
    private final Context mContext;
    private final ArrayList<String> mFormatList = new ArrayList<>();

    public FormatAdapter(Context context) {
        mContext = context;
    }

    public void addAll(ArrayList<String> formatList, int lastCheck) {
        mFormatList.clear();
        // A null or empty list leaves the adapter cleared, showing no rows.
        if (null != formatList && formatList.size() > 0) {
            mFormatList.addAll(formatList);
        }
        // The index is not checked against the list, so a value such as -1 with three items
        // highlights no row.
        this.lastCheck = lastCheck;
        notifyDataSetChanged();

    }

    @Override
    public int getItemCount() {
        return mFormatList.size();
    }

    @Override
    public void onBindViewHolder(FormatHolder holder, int position) {
        holder.tvFormat.setText(mFormatList.get(position));
        // The listener is set on every bind, so a recycled holder reports the position it was last
        // bound to.
        holder.tvFormat.setOnClickListener(v -> {
            lastCheck = position;
            mOnItemClickListener.onItemClick(position, null);
            notifyDataSetChanged();
        });
        // Both branches reset background and selected state, so a recycled view never keeps
        // another row's highlight.
        if (lastCheck == position) {
            holder.tvFormat.setBackground(mContext.getResources().getDrawable(R.drawable.vepub_format_text_bg_orange));
            holder.tvFormat.setSelected(true);
        } else {
            holder.tvFormat.setBackground(mContext.getResources().getDrawable(R.drawable.vepub_format_text_bg_transparent));
            holder.tvFormat.setSelected(false);
        }
    }

    @Override
    @NonNull
    public FormatHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int position) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_format_layout, viewGroup, false);
        return new FormatHolder(view);
    }

    public static class FormatHolder extends RecyclerView.ViewHolder {
        TextView tvFormat;

        public FormatHolder(View itemView) {
            super(itemView);
            tvFormat = itemView.findViewById(R.id.tvFormat);
        }
    }
}
