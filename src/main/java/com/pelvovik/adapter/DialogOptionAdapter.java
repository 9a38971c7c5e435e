/*
 * Lists SelectDialog options as text rows with a left drawable and tracks a single checked row.
 * Each view holder gets one BaseItemClickListener, stored as the item view's tag. onBindViewHolder
 * updates that listener's position, so a recycled view reports the row it now shows.
 */
package com.pelvovik.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvovik.R;
import com.pelvovik.listener.BaseItemClickListener;
import com.pelvovik.ui.SelectDialog;
import com.pelvovik.utils.Utils;

import java.util.ArrayList;

public class DialogOptionAdapter extends BaseRVAdapter<DialogOptionAdapter.OptionHolder> {
    private final ArrayList<SelectDialog.SelectOption> mOptionList = new ArrayList<>();

    public void addAll(ArrayList<SelectDialog.SelectOption> list) {
        mOptionList.clear();
        if (list != null && list.size() > 0)
            mOptionList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mOptionList.size();
    }

    @Override
    public void onBindViewHolder(OptionHolder holder, int position) {
        // Relies on the tag set in onCreateViewHolder; without setPosition a recycled view would
        // report its previous row.
        BaseItemClickListener listener = (BaseItemClickListener) holder.itemView.getTag();
        listener.setPosition(position);
        SelectDialog.SelectOption option = mOptionList.get(position);
        holder.mText.setText(option.name);
        // setCompoundDrawables draws a drawable within its own bounds, so an option drawable needs
        // bounds set before it is passed here.
        holder.mText.setCompoundDrawables(option.drawable, null, null, null);
    }

    @Override
    public @NonNull OptionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_option, parent, false);
        OptionHolder holder = new OptionHolder(view);
        BaseItemClickListener listener = new BaseItemClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Tapping the checked row does nothing; a new row is reported with a null item and
                // then every row is redrawn.
                if (lastCheck != position) { //选择的不是选中的,选中背景变化
                    lastCheck = position;
                    mOnItemClickListener.onItemClick(position, null);
                    DialogOptionAdapter.this.notifyDataSetChanged();
                }
            }
        };
        holder.itemView.setOnClickListener(listener);
        holder.itemView.setTag(listener);
        return holder;
    }

    public static class OptionHolder extends RecyclerView.ViewHolder {
        TextView mText;

        public OptionHolder(View itemView) {
            super(itemView);
            mText = Utils.$(itemView, R.id.tv_select);
        }
    }
}
