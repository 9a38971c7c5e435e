package com.dalrivio.publik.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.dalrivio.publik.widgets.TimelineHorizontalScrollView;

/**
 * The capture panel's timeline: a timeline scroll view whose scroll is a time (ms).
 */
public class TimeHorizontalScrollView extends TimelineHorizontalScrollView {
    public TimeHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
