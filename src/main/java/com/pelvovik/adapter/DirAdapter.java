/*
 * Shows folders as square tiles with a name, an item count and a thumbnail of the first item, and
 * reports taps. The canMultiSelect flag becomes enableRepeatClick, which lets a tap on the checked
 * folder be reported again. Each holder gets one BaseItemClickListener kept in the view tag, and
 * binding updates its position.
 */
package com.pelvovik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvovik.R;
import com.pelvovik.listener.BaseItemClickListener;
import com.pelvovik.listener.IDirInfo;
import com.pelvovik.model.ImageItem;
import com.alvaza.base.cache.GalleryImageFetcher;
import com.alvaza.base.lib.ui.PreviewFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件夹列表
 */
public class DirAdapter extends BaseRVAdapter<DirAdapter.DirHolder> {
    private final List<IDirInfo> list = new ArrayList<>();
    private final GalleryImageFetcher mGifVideoThumbnail;
    private final LayoutInflater mLayoutInflater;

    public DirAdapter(Context context, boolean canMultiSelect, GalleryImageFetcher m) {
        enableRepeatClick = canMultiSelect;
        mGifVideoThumbnail = m;
        mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * Throws for out-of-range positions rather than returning null.
     */
    private IDirInfo getItem(int position) {
        return list.get(position);
    }

    /**
     * Replaces the content; null or empty input leaves an empty list, and lastCheck keeps its
     * value.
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
    public void onBindViewHolder(DirHolder holder, int position) {
        BaseItemClickListener listener = (BaseItemClickListener) holder.itemView.getTag();
        listener.setPosition(position);
        IDirInfo item = getItem(position);
        holder.tvName.setText(item.getBucketName());
        List<ImageItem> list = item.getList();
        // A null item list counts as zero, which shows "0" and the failure placeholder.
        int num = 0;
        if (list != null)
            num = list.size();
        holder.tvNum.setText(String.valueOf(num));
        if (num > 0 && list.get(0).image.isValid()) { //1当前文件夹有资源 2 加载第一个文件
            mGifVideoThumbnail.loadImage(list.get(0).image, holder.thumbnail);
        } else {
            // Setting the placeholder explicitly stops a recycled tile from keeping a thumbnail
            // from its previous folder.
            holder.thumbnail.setImageResource(R.drawable.gallery_image_failed);
        }
    }

    @Override
    public @NonNull DirHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View convertView = mLayoutInflater.inflate(R.layout.item_gallery_dir_layout, parent, false);
        BaseItemClickListener listener = new BaseItemClickListener() {
            @Override
            public void onSingleClick(View v) {
                // With enableRepeatClick the checked folder is reported again; the redraw runs
                // before the callback, so rows already reflect the new lastCheck.
                if (enableRepeatClick || lastCheck != position) {
                    lastCheck = position;
                    notifyDataSetChanged();
                    if (mOnItemClickListener != null)
                        mOnItemClickListener.onItemClick(position, getItem(position));
                }
            }
        };
        convertView.setOnClickListener(listener);
        convertView.setTag(listener);
        return new DirHolder(convertView);
    }

    public static class DirHolder extends RecyclerView.ViewHolder {
        PreviewFrameLayout pflConvertView;
        ImageView thumbnail;
        TextView tvName;
        TextView tvNum;

        public DirHolder(View convertView) {
            super(convertView);
            pflConvertView = convertView.findViewById(R.id.aspDir);
            // Aspect ratio 1 keeps each folder tile square.
            pflConvertView.setAspectRatio(1);
            thumbnail = convertView.findViewById(R.id.ivPhotoListThumbnail);
            tvName = convertView.findViewById(R.id.tvDirName);
            tvNum = convertView.findViewById(R.id.tvDirNum);
        }

    }
}
