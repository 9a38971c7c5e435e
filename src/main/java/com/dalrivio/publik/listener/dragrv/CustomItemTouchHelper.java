/*
 * An ItemTouchHelper whose callback lets items be dragged in any of four directions after a long
 * press, with swiping disabled. Each move, swipe and pick-up or drop is passed on to the listener.
 */
package com.dalrivio.publik.listener.dragrv;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Long-press drag of a horizontal list's items (no swipe), reported to an OnItemTouchCallbackListener.
 */
public class CustomItemTouchHelper extends ItemTouchHelper {

    public CustomItemTouchHelper(OnItemTouchCallbackListener listener) {
        super(new Callback() {
            @Override
            public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                // Drag flags cover all four directions; the swipe flags are 0, which disables
                // swiping.
                return makeMovementFlags(LEFT | RIGHT | UP | DOWN, 0);
            }

            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                                  @NonNull RecyclerView.ViewHolder target) {
                // The listener's return value decides whether the move is taken.
                return listener.onMove(recyclerView, viewHolder, target);
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
                listener.onSwiped(viewHolder, direction);
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                // Super runs first to keep ItemTouchHelper's own handling. The listener then sees
                // ACTION_STATE_DRAG on pick-up and ACTION_STATE_IDLE with a null holder on drop.
                super.onSelectedChanged(viewHolder, actionState);
                listener.onSelectedChanged(viewHolder, actionState);
            }
        });
    }
}
