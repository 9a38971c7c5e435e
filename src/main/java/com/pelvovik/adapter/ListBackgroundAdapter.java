/*
 * Shows background templates as rounded cover images and marks the checked one with a check icon.
 * addStyles replaces the templates, setCheck checks the row whose id matches a given template, and
 * a tap checks the tapped row through setChecked before reporting it to the listener set with
 * setListener. The checked index is the base class's lastCheck, which binding, getCheck and the
 * click handler all share.
 */
package com.pelvovik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.pelvovik.R;
import com.pelvovik.listener.BaseItemClickListener;
import com.pelvovik.model.template.TemplateShowInfo;
import com.pelvovik.ui.edit.RoundImageView;
import com.pelvovik.utils.glide.GlideUtils;
import com.alvaza.base.lib.ui.PreviewFrameLayout;
import com.alvaza.base.lib.utils.CoreUtils;

import java.util.ArrayList;

public class ListBackgroundAdapter extends BaseRVAdapter<ListBackgroundAdapter.TemplateHolder> {
    /**
     * The adapter's own copy of the templates; addStyles replaces it as a whole.
     */
    private final ArrayList<TemplateShowInfo> mAEInfoList = new ArrayList<>();
    private RequestManager mRequestManager;
    private OnItemClickListener mListener;
    /**
     * Corner radius for covers: 3dp converted to pixels once in the constructor.
     */
    private final int ROUNDED_CORNER;


    public ListBackgroundAdapter(Context context, RequestManager requestManager) {
        mRequestManager = requestManager;
        ROUNDED_CORNER = CoreUtils.dip2px(context, 3f);
    }


    public static class TemplateHolder extends RecyclerView.ViewHolder {
        RoundImageView mIcon;
        PreviewFrameLayout mPreview;
        ImageView imgLastCheck;

        public TemplateHolder(View itemView) {
            super(itemView);
            mIcon = itemView.findViewById(R.id.icon);
            mPreview = itemView.findViewById(R.id.preview_frame);
            imgLastCheck = itemView.findViewById(R.id.img_last_check);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, TemplateShowInfo info);
    }

    @Override
    public int getItemCount() {
        return mAEInfoList.size();
    }

    /**
     * Replaces every template with list; a null or empty list leaves the adapter empty, and
     * lastCheck is not changed.
     */
    public void addStyles(ArrayList<TemplateShowInfo> list) {
        mAEInfoList.clear();
        if (list != null && list.size() > 0) {
            mAEInfoList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Reads the template at lastCheck directly, without the range check that getItem makes, so a
     * row has to be checked first.
     */
    public TemplateShowInfo getCheck() {
        return mAEInfoList.get(lastCheck);
    }

    public TemplateShowInfo getItem(int selected) {
        if (selected >= 0 && selected < mAEInfoList.size()) {
            return mAEInfoList.get(selected);
        }
        return null;
    }

    public void setCheck(TemplateShowInfo info) {
        // Null clears the check. Otherwise the first template with an equal id becomes checked. If
        // no id matches, lastCheck stays as it was and no refresh happens.
        if (info == null) {
            lastCheck = -1;
            notifyDataSetChanged();
            return;
        }
        for (int i = 0; i < mAEInfoList.size(); i++) {
            if (info.getId().equals(mAEInfoList.get(i).getId())) {
                lastCheck = i;
                notifyDataSetChanged();
                return;
            }
        }

    }

    public void setListener(OnItemClickListener listener) {
        mListener = listener;
    }



    @Override
    public void onBindViewHolder(@NonNull TemplateHolder holder, int position) {
        ((BaseItemClickListener) holder.itemView.getTag()).setPosition(position);
        TemplateShowInfo info = mAEInfoList.get(position);
        GlideUtils.setCover(mRequestManager, holder.mIcon, info.getCover(), ROUNDED_CORNER);
        // Set on every bind, so a recycled holder does not keep the check icon of another row.
        if(lastCheck==position){
            holder.imgLastCheck.setVisibility(View.VISIBLE);
        }else{
            holder.imgLastCheck.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public TemplateHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vemultitrack_book_item_list_background, parent, false);
        BaseItemClickListener baseItemClickListener = new BaseItemClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The tapped row is checked before the listener is called, so the listener sees
                // the new selection. The listener is optional, and getItem gives null for a
                // position out of range.
                setChecked(position);
                if (mListener != null) {
                    mListener.onItemClick(position, getItem(position));
                }
            }

        };
        view.setOnClickListener(baseItemClickListener);
        // Kept as the tag so onBindViewHolder can update the position this listener reports.
        view.setTag(baseItemClickListener);
        return new TemplateHolder(view);
    }
}
