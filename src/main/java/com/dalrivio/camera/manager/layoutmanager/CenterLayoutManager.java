/*
 * Extends LinearLayoutManager so that smoothScrollToPosition brings the target item to the middle
 * of the list instead of just into view, and at a slower speed. It also logs, rather than throws,
 * an IndexOutOfBoundsException raised during layout. When enableFull is set, each smooth scroll
 * first records the global visible rects of the RecyclerView and its parent into two reused
 * fields. The CenterSmoothScroller reads those fields while it works out how far to scroll.
 */
package com.dalrivio.camera.manager.layoutmanager;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 优化LayoutManager
 *
 */
public class CenterLayoutManager extends LinearLayoutManager {
    private static final String TAG = "CenterLayoutManager";

    public CenterLayoutManager(Context context) {
        super(context);
    }

    public CenterLayoutManager(Context context, int orientation,
                               boolean reverseLayout) {
        // Delegates with enableFull false, so this constructor, the Context-only one and the
        // attribute one all scroll with plain centering.
        this(context, orientation, reverseLayout, false);
    }

    public CenterLayoutManager(Context context, int orientation,
                               boolean reverseLayout, boolean enableFull) {
        super(context, orientation, reverseLayout);
        this.enableFull = enableFull;
    }

    public CenterLayoutManager(Context context, AttributeSet attrs,
                               int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler,
                                 RecyclerView.State state) {
        // If the superclass layout throws IndexOutOfBoundsException, it is logged and this layout
        // pass returns without rethrowing.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.e(TAG, "onLayoutChildren：meet a IOOBE in RecyclerView" + e.toString());
        }
    }

    private boolean enableFull; // 是否接近边缘时，滚动到居中位置
    /**
     * Both rects are reused across calls and handed to each scroller by reference. They start
     * empty, so while enableFull stays false the scroller sees a parent width of 0 and never
     * adjusts the box.
     */
    private Rect rect = new Rect();
    private Rect rectParent = new Rect();

    @Override
    public void smoothScrollToPosition(
            RecyclerView recyclerView, RecyclerView.State state, int position) {
        if (enableFull) {
            recyclerView.getGlobalVisibleRect(rect);
            ViewParent parentView = recyclerView.getParent();
            // If the parent is not a ViewGroup, rectParent keeps whatever it held from earlier
            // calls.
            if (parentView instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) parentView;
                // 父布局 显示的区域
                group.getGlobalVisibleRect(rectParent);
            }
        }
        RecyclerView.SmoothScroller smoothScroller = new CenterSmoothScroller(recyclerView.getContext(), rect, rectParent);
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }


    public static class CenterSmoothScroller extends LinearSmoothScroller {

        Rect mRect;
        Rect mRectParent;

        public CenterSmoothScroller(Context context, Rect rect, Rect rectParent) {
            super(context);
            mRect = rect;
            mRectParent = rectParent;
        }

        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd,
                                    int snapPreference) {
            //特殊处理，边缘快要到的位置，滚动居中
            int parent = mRectParent.width();
            // 允许强制居中，且RecyclerView显示（移动，隐藏暂时滚动复位 也会导致重新重绘）
            if (parent > 0 && !mRect.isEmpty()) {
                // 左侧间距
                int leftSpace = mRect.left - mRectParent.left;
                // 右侧间距
                int rightSpace = mRectParent.right - mRect.right;

                if (leftSpace > rightSpace) { // 特殊处理，左侧间距较大时调整区域终点，使其相对父布局居中
                    // Example: a parent rect of 0..1080 and a list rect of 200..1000 give
                    // leftSpace 200 and rightSpace 80, so boxEnd becomes 1080 - 400 = 680 and,
                    // with boxStart 0, the target midpoint moves to 340.
                    boxEnd = parent - leftSpace * 2;
                }
            }
            // Returns the shift that puts the view's midpoint on the box's midpoint, e.g. box
            // 0..1000 and view 100..300 give 500 - 200 = 300.
            return boxStart + (boxEnd - boxStart) / 2 - (viewStart + (viewEnd - viewStart) / 2);
        }

        @Override
        public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            // Milliseconds per pixel. At 480 dpi this is about 0.21 ms, so a 1000-pixel scroll
            // takes about 208 ms, and a larger numerator slows the scroll.
            return 100f / displayMetrics.densityDpi;// 控制速度
        }
    }

}
