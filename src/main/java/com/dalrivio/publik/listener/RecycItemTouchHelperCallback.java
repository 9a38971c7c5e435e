/*
 * Hands RecyclerView drag and swipe events to a RecyclerMoveListener. Allowed directions depend on
 * the layout manager and orientation. Grids may drag in all four directions and never swipe.
 * Linear lists drag along their axis and swipe across it when swipe delete is on. With no
 * listener, long-press drag and swipe are both off, and same-type moves are accepted without
 * notice.
 */
package com.dalrivio.publik.listener;


import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class RecycItemTouchHelperCallback extends ItemTouchHelper.Callback {
    private RecyclerMoveListener mItemListener;
    private boolean mIsVertical;
    /**
     * Stays true with the two-argument constructor; it gates both the swipe flags and
     * isItemViewSwipeEnabled.
     */
    private boolean mIsDelete = true;
    private boolean unEnableLastDrag = false; // 不可拖动最后一个

    /**
     * 清空动画
     * @param recyclerView
     * @param viewHolder
     */
    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // The base call restores the item view's default look before the listener runs.
        super.clearView(recyclerView, viewHolder);
        if(mItemListener!=null) {
            mItemListener.clearView(viewHolder, recyclerView);
        }
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        //创建GridLayoutManager的方向, 可以上下左右俩个方向
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            // With unEnableLastDrag on and 5 items, position 4 gets drag flags 0 and cannot be
            // picked up.
            final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN
                    |  ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT ;
                   // 不可拖动最后一个
            int last = unEnableLastDrag && (viewHolder.getAdapterPosition() == recyclerView.getAdapter().getItemCount() - 1) ? 0 : dragFlags;
            //不需要处理  侧滑方向， 直接返回
            return makeMovementFlags(last, 0);
        } else {
            //创建RecrecyclerView的方向, 可以左右俩个方向, 也可以上下的
            if (mIsVertical) {
                // Vertical list: drag up and down, swipe sideways to delete.
                final int dragFlags = ItemTouchHelper.DOWN | ItemTouchHelper.UP;
                final int flag = mIsDelete ? ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT : 0;
                // 不可拖动最后一个
                int last = unEnableLastDrag && (viewHolder.getAdapterPosition() == recyclerView.getAdapter().getItemCount() - 1) ? 0 : dragFlags;
                return makeMovementFlags(last, flag);
            } else {
                // Horizontal list: drag sideways, swipe up or down to delete.
                final int dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                final int flag = mIsDelete ? ItemTouchHelper.UP | ItemTouchHelper.DOWN : 0;
                // 不可拖动最后一个
                int last = unEnableLastDrag && (viewHolder.getAdapterPosition() == recyclerView.getAdapter().getItemCount() - 1) ? 0 : dragFlags;
                return makeMovementFlags(last, flag);
            }
        }
    }

    //监听之后的回调
    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        // Moves between different view types are refused, so the listener only sees same-type
        // swaps.
        if (viewHolder.getItemViewType() != target.getItemViewType()) {
            return false;
        } else {
            if(mItemListener!=null) {
                // The listener's result tells ItemTouchHelper whether the move happened.
                return mItemListener.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
            }
            return true;
        }

    }

    //滑动关闭之后
    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        if(mItemListener!=null) {
            // The position can be RecyclerView.NO_POSITION if the holder is no longer bound.
            mItemListener.onItemRemove(viewHolder.getAdapterPosition());
        }
    }

    //是否支持长按拖动
    @Override
    public boolean isLongPressDragEnabled() {
        if(mItemListener==null){
            return false;
        }
        return mItemListener.isLongPressDragEnabled();
    }

    //设置是否可以滑动
    @Override
    public boolean isItemViewSwipeEnabled() {
        // Swipe needs both a listener and swipe delete enabled.
        if(mItemListener!=null && mIsDelete){
            return mItemListener.isItemViewSwipeEnabled();
        }
        return false;
    }

    public RecycItemTouchHelperCallback(RecyclerMoveListener listener, boolean isVertical){
        mItemListener = listener;
        mIsVertical = isVertical;
    }

    public RecycItemTouchHelperCallback(RecyclerMoveListener listener, boolean isSwipeDelete, boolean isVertical) {
        mItemListener = listener;
        mIsVertical = isVertical;
        mIsDelete = isSwipeDelete;
    }

    @Override
    public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
        // viewHolder is null when the state returns to idle, and the listener receives it as is.
        super.onSelectedChanged(viewHolder, actionState);
        if(mItemListener!=null) {
            mItemListener.onSelectedChanged(viewHolder, actionState);
        }
    }

    //设置最后一个不可拖动
    public void setUnEnableLastDrag(boolean unEnableLastDrag) {
        // Read on every getMovementFlags call, so a change applies from the next drag.
        this.unEnableLastDrag = unEnableLastDrag;
    }
}
