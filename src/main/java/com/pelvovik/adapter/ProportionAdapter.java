/*
 * Shows a fixed set of options, each made of a drawable resource id and a string resource id given
 * at construction. The item at `lastCheck` gets a selected icon and the highlight text color, and
 * every other item gets the normal color. A tap on an icon selects it even with no listener. It
 * then reports the position with a null item and refreshes all rows. The click listener is kept in
 * this class's own field.
 */
package com.pelvovik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvovik.R;
import com.pelvovik.listener.OnItemClickListener;

import java.util.ArrayList;

public class ProportionAdapter extends BaseRVAdapter<ProportionAdapter.ViewHolder> {

    private ArrayList<Integer> mDrawables = new ArrayList<>();
    private ArrayList<Integer> mNames = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;
    private int colorN, colorP;

    public ProportionAdapter(Context mContext, ArrayList<Integer> drawables, ArrayList<Integer> names) {
        this.mDrawables.clear();
        this.mNames.clear();
        // The caller's lists are kept by reference. The count comes from `drawables`, so `names`
        // needs at least as many entries.
        mDrawables = drawables;
        mNames = names;
        // Resolved once: `colorN` is the normal text color and `colorP` the selected one.
        colorN = ContextCompat.getColor(mContext, R.color.pad_btn_text_color);
        colorP = ContextCompat.getColor(mContext, R.color.main_orange);
    }

    @Override
    public int getItemCount() {
        return mDrawables.size();
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        // Kept in this class's own field, which the click lambda below reads.
        this.mOnItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.mIcon.setBackgroundResource(mDrawables.get(position));
        holder.mName.setText(mNames.get(position));
        // The icon's selected state and the text color are both reset on every bind, so recycled
        // rows lose an old highlight.
        holder.mIcon.setSelected(lastCheck == position);
        holder.mName.setTextColor(lastCheck == position ? colorP : colorN);
        holder.mIcon.setOnClickListener(v -> {
            // The selection is updated before the listener runs. The listener gets only the
            // position, and null as the item.
            lastCheck = position;
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(position, null);
            }
            // A full refresh clears the previously highlighted row as well as drawing the new one.
            notifyDataSetChanged();
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_proportion, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mIcon;
        TextView mName;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mIcon = itemView.findViewById(R.id.icon);
            mName = itemView.findViewById(R.id.name);
        }
    }
}
