/*
 * Shows a list of IMusicApi entries as cells with an icon and a label, loading each icon through
 * GlideUtils with the RequestManager passed in. addAll replaces the whole list and resets the
 * inherited lastCheck index, and setCheck moves that index; both redraw every row. A tap on a
 * cell's image goes to the inherited item listener with the position and the item.
 */
package com.dalrivio.publik.adapter;

import com.pelvovik.adapter.BaseRVAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.google.android.material.imageview.ShapeableImageView;
import com.dalrivio.publik.R;
import com.dalrivio.publik.model.IMusicApi;
import com.dalrivio.publik.utils.glide.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public class MusicSortAdapter extends BaseRVAdapter<MusicSortAdapter.ImageHolder> {
    private final RequestManager mRequestManager;
    /**
     * Owned by the adapter: addAll copies the entries into this list instead of keeping the
     * caller's list.
     */
    private ArrayList<IMusicApi> mList = new ArrayList<>();
    private Context mContext;

    public MusicSortAdapter(Context context, RequestManager requestManager) {
        this.mRequestManager = requestManager;
        this.mContext = context;
    }


    private IMusicApi getItem(int position) {
        return mList.get(position);
    }

    /**
     * Null or empty input just clears the list, so no rows are shown; pos becomes the checked
     * index either way.
     */
    public void addAll(ArrayList<IMusicApi> list, int pos) {
        mList.clear();
        if (list != null && list.size() > 0) {
            mList.addAll(list);
        }
        lastCheck = pos;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void setCheck(int pos) {
        lastCheck = pos;
        notifyDataSetChanged();
    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the Context given to the constructor, not the parent's context.
        LayoutInflater mLayoutInflater = LayoutInflater.from(mContext);
        View view = mLayoutInflater.inflate(R.layout.vepub_music_sort_layout, parent, false);
        return new ImageHolder(view);
    }

    @Override
    public void onBindViewHolder(ImageHolder holder, int i) {
        IMusicApi info = getItem(i);

        GlideUtils.setCover(mRequestManager, holder.mImage, info.getIcon());
        holder.mName.setText(info.getMenu());
        // Only the image is clickable, and the captured i is the position at the time of binding.
        holder.mImage.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(i, getItem(i));
            }
        });
    }


    @Override
    public void onBindViewHolder(ImageHolder holder, int position, List<java.lang.Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        // A non-empty payload skips the full rebind here, so only the superclass handles it.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        }
    }

    public class ImageHolder extends RecyclerView.ViewHolder {
        private ShapeableImageView mImage;
        private TextView mName;

        public ImageHolder(View itemView) {
            super(itemView);
            mImage = itemView.findViewById(R.id.iv_icon);
            mName = itemView.findViewById(R.id.tv_name);
        }
    }
}
