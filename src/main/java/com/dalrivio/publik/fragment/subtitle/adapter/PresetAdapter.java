/*
 * Lists preset subtitle styles as icon tiles and passes taps to the item-click listener. addAll
 * replaces the data and sets the selected position in one step.
 */
package com.dalrivio.publik.fragment.subtitle.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.dalrivio.publik.R;
import com.pelvovik.adapter.BaseRVAdapter;
import com.dalrivio.publik.fragment.subtitle.bean.PresetStyle;
import com.dalrivio.publik.utils.glide.GlideUtils;

import java.util.ArrayList;

public class PresetAdapter extends BaseRVAdapter<PresetAdapter.PresetHolder> {
    private final ArrayList<PresetStyle> mArrStyleInfo = new ArrayList<>();
    private final RequestManager mRequestManager;

    public PresetAdapter(RequestManager glideRequestManager) {
        mRequestManager = glideRequestManager;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void addAll(ArrayList<PresetStyle> list, int checkPosition) {
        mArrStyleInfo.clear();
        if (null != list && list.size() > 0) {
            mArrStyleInfo.addAll(list);
        }
        lastCheck = checkPosition;
        notifyDataSetChanged();
    }


    /**
     * Out-of-range indices return null instead of throwing, and both onBindViewHolder and the
     * click handler check for that.
     */
    public PresetStyle getItem(final int i) {
        if (i >= 0 && i < mArrStyleInfo.size()) {
            return mArrStyleInfo.get(i);
        } else {
            return null;
        }
    }

    @Override
    public int getItemCount() {
        return mArrStyleInfo.size();
    }


    public static class PresetHolder extends RecyclerView.ViewHolder {
        ImageView mImage;

        public PresetHolder(View itemBodyView) {
            super(itemBodyView);
            mImage = (ImageView) itemBodyView.findViewById(R.id.sdv_src);
        }
    }

    @Override
    public void onBindViewHolder(final PresetHolder holder, final int i) {
        final PresetStyle info = getItem(i);
        if (null != info) {
            // Only the icon is bound. lastCheck is not read here, so this bind gives the selected
            // tile no different look.
            GlideUtils.setCover(mRequestManager, holder.mImage, info.getIcon(), 1);
        }
        // The item is looked up again when the tile is tapped, so the listener gets null if the
        // list has shrunk since this bind.
        holder.itemView.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(i, getItem(i));
            }
        });
    }

    @Override
    @NonNull
    public PresetHolder onCreateViewHolder(@NonNull final ViewGroup viewGroup, final int type) {
        View itemBodyView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.vepub_subtitle_item_preset, viewGroup, false);
        return new PresetHolder(itemBodyView);
    }
}
