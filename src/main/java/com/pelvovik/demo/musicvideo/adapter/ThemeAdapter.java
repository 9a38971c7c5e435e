/*
 * Shows each ThemeInfo cover in an item_music_video_theme row and marks one row as selected. The
 * selected index is BaseRVAdapter's lastCheck; a tap passes it to setChecked and then hands the
 * theme to mOnItemClickListener. Binding marks the row whose position equals lastCheck.
 */
package com.pelvovik.demo.musicvideo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.pelvovik.R;
import com.pelvovik.adapter.BaseRVAdapter;
import com.pelvovik.demo.musicvideo.mode.ThemeInfo;
import com.pelvovik.utils.glide.GlideUtils;

import java.util.ArrayList;

/**
 * 主题列表：封面，点选的项带选中框
 */
public class ThemeAdapter extends BaseRVAdapter<ThemeAdapter.ThemeHolder> {
    private final Context mContext;
    private final RequestManager mRequestManager;
    private final ArrayList<ThemeInfo> mList = new ArrayList<>();

    public ThemeAdapter(Context context, RequestManager requestManager) {
        mContext = context;
        mRequestManager = requestManager;
    }

    /**
     * Replaces all themes; list must not be null, or addAll throws.
     */
    public void andThemeList(ArrayList<ThemeInfo> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ThemeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ThemeHolder(LayoutInflater.from(mContext).inflate(R.layout.item_music_video_theme, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ThemeHolder holder, int position) {
        ThemeInfo info = mList.get(position);
        GlideUtils.setCover(mRequestManager, holder.mIvCover, info.getmCover());
        holder.itemView.setSelected(position == lastCheck);
        holder.itemView.setOnClickListener(v -> {
            // The position is read at tap time rather than bind time, so it stays correct after
            // rows shift without a rebind.
            int index = holder.getAdapterPosition();
            setChecked(index);
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(index, mList.get(index));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class ThemeHolder extends RecyclerView.ViewHolder {
        final ImageView mIvCover;

        ThemeHolder(@NonNull View itemView) {
            super(itemView);
            mIvCover = itemView.findViewById(R.id.ivCover);
        }
    }
}
