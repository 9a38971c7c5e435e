/*
 * Lists text entries in a RecyclerView, each drawn with its own text and font, and tracks one
 * selected entry through the inherited lastCheck field. Clicks on an entry or its edit icon report
 * the position and item to the inherited mOnItemClickListener, select it and rebind the whole
 * list, so the edit icon and selected state move to the new item. Content arrives either as a full
 * replacement or as a single-position update, and both rebind every row.
 */
package com.dalrivio.lite.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrivio.lite.R;
import com.dalrivio.lite.model.AEMediaInfo;
import com.pelvovik.adapter.BaseRVAdapter;
import com.pelvovik.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class AETextMediaAdapter extends BaseRVAdapter<AETextMediaAdapter.ViewHolder> {

    private LayoutInflater mLayoutInflater;
    private String TAG = "AEModeAdapter";
    private List<AEMediaInfo> list;

    public AETextMediaAdapter(Context context) {
        list = new ArrayList<>();
    }

    public AEMediaInfo getItem(int position) {
        if (position < 0 || position > getItemCount() - 1)
            return null;
        return list.get(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // View type is the ordinal of the item's type, yet every type inflates the same layout.
        return getItem(position).getType().ordinal();
    }

    public void update(int position, AEMediaInfo info) {
        // A negative position or null info is skipped but the full rebind still happens; a
        // position at or past the end throws.
        if (position >= 0 && info != null)
            list.set(position, info);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (mLayoutInflater == null) {
            mLayoutInflater = LayoutInflater.from(parent.getContext());
        }
        View view = mLayoutInflater.inflate(R.layout.velite_item_ae_text_layout, parent,
                false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position,
                                 @NonNull List<Object> payloads) {
        // Non-empty payloads rebind the row directly through update.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            update(holder, position);
        }
    }

    public void update(List<AEMediaInfo> mode) {
        list.clear();
        // Entries are copied into the owned list; null input throws.
        list.addAll(mode);
        notifyDataSetChanged();
    }

    private void update(ViewHolder holder, final int position) {
        AEMediaInfo aeMediaInfo = list.get(position);
        holder.mText.setVisibility(View.VISIBLE);
        // The typeface is only touched when there is text, so a recycled holder keeps its previous
        // typeface when the text is empty or the font fails to load.
        if (!TextUtils.isEmpty(aeMediaInfo.getText())) {
            holder.mText
                    .setText(aeMediaInfo.getText());
            String ttfPath = aeMediaInfo.getTtf();
            // Only an absolute path from getTtf is used; otherwise the font path of the text layer
            // info applies.
            if(TextUtils.isEmpty(ttfPath) || !ttfPath.startsWith("/")){
                ttfPath = aeMediaInfo.getAETextLayerInfo().getTtfPath();
            }
            try {
                Typeface typeface = Typeface.createFromFile(ttfPath);
                holder.mText.setTypeface(typeface);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // position is captured at bind time; card and edit clicks both report it, select it and
        // rebind all rows.
        holder.mCardView.setOnClickListener(v -> {
            if (mOnItemClickListener != null)
                mOnItemClickListener.onItemClick(position, getItem(position));
            lastCheck = position;
            notifyDataSetChanged();
        });
        if (lastCheck == position)
            holder.mTvEdit.setVisibility(View.VISIBLE);
        else
            holder.mTvEdit.setVisibility(View.GONE);
        holder.mCardView.setSelected(lastCheck == position);
        holder.mTvEdit.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(position, getItem(position));
            }
            lastCheck = position;
            notifyDataSetChanged();
        });
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        update(holder, position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout mCardView;
        TextView mText; // 标题
        ImageView mTvEdit;  // 编辑

        public ViewHolder(final View itemView) {
            super(itemView);
            mCardView = itemView.findViewById(R.id.ca_view);
            mText = itemView.findViewById(R.id.tvText);
            mTvEdit = itemView.findViewById(R.id.tvEdit);
        }
    }
}
