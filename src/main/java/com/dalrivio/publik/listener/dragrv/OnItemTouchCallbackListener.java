package com.dalrivio.publik.listener.dragrv;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A list item dragged onto another, swiped away, or picked up and dropped.
 */
public interface OnItemTouchCallbackListener {
    boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder srcViewHolder,
                   RecyclerView.ViewHolder currentItemViewHolder);

    void onSwiped(RecyclerView.ViewHolder viewHolder, int direction);

    void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState);
}
