/*
 * Lets a horizontal scroll view be pulled past its ends during touch, by a fixed distance
 * converted from dp to pixels.
 */
package com.pelvovik.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * 横向滚动，拉过两端时可多拉一段，松手后回弹
 */
public class ReboundHScrollView extends HorizontalScrollView {
    /**
     * 可多拉的距离（dp）
     */
    private static final int MAX_OVER_SCROLL = 60;
    private final int mMaxOverScroll;

    public ReboundHScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Example: at density 3, 60 dp becomes 180 px.
        mMaxOverScroll = (int) (MAX_OVER_SCROLL * context.getResources().getDisplayMetrics().density);
        // ALWAYS allows overscroll even when the content fits.
        setOverScrollMode(OVER_SCROLL_ALWAYS);
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                                   int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // Only touch-driven scrolling gets the larger limit. Flings keep the limit passed in.
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                isTouchEvent ? mMaxOverScroll : maxOverScrollX, maxOverScrollY, isTouchEvent);
    }
}
