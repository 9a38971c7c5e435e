/*
 * Shows media folders as square tiles, each with the folder name, its item count and a thumbnail
 * of its first item. addAll replaces the folders and onBindViewHolder fills each row. A per-row
 * ViewClickListener, stored as the item view's tag, moves the inherited lastCheck and passes the
 * folder to mOnItemClickListener.
 */
package com.dalrivio.publik.adapter;

import com.pelvovik.listener.BaseItemClickListener;

import com.pelvovik.adapter.BaseRVAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.base.cache.GalleryImageFetcher;
import com.alvaza.base.lib.ui.PreviewFrameLayout;
import com.dalrivio.publik.R;
import com.pelvovik.listener.IDirInfo;
import com.pelvovik.model.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 资源管理的 适配器
 */
public class DirAdapter extends BaseRVAdapter<DirAdapter.ViewHolder> {
    private LayoutInflater mLayoutInflater;
    private GalleryImageFetcher mGifVideoThumbnail;
    /**
     * Folders currently shown; addAll replaces them.
     */
    private List<IDirInfo> list = new ArrayList<>();

    /**
     * 资源管理的 适配器 构造
     *
     * @param context             上下文
     * @param isEnableRepeatClick 是否 允许重复点击
     * @param fetcher             图片缓冲器
     */
    public DirAdapter(Context context,
                      boolean isEnableRepeatClick,
                      GalleryImageFetcher fetcher) {

        // The fetcher loads thumbnails, and the inflater is taken from the given context once, up
        // front.
        mGifVideoThumbnail = fetcher;
        this.enableRepeatClick = isEnableRepeatClick;
        mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * Has no bounds check. It is called only with the bound position or the clicked row's
     * position.
     */
    private IDirInfo getItem(int position) {
        return list.get(position);
    }

    /**
     * A null or empty list leaves the adapter empty.
     */
    public void addAll(List<IDirInfo> list) {
        this.list.clear();
        if (list != null && list.size() > 0) {
            this.list.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Recycled rows keep their tagged listener, so its position is refreshed here.
        ViewClickListener listener =
                (ViewClickListener) holder.itemView.getTag();
        listener.setPosition(position);
        IDirInfo item = getItem(position);
        holder.tvName.setText(item.getBucketName());
        List<ImageItem> imageItems = item.getList();
        // A folder with a null image list counts as 0 items and shows the failure image.
        int num = 0;
        if (null != imageItems) {
            num = imageItems.size();
        }
        holder.tvNum.setText(Integer.toString(num));

        // Only the first image is tried. A folder with three images whose first one is invalid
        // shows "3" next to the failure image.
        if (num > 0 && imageItems.get(0).image.isValid()) {
            mGifVideoThumbnail.loadImage(imageItems.get(0).image, holder.thumbnail);
        } else {
            holder.thumbnail.setImageResource(R.drawable.vepub_gallery_image_failed);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.vepub_item_gallery_dir_layout, parent, false);
        ViewClickListener listener = new ViewClickListener();
        view.setOnClickListener(listener);
        view.setTag(listener);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        PreviewFrameLayout pflConvertView;
        TextView tvName;
        TextView tvNum;
        ImageView thumbnail;

        public ViewHolder(View itemView) {
            super(itemView);
            pflConvertView = itemView.findViewById(R.id.aspDir);
            // An aspect ratio of 1 keeps every tile square.
            pflConvertView.setAspectRatio(1);
            thumbnail = itemView.findViewById(R.id.ivPhotoListThumbnail);
            tvName = itemView.findViewById(R.id.tvDirName);
            tvNum = itemView.findViewById(R.id.tvDirNum);
        }
    }

    public class ViewClickListener extends BaseItemClickListener {
        @Override
        public void onSingleClick(View v) {
            // A click on the checked row is ignored unless enableRepeatClick is set; otherwise the
            // whole list is redrawn to move the check.
            if (enableRepeatClick || lastCheck != position) {
                lastCheck = position;
                notifyDataSetChanged();
                if (null != mOnItemClickListener) {
                    mOnItemClickListener.onItemClick(position, getItem(position));
                }
            }
        }
    }
}
