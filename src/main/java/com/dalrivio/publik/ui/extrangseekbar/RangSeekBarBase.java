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
}
