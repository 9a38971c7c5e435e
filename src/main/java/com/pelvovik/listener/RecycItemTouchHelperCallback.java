/*
 * Bridges RecyclerView's ItemTouchHelper to a RecyclerMoveListener. Drag and swipe directions
 * depend on the layout manager and the orientation. Swiping is gated by the delete flag and by the
 * listener, and moves between view types are refused. Clear, selection, move and swipe events are
 * forwarded to the listener, with adapter positions for moves and removals.
 */
package com.pelvovik.listener;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Demo 基础的ItemTouchHelper
 *
 */
public class RecycItemTouchHelperCallback extends ItemTouchHelper.Callback {
    private final RecyclerMoveListener mItemListener;

    private final boolean mIsVertical;

    /**
     * Enables swiping; the two-argument constructor leaves it true.
     */
    private boolean mIsDelete = true;


    public RecycItemTouchHelperCallback(RecyclerMoveListener itemListener, boolean isVertical) {
        mItemListener = itemListener;
        mIsVertical = isVertical;
    }

    public RecycItemTouchHelperCallback(RecyclerMoveListener itemListener, boolean isDelete, boolean isVertical) {
        mItemListener = itemListener;
        mIsVertical = isVertical;
        mIsDelete = isDelete;

    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        if (mItemListener != null) {
            mItemListener.clearView(viewHolder);
        }
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        int swipeFlags;
        // Grid lists get no swipe and fall through to dragging in all four directions.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            swipeFlags = 0;
        } else if (mIsVertical) {
            // Vertical lists drag up and down and, with delete on, swipe left or right to remove.
            swipeFlags = mIsDelete ? (ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) : 0;
            return ItemTouchHelper.Callback.makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, swipeFlags);
        } else {
            // Horizontal lists swap the axes: they drag left and right and swipe up or down.
            swipeFlags = mIsDelete ? (ItemTouchHelper.UP | ItemTouchHelper.DOWN) : 0;
            return ItemTouchHelper.Callback.makeMovementFlags(ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, swipeFlags);
        }
        return ItemTouchHelper.Callback.makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN
                | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, swipeFlags);
    }


    @Override
    public boolean isItemViewSwipeEnabled() {
        // Parsed as (listener present and delete on) ? listener's answer : false, because ?: binds
        // more loosely than &&.
        return mItemListener != null && mIsDelete ? mItemListener.isItemViewSwipeEnabled() : false;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return mItemListener == null ? false : mItemListener.isLongPressDragEnabled();
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Dragging onto a row of another view type is refused, so items reorder only within their
        // own type.
        if (source.getItemViewType() != target.getItemViewType()) {
            return false;
        }
        if (mItemListener != null) {
            return mItemListener.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        }
        // With no listener, the move is accepted even though no data is reordered.
        return true;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        if (mItemListener != null) {
            mItemListener.onSelectedChanged(viewHolder, actionState);
        }
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        if (mItemListener != null) {
            // The swipe is reported as a removal at the holder's adapter position.
            mItemListener.onItemRemove(viewHolder.getAdapterPosition());
        }
    }
}
