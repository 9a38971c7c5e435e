/*
 * The methods are named after ItemTouchHelper.Callback hooks. The boolean methods report whether a
 * move or removal took effect and which gestures are enabled.
 */
package com.pelvovik.listener;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表拖动排序、滑动删除
 */
public interface RecyclerMoveListener {
    boolean onItemMove(int fromPosition, int targetPosition);

    boolean onItemRemove(int position);

    void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState);

    void clearView(RecyclerView.ViewHolder viewHolder);

    boolean isItemViewSwipeEnabled();

    boolean isLongPressDragEnabled();
}
