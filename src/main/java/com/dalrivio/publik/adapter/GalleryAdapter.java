/*
 * Shows one gallery page of thumbnails in a grid. A single flag, fixed at construction, decides
 * whether every row shows the video mark. The GalleryImageFetcher loads each thumbnail. addAll
 * either replaces the page or appends to it. A tap passes the item's current adapter position, and
 * the item itself, to the listener.
 */
package com.dalrivio.publik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.base.cache.GalleryImageFetcher;
import com.dalrivio.publik.R;
import com.pelvovik.listener.OnItemClickListener;
import com.pelvovik.model.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A gallery page's grid of thumbnails (videos or pictures); a tap hands the item to the listener.
 */
public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ViewHolder> {
    private final Context mContext;
    /**
     * One flag covers the whole adapter, so either every row shows the video mark or none does.
     */
    private final boolean mIsVideo;
    private final GalleryImageFetcher mFetcher;
    private final ArrayList<ImageItem> mList = new ArrayList<>();
    private OnItemClickListener<ImageItem> mOnItemClickListener;

    public GalleryAdapter(Context context, boolean isVideo, GalleryImageFetcher fetcher) {
        mContext = context;
        mIsVideo = isVideo;
        mFetcher = fetcher;
    }

    public void setOnItemClickListener(OnItemClickListener<ImageItem> listener) {
        mOnItemClickListener = listener;
    }

    /**
     * @param clear the page is replaced, else the items are added
     */
    public void addAll(boolean clear, List<ImageItem> list) {
        // With clear false the new items go after the existing ones, for example the next page of
        // a scrolled grid.
        if (clear) {
            mList.clear();
        }
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.vepub_media_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ImageItem item = mList.get(position);
        // A recycled holder gets a fresh load request with the new item's image on every bind.
        mFetcher.loadImage(item.image, holder.mThumb);
        holder.mVideo.setVisibility(mIsVideo ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(v -> {
            int index = holder.getAdapterPosition();
            // A tap is dropped when no listener is set or when the holder no longer has a
            // position.
            if (mOnItemClickListener != null && index != RecyclerView.NO_POSITION) {
                mOnItemClickListener.onItemClick(index, mList.get(index));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView mThumb;
        final View mVideo;

        ViewHolder(View itemView) {
            super(itemView);
            mThumb = itemView.findViewById(R.id.ivItemImage);
            mVideo = itemView.findViewById(R.id.ivVideo);
            // The shared item layout also has a select mark and an add button; this grid never
            // uses them, so they are hidden once per holder instead of on every bind.
            itemView.findViewById(R.id.ivSelect).setVisibility(View.GONE);
            itemView.findViewById(R.id.btn_add_item).setVisibility(View.GONE);
        }
    }
}
