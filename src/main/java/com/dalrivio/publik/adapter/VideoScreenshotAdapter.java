/*
 * Backs a RecyclerView of screenshot or cover paths. Each row shows its 1-based number, the image
 * loaded through GlideUtils, and a delete icon. The host replaces the whole list through addAll.
 * Delete taps are not handled here: they are passed to an OnItemListener as the row position, and
 * the host decides what to do.
 */
package com.dalrivio.publik.adapter;

import com.pelvovik.adapter.BaseRVAdapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.google.android.material.imageview.ShapeableImageView;
import com.dalrivio.publik.R;
import com.dalrivio.publik.utils.glide.GlideUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频封面适配器
 */
public class VideoScreenshotAdapter extends BaseRVAdapter<VideoScreenshotAdapter.VideoScreenshotHolder> {

    private RequestManager mRequestManager;
    /**
     * Backing list for all rows. It is only replaced through addAll, but getDateList exposes the
     * list itself.
     */
    private ArrayList<String> paths = new ArrayList<>();

    public VideoScreenshotAdapter(RequestManager requestManager) {
        mRequestManager = requestManager;
    }

    @NonNull
    @Override
    public VideoScreenshotHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VideoScreenshotHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.vepub_item_screenshot, parent, false));
    }

    /**
     * Clears first, so the call replaces the contents rather than appending. notifyDataSetChanged
     * then rebinds every visible row, because no finer change is known.
     */
    public void addAll(ArrayList<String> thumbnail) {
        paths.clear();
        paths.addAll(thumbnail);
        notifyDataSetChanged();
    }

    /**
     * Returns the live backing list, not a copy. Edits made through it change the rows without any
     * notify call.
     */
    public List<String> getDateList() {
        return paths;
    }

    @Override
    public void onBindViewHolder(@NonNull VideoScreenshotHolder holder, final int position) {
        // Numbers start at 1, so position 0 shows "1" and position 4 shows "5".
        holder.tvNum.setText(Integer.toString(position + 1));
        GlideUtils.setCover(mRequestManager, holder.ivIcon, paths.get(position));
        // The lambda reads mListener when the click happens, so a listener set after binding still
        // receives taps. It reports the position captured at bind time.
        holder.ivDelete.setOnClickListener(v -> {
            if (null != mListener) {
                mListener.onDelete(position);
            }
        });
    }

    private void setCover(ImageView imageView, String cover) {
        GlideUtils.setCover(mRequestManager, imageView, cover, true, 150, 150, 2, R.drawable.vepub_ve_default);
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    public class VideoScreenshotHolder extends RecyclerView.ViewHolder {
        private ImageView ivDelete;
        private ShapeableImageView ivIcon;
        private TextView tvNum;

        public VideoScreenshotHolder(@NonNull View itemView) {
            super(itemView);
            tvNum = itemView.findViewById(R.id.tvNum);
            ivDelete = itemView.findViewById(R.id.ivDelete);
            ivIcon = itemView.findViewById(R.id.iv_icon);
        }
    }

    public interface OnItemListener {
        void onDelete(int position);
    }

    /**
     * Stays null until setOnItenListener is called. While it is null, delete taps do nothing.
     */
    private OnItemListener mListener;

    public void setOnItenListener(OnItemListener listener) {
        this.mListener = listener;
    }
}
