/*
 * Scrolls a RecyclerView that uses a LinearLayoutManager to a position. The scroll is either
 * animated, so the item ends at the start edge, or an immediate jump.
 */
package com.dalrivio.camera.utils;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerUtil {

    /**
     * RecyclerView 移动到当前位置，
     *
     * @param n        要跳转的位置
     */
    public static void smoothRv(int n, LinearLayoutManager mManager,
                                Context context) {
        smoothRv(n, mManager, context, true);
    }

    public static void smoothRv(int n, LinearLayoutManager mManager,
                                Context context, boolean smoothScroll) {
        // -1 means there is no position, and the list stays where it is.
        if (n == -1) {
            return;
        }
        if (smoothScroll) {
            // This scroller snaps to start on both axes. The target ends flush with the top of a
            // vertical list or the left of a horizontal one, not wherever it first comes into
            // view.
            RecyclerView.SmoothScroller smoothScroller = new TopSmoothScroller(
                    context);
            smoothScroller.setTargetPosition(n);
            mManager.startSmoothScroll(smoothScroller);
        } else {
            // The jump has no animation and only brings the item into view; the item is not pinned
            // to the start.
            mManager.scrollToPosition(n); // 函数自动运算，跳转到指定项
        }
    }

    /**
     * RecyclerView 移动到当前位置，即置顶
     */
    public static class TopSmoothScroller extends LinearSmoothScroller {

        public TopSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public int getHorizontalSnapPreference() {
            return SNAP_TO_START;   //将目标View置顶
        }

        @Override
        public int getVerticalSnapPreference() {
            return SNAP_TO_START;
        }
    }

}
