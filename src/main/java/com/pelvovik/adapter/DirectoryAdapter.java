/*
 * Lists directories with an icon, a name and a size text, and shows a check image on at most one
 * selected row. addAll sets the initial selection by matching a directory name. The click listener
 * either selects a new row or clears the selection, and reports the result through
 * mOnItemClickListener. One BaseItemClickListener per holder lives in the view tag and is given
 * the current position on each bind.
 */
package com.pelvovik.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvovik.R;
import com.pelvovik.listener.BaseItemClickListener;
import com.pelvovik.model.DirectoryInfo;
import com.alvaza.base.cache.GalleryImageFetcher;

import java.util.ArrayList;

public class DirectoryAdapter extends BaseRVAdapter<DirectoryAdapter.SortHolder> {
    private final ArrayList<DirectoryInfo> mDirectoryInfos = new ArrayList<>();
    private final GalleryImageFetcher mGifVideoThumbnail;

    public DirectoryAdapter(GalleryImageFetcher mGifVideoThumbnail) {
        this.mGifVideoThumbnail = mGifVideoThumbnail;
    }

    /**
     * lastCheck is reset to -1 first, and the first directory whose name equals selectedDir
     * becomes checked. Example: names [A, B, B] with selectedDir B checks index 1; a null or empty
     * selectedDir leaves nothing checked.
     */
    public void addAll(ArrayList<DirectoryInfo> list, String selectedDir) {
        mDirectoryInfos.clear();
        lastCheck = -1;
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                DirectoryInfo info = list.get(i);
                if (lastCheck == -1 && !TextUtils.isEmpty(selectedDir)) {
                    if (selectedDir.equals(info.getName())) {
                        lastCheck = i;
                    }
                }
                mDirectoryInfos.add(info);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public @NonNull SortHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_directory, parent, false);
        // Neither branch notifies the adapter, so the check icon moves only on a later rebind or a
        // refresh started by the caller.
        BaseItemClickListener listener = new BaseItemClickListener() {
            @Override
            public void onSingleClick(View v) {
                // A new row is stored and reported. Clicking the selected row reports (-1, null)
                // and resets lastCheck to -1.
                if (lastCheck != position) {
                    lastCheck = position;
                    if (mOnItemClickListener != null)
                        mOnItemClickListener.onItemClick(position, getItem(position));
                } else { //点击的是已经选中的。则重置状态
                    lastCheck = -1;
                    if (mOnItemClickListener != null)
                        mOnItemClickListener.onItemClick(-1, null);
                }
            }
        };
        view.setOnClickListener(listener);
        view.setTag(listener);
        return new SortHolder(view);
    }

    /**
     * Throws for out-of-range positions rather than returning null.
     */
    public DirectoryInfo getItem(int position) {
        return mDirectoryInfos.get(position);
    }

    @Override
    public int getItemCount() {
        return mDirectoryInfos.size();
    }

    @Override
    public void onBindViewHolder(SortHolder holder, int position) {
        // The listener comes from the tag set in onCreateViewHolder and is pointed at this row, so
        // a recycled view reports the right position.
        BaseItemClickListener listener = (BaseItemClickListener) holder.itemView.getTag();
        listener.setPosition(position);
        DirectoryInfo info = mDirectoryInfos.get(position);
        mGifVideoThumbnail.loadImage(info.getImage(), holder.mIcon);
        holder.mTvName.setText(info.getName());
        holder.mTvSize.setText(info.getSize());
        // Visibility is set in both cases, so a recycled row drops a check mark left from its
        // previous directory.
        holder.mIvSelected.setVisibility(lastCheck == position ? View.VISIBLE : View.GONE);
    }

    public static class SortHolder extends RecyclerView.ViewHolder {
        ImageView mIcon;
        TextView mTvName;
        TextView mTvSize;
        ImageView mIvSelected;

        public SortHolder(View v) {
            super(v);
            mIcon = v.findViewById(R.id.sdv_icon);
            mTvName = v.findViewById(R.id.tv_name);
            mTvSize = v.findViewById(R.id.tv_size);
            mIvSelected = v.findViewById(R.id.iv_selected);
        }
    }
}
