/*
 * Range seek bar that, once setAutoScroll has been called and its parent is a
 * HorizontalScrollView, scrolls that parent whenever the progress position leaves the visible
 * window.
 */
package com.pelvovik.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewParent;
import android.widget.HorizontalScrollView;

/**
 * 音乐试听的区间选择条：放在横向滚动容器里时，可自动滚动让播放进度保持可见
 */
public class ExpRangeSeekBar extends RangeSeekBar {
    private boolean mAutoScroll = false;

    public ExpRangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 播放进度移动时滚动外层 HorizontalScrollView
     */
    public void setAutoScroll() {
        mAutoScroll = true;
    }

    @Override
    public void setProgress(int progress) {
        super.setProgress(progress);
        ViewParent parent = getParent();
        if (mAutoScroll && parent instanceof HorizontalScrollView) {
            HorizontalScrollView scrollView = (HorizontalScrollView) parent;
            // x is in this bar's coordinates and is compared with the window [scrollX, scrollX +
            // width].
            float x = valueToX(progress);
            int visible = scrollView.getWidth();
            if (x < scrollView.getScrollX() || x > scrollView.getScrollX() + visible) {
                // Re-centres the progress: with width 500 and x 800, it scrolls to 550.
                scrollView.scrollTo((int) (x - visible / 2f), 0);
            }
        }
    }
}
