/*
 * Shows PresetStyle icons and marks the one at the inherited `lastCheck` as checked. Each created
 * row gets one BaseItemClickListener, stored both as the view's click listener and as its tag.
 * onBindViewHolder fetches it from the tag and gives it the current position, so a recycled row
 * reports the right item. On a click, the listener moves the selection, notifies the adapter's
 * listener with the position and style, and refreshes the list. `setLastCheck` takes a style id,
 * not an index.
 */
package com.pelvovik.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.pelvovik.R;
import com.pelvovik.listener.BaseItemClickListener;
import com.pelvovik.listener.OnItemClickListener;
import com.dalrivio.publik.fragment.subtitle.bean.PresetStyle;
import com.pelvovik.ui.ExtRoundRectSimpleDraweeView;
import com.pelvovik.utils.Utils;
import com.pelvovik.utils.glide.GlideUtils;

import java.util.ArrayList;

public class PresetAdapter extends BaseRVAdapter<PresetAdapter.PresetHolder> {

    private final ArrayList<PresetStyle> mArrStyleInfo = new ArrayList<>();
    private RequestManager mRequestManager;

    public PresetAdapter(RequestManager mRequestManager) {
        this.mRequestManager = mRequestManager;
    }

    /**
     * Here `check` is an index. It is stored unchecked, and binding only highlights it when it
     * matches a real position.
     */
    public void addAll(ArrayList<PresetStyle> list, int check) {
        mArrStyleInfo.clear();
        if (list != null && list.size() > 0)
            mArrStyleInfo.addAll(list);
        lastCheck = check;
        notifyDataSetChanged();
    }

    /**
     * Returns null for an out-of-range index, and onBindViewHolder relies on this.
     */
    public PresetStyle getItem(int index) {
        if (index >= 0 && index < mArrStyleInfo.size())
            return mArrStyleInfo.get(index);
        return null;
    }

    @Override
    public int getItemCount() {
        return mArrStyleInfo.size();
    }

    public void setLastCheck(int id) {
        // Looks up by style id and resets the selection to -1 first. A refresh is requested only
        // when a match is found, for example for id 7 at index 2.
        lastCheck = -1;
        for (int index = 0; index < mArrStyleInfo.size(); index++) {
            if (mArrStyleInfo.get(index).getId() == id) {
                lastCheck = index;
                notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public void onBindViewHolder(PresetHolder holder, int position) {
        ((BaseItemClickListener) holder.itemView.getTag()).setPosition(position);
        PresetStyle info = getItem(position);
        if (info != null) {
            GlideUtils.setCover(mRequestManager, holder.mImage, info.getIcon(), 1);
        }
        // Set on every bind because recycled views would otherwise keep an old checked state.
        holder.mImage.setChecked(lastCheck == position);
    }

    @NonNull
    @Override
    public PresetHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_preset, parent, false);
        // The position read here is the field that onBindViewHolder last set on this listener, not
        // a value captured at creation.
        BaseItemClickListener itemClickListener = new BaseItemClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Without a registered listener, a click changes neither the selection nor the
                // views.
                if (mOnItemClickListener != null) {
                    lastCheck = position;
                    mOnItemClickListener.onItemClick(position, PresetAdapter.this.getItem(position));
                    notifyDataSetChanged();
                }
            }
        };
        view.setOnClickListener(itemClickListener);
        // The tag lets onBindViewHolder reach this same listener and update its position.
        view.setTag(itemClickListener);
        return new PresetHolder(view);
    }

    public static class PresetHolder extends RecyclerView.ViewHolder {

        ExtRoundRectSimpleDraweeView mImage;

        public PresetHolder(View itemView) {
            super(itemView);
            mImage = (ExtRoundRectSimpleDraweeView) Utils.$(itemView, R.id.sdv_src);
        }
    }
}
