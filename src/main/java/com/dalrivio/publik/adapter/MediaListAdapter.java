package com.dalrivio.publik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.alvaza.base.cache.GalleryImageFetcher;
import com.alvaza.base.gallery.IVideo;
import com.dalrivio.publik.R;
import com.pelvovik.model.ImageItem;

import java.util.ArrayList;

/**
 * The album's grid: each item's thumbnail, its check mark, a video mark, and in append mode an add button. A tap
 * on an item goes to the host (IAdapterListener.onItemClick), a tap on its add button to the listener.
 */
public class MediaListAdapter extends BaseAdapter {
    private final Context mContext;
    private final GalleryImageFetcher mFetcher;
    private final ArrayList<ImageItem> mItems = new ArrayList<>();
    private IAdapterListener mIAdapterListener;
    private ClickListener mListener;
    private boolean mVideoConvertSelect;

    /**
     * @param hideText the album shows no text picture entry
     */
    public MediaListAdapter(Context context, GalleryImageFetcher fetcher, boolean hideText) {
        mContext = context;
        mFetcher = fetcher;
    }

    public void setIAdapterListener(IAdapterListener listener) {
        mIAdapterListener = listener;
    }

    public void setListener(ClickListener listener) {
        mListener = listener;
    }

    /**
     * The album picks a video to convert (videos of any kind are listed).
     */
    public void setVideoConvertSelect(boolean videoConvertSelect) {
        mVideoConvertSelect = videoConvertSelect;
    }

    public void addAll(ArrayList<ImageItem> items) {
        mItems.clear();
        mItems.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Drops the items (and so their thumbnails).
     */
    public void recycle() {
        mItems.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public ImageItem getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.vepub_media_list_item, parent, false);
        ImageItem item = getItem(position);
        ImageView thumb = view.findViewById(R.id.ivItemImage);
        mFetcher.loadImage(item.image, thumb);
        view.findViewById(R.id.ivSelect).setSelected(item.selected);
        view.findViewById(R.id.ivVideo).setVisibility(item.image instanceof IVideo ? View.VISIBLE : View.GONE);
        View add = view.findViewById(R.id.btn_add_item);
        boolean append = mIAdapterListener != null && mIAdapterListener.isAppend();
        add.setVisibility(append ? View.VISIBLE : View.GONE);
        add.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onAdd(position);
            }
        });
        view.setOnClickListener(v -> {
            if (mIAdapterListener != null) {
                mIAdapterListener.onItemClick(position);
            }
        });
        return view;
    }

    public interface ClickListener {
        void onAdd(int index);
    }

    /**
     * The album screen.
     */
    public interface IAdapterListener {
        /**
         * Items are added one by one (their add buttons show).
         */
        boolean isAppend();

        void onAdd(ImageItem item);

        /**
         * An item of the current page is tapped.
         */
        void onItemClick(int position);
    }
}
