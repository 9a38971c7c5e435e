/*
 * Backs a grid of picked image paths followed by a trailing add cell, showing at most maxCount
 * cells. Thumbnails load from local files through GlideUtils. Each delete icon only reports its
 * position to the OnItemDeleteListener, and the adapter itself never changes images.
 */
package com.altavan.akasodv.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.altavan.akasodv.common.R;
import com.altavan.akasodv.common.utils.GlideUtils;

import java.io.File;
import java.util.List;

public class ImageSelectAdapter extends BaseAdapter {

    public Context context;
    public List<String> images;
    /**
     * Static, so changing it affects every adapter instance.
     */
    public static int maxCount = 9;
    public OnItemDeleteListener listener;
    public LayoutInflater inflater;

    public ImageSelectAdapter(Context context, List<String> images, OnItemDeleteListener listener) {
        this.context = context;
        this.images = images;
        inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    public List<String> getImages() {
        return images;
    }

    @Override
    public int getCount() {
        // Examples: 3 images give 4 cells, the last one being the add cell; 9 images give 10,
        // which exceeds 9, so the count falls back to 9 and the add cell disappears.
        int count = images == null ? 1 : (1 + images.size());
        if (count > maxCount) {
            count = images.size();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call; convertView is not reused.
        convertView = inflater.inflate(R.layout.image_select_item, parent, false);
        ImageView imgSelect = convertView.findViewById(R.id.iv_image_select);
        ImageView imgDel = convertView.findViewById(R.id.iv_image_del);
        imgDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onDelete(position);
            }
        });
        // Positions past the last image form the add cell, which hides the delete icon.
        if (position < images.size()) {
            String path = images.get(position);
            GlideUtils.INSTANCE.loadRoundImageInCenterCrop(context, imgSelect, new File(path));
            imgDel.setVisibility(View.VISIBLE);
        } else {
            imgSelect.setImageResource(R.drawable.icon_upload_add_image);
            imgDel.setVisibility(View.GONE);
        }
        return convertView;
    }


    public interface OnItemDeleteListener {
        void onDelete(int position);
    }
}
