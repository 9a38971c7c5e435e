/*
 * RecyclerView adapter that shows saved file paths as cover thumbnails, each with a delete icon.
 * addAll replaces the whole list and redraws it. Binding loads the cover for the path and routes
 * delete taps to OnSaveListener with the bound position. Each view holder gets one click listener,
 * stored as the item view's tag, and its position is updated on every bind so item taps report the
 * current index. Taps do nothing while no listener is set.
 */
package com.pelvovik.fragment.recorder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.pelvovik.R;
import com.pelvovik.adapter.BaseRVAdapter;
import com.pelvovik.listener.BaseItemClickListener;
import com.pelvovik.utils.glide.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public class SaveFileAdapter extends BaseRVAdapter<SaveFileAdapter.MediaCheckedHolder> {
    /**
     * Final backing list: addAll clears and refills it rather than replacing it, so getItemCount
     * and binding always read the same instance.
     */
    private final ArrayList<String> mSaveFileList = new ArrayList<>();
    private RequestManager mRequestManager;
    private OnSaveListener mSaveListener;

    public SaveFileAdapter(RequestManager requestManager) {
        this.mRequestManager = requestManager;
    }

    private void setCover(ImageView imageCover, String path) {
        // Every cell uses the RequestManager given to the constructor, with fixed size arguments
        // and R.drawable.ve_default.
        GlideUtils.setCover(mRequestManager, imageCover, path, true, 150, 150, 10, R.drawable.ve_default);
    }

    public void addAll(List<String> saveFiles) {
        // Clearing comes first, so a null or empty argument empties the adapter instead of keeping
        // the old entries. The full refresh runs in every case.
        mSaveFileList.clear();
        if (saveFiles != null && saveFiles.size() > 0) {
            mSaveFileList.addAll(saveFiles);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mSaveFileList.size();
    }

    public void setSaveListener(OnSaveListener saveListener) {
        this.mSaveListener = saveListener;
    }

    @Override
    public void onBindViewHolder(MediaCheckedHolder holder, final int position) {
        ((BaseItemClickListener) holder.itemView.getTag()).setPosition(position);
        String cover = mSaveFileList.get(position);
        setCover(holder.mIvCover, cover);

        // The lambda captures the position at bind time. Each bind replaces the previous delete
        // listener, so a recycled view never reports a stale row.
        holder.mIvDelete.setOnClickListener((view) -> {
            if (null != mSaveListener)
                mSaveListener.onDelete(position);
        });
    }


    @NonNull
    @Override
    public MediaCheckedHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recorder_save, parent, false);
        BaseItemClickListener listener = new BaseItemClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Taps on the item that is already lastCheck are ignored. Position 0 is never
                // stored as lastCheck, so item 0 reports on every tap unless lastCheck already
                // equals 0. Any other item reports only once until a different item is tapped.
                if (lastCheck != position) {
                    if (position != 0) {
                        lastCheck = position;
                    }
                    notifyDataSetChanged();
                    if (null != mSaveListener)
                        mSaveListener.onClickItem(position);
                }
            }
        };
        v.setOnClickListener(listener);
        // Kept as the tag so onBindViewHolder can reach this listener and set its position.
        v.setTag(listener);
        return new MediaCheckedHolder(v);

    }


    public interface OnSaveListener {
        void onClickItem(int position);

        void onDelete(int position);
    }

    /**
     * Caches the cover and delete image views from item_recorder_save so binding avoids repeated
     * lookups.
     */
    public static class MediaCheckedHolder extends RecyclerView.ViewHolder {
        ImageView mIvCover, mIvDelete;

        public MediaCheckedHolder(View view) {
            super(view);
            mIvCover = view.findViewById(R.id.iv_cover);
            mIvDelete = view.findViewById(R.id.iv_delete);
        }
    }
}
