/*
 * Shows a list of text rows in a RecyclerView and reports row taps through an optional listener.
 * Each row's background shape depends on its place in the list, and its text color is set from the
 * item when that color is non-zero.
 */
package com.soldaro.alert;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import com.soldaro.alert.AlertItem;

public class AlertAdapter extends RecyclerView.Adapter<AlertAdapter.ItemViewHolder> {

    public Context context;
    public AlertAdapter.OnItemClickListener2 listener;
    public List<AlertItem> items;

    public AlertAdapter(Context context, List<AlertItem> items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_alert_view_bottom, parent, false);
        return new ItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        // The listener is read when a row is bound, so a listener set later only affects rows
        // bound after that; with none set, this bind adds no click handler.
        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read at click time, so the reported position follows the row's current place
                    // in the layout rather than the position it was bound at.
                    int pos = holder.getLayoutPosition();
                    listener.onItemClick(holder.itemView, pos);
                }
            });
        }

        AlertItem item = items.get(position);
        // Zero means no color was chosen; the row then keeps the text color it already has.
        if (item.getTextColor() != 0) {
            holder.textView.setTextColor(item.getTextColor());
        }

        //动态加载对应背景
        if (items.size() == 1) {
            // Chosen by where the row sits: with three items, position 0 gets the top shape, 1 the
            // middle and 2 the bottom, while a lone item gets the single shape.
            holder.textView.setBackground(ContextCompat.getDrawable(context, R.drawable.alert_bottom_single2_selector));
        } else if (position == 0) {
            holder.textView.setBackground(ContextCompat.getDrawable(context, R.drawable.alert_bottom_top2_selector));
        } else if (position == (items.size() - 1)) {
            holder.textView.setBackground(ContextCompat.getDrawable(context, R.drawable.alert_bottom_bottom2_selector));
        } else {
            holder.textView.setBackground(ContextCompat.getDrawable(context, R.drawable.alert_bottom_middle2_selector));
        }

        holder.textView.setText(item.text);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public final TextView textView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            // The item layout must contain tv_text, otherwise textView is null and binding fails.
            textView = itemView.findViewById(R.id.tv_text);
        }
    }

    public interface OnItemClickListener2 {
        void onItemClick(View view, int position);
    }

    public void setListener(AlertAdapter.OnItemClickListener2 listener) {
        this.listener = listener;
    }

}
