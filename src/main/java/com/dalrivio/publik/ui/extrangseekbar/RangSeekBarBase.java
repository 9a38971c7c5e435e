package com.dalrivio.publik.ui.extrangseekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A timeline bar's base: its content starts mPadding px from its left edge.
 */
public class RangSeekBarBase extends View {
    protected int mPadding;

    public RangSeekBarBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public int getpadding() {
        return mPadding;
    }

    /**
     * A bar's touch: which thumb was pressed (0 none, 1 the start, 2 the end, 3 the progress), the values while it
     * moves and once it is let go (ms).
     */
    public interface OnRangeSeekBarChangeListener {
        boolean beginTouch(int thumbPressed);

        void rangeSeekBarValuesChanging(long value);

        void rangeSeekBarValuesChanged(long minValue, long maxValue, long progress);
    }
}
