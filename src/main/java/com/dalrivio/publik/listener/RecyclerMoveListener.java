package com.dalrivio.publik.listener;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A list whose items the user drags into another order or swipes away.
 */
public interface RecyclerMoveListener {
    boolean onItemMove(int fromPosition, int targetPosition);

    boolean onItemRemove(int position);

    void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState);

    /**
     * A drag or swipe has ended and the item is back at rest.
     */
    void clearView(RecyclerView.ViewHolder viewHolder, RecyclerView recyclerView);

    boolean isItemViewSwipeEnabled();

    boolean isLongPressDragEnabled();
}
