/*
 * Shows the mask shapes in a row, each with its picture and name. The adapter keeps its own
 * checked index, mChecked, instead of the base class's check. addAll sets that index along with
 * the rows. A tap moves the index, redraws every row, and passes only the index to the listener.
 */
package com.dalrivio.publik.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.dalrivio.publik.R;
import com.pelvovik.model.MaskInfo;

import java.util.ArrayList;

/**
 * The mask shapes in a row: each one's picture and name; the picked one is marked.
 */
public class MaskAdapter extends RecyclerView.Adapter<MaskAdapter.ViewHolder> {
    private final RequestManager mRequestManager;
    private final ArrayList<MaskInfo> mList = new ArrayList<>();
    /**
     * This index comes from addAll without a range check; a value outside the list leaves no row
     * marked.
     */
    private int mChecked;
    private OnClickListener mListener;

    public MaskAdapter(RequestManager requestManager) {
        mRequestManager = requestManager;
    }

    public void addAll(ArrayList<MaskInfo> list, int checked) {
        mList.clear();
        mList.addAll(list);
        mChecked = checked;
        notifyDataSetChanged();
    }

    public void setOnClickListener(OnClickListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.vepub_item_mask, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MaskInfo info = mList.get(position);
        // Glide loads the mask's drawable resource into the icon on every bind.
        mRequestManager.load(info.getDrawbleId()).into(holder.mIcon);
        holder.mName.setText(info.getName());
        holder.itemView.setSelected(position == mChecked);
        holder.itemView.setOnClickListener(v -> {
            // The index is read when the tap happens, so it matches the row's current place;
            // NO_POSITION is ignored.
            int index = holder.getAdapterPosition();
            if (index == RecyclerView.NO_POSITION) {
                return;
            }
            // There is no repeat-tap check here, so tapping the marked mask again still redraws
            // and calls the listener.
            mChecked = index;
            // A full redraw is needed because the previously marked row must also lose its
            // selection.
            notifyDataSetChanged();
            if (mListener != null) {
                mListener.onItemListener(index);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * The listener receives only the tapped index, not the MaskInfo.
     */
    public interface OnClickListener {
        void onItemListener(int position);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView mIcon;
        final TextView mName;

        ViewHolder(View itemView) {
            super(itemView);
            mIcon = itemView.findViewById(R.id.ivItemImage);
            mName = itemView.findViewById(R.id.tvName);
        }
    }
}
