/*
 * Lets a caller set a vertical staggered grid layout and its adapter in one call, and add spacing
 * decorations.
 */
package com.altavan.akasodv.common.widget.staggerdRecyclerView;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * A staggered grid: link gives it its adapter and number of columns, addDecoration its spacing.
 */
public class StaggerdRecyclerView extends RecyclerView {

    public StaggerdRecyclerView(Context context) {
        super(context);
    }

    public StaggerdRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void link(StaggedAdapter<?> adapter, int spanCount) {
        // Each link call creates a new vertical layout manager with spanCount columns before
        // setting the adapter, so calling link again changes the column count.
        setLayoutManager(new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL));
        setAdapter(adapter);
    }

    public void addDecoration(ItemDecoration decoration) {
        addItemDecoration(decoration);
    }
}
