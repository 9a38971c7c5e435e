/*
 * Shows music categories as tiles with an icon and a menu name, and keeps the checked index in the
 * inherited lastCheck. addAll replaces the whole list and sets that index in one step. get returns
 * any entry by position and getItem returns the checked one, both giving null outside the list.
 * Tapping a tile's icon passes its position and category to the item click listener but does not
 * change lastCheck here.
 */
package com.dalrivio.lite.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.google.android.material.imageview.ShapeableImageView;
import com.dalrivio.lite.R;
import com.pelvovik.adapter.BaseRVAdapter;
import com.dalrivio.publik.model.IMusicApi;
import com.dalrivio.publik.utils.glide.GlideUtils;

import java.util.ArrayList;

public class MusicSortAdapter extends BaseRVAdapter<MusicSortAdapter.SortHolder> {


    /**
     * Final, and filled only through addAll, which copies the caller's entries into it.
     */
    private final ArrayList<IMusicApi> mIMusicApis = new ArrayList<>();
    private Context mContext;
    private final RequestManager mRequestManager;

    public MusicSortAdapter(RequestManager requestManager, Context context) {
        mContext = context;
        mRequestManager = requestManager;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void addAll(ArrayList<IMusicApi> iMusicApis, int position) {
        mIMusicApis.clear();
        if (iMusicApis != null && iMusicApis.size() > 0) {
            mIMusicApis.addAll(iMusicApis);
        }
        lastCheck = position;
        notifyDataSetChanged();
    }

    public IMusicApi get(int position) {
        if ((position < 0) || (position >= mIMusicApis.size())) {
            return null;
        }
        return mIMusicApis.get(position);
    }

    /**
     * Returns null when no valid entry is checked, for example when lastCheck is -1 or past the
     * end of the list.
     */
    public IMusicApi getItem() {
        if ((lastCheck < 0) || (lastCheck >= mIMusicApis.size())) {
            return null;
        }
        return mIMusicApis.get(lastCheck);
    }

    @Override
    public int getItemCount() {
        return mIMusicApis.size();
    }

    public static class SortHolder extends RecyclerView.ViewHolder {

        private final ShapeableImageView mSrc;
        private final TextView mTvName;

        public SortHolder(@NonNull View itemView) {
            super(itemView);
            mSrc = itemView.findViewById(R.id.icon);
            mTvName = itemView.findViewById(R.id.tv_name);
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setLastCheck(int position) {
        lastCheck = position;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public SortHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_music_sort_layout, parent, false);
        return new SortHolder(inflate);
    }

    @Override
    public void onBindViewHolder(SortHolder holder, int position) {
        holder.mTvName.setText(mIMusicApis.get(position).getMenu());
        GlideUtils.setCover(mRequestManager, holder.mSrc, mIMusicApis.get(position).getIcon(),0);
        // A new listener is attached on every bind and captures the position bound at that time.
        holder.mSrc.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(position, mIMusicApis.get(position));
            }
        });
    }
}
