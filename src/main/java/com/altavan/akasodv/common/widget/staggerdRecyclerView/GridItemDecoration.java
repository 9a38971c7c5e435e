/*
 * Gives every cell the same margin on each side, converting the dp value to pixels once in the
 * constructor and reusing it for every item.
 */
package com.altavan.akasodv.common.widget.staggerdRecyclerView;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.altavan.akasodv.common.utils.ScreenUtils;

/**
 * Leaves a space (in dp) around each cell of a grid.
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public GridItemDecoration(Context context, int spaceDp) {
        space = ScreenUtils.INSTANCE.dip2px(context, (float) spaceDp);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        // Half the space on each edge, so two neighbouring cells end up a full space apart; 10 px
        // gives 5 px per edge, and an odd 9 px gives 4 by integer division.
        outRect.set(space / 2, space / 2, space / 2, space / 2);
    }
}
