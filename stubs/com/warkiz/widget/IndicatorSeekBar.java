// Stand-in for the IndicatorSeekBar library's com.warkiz.widget.IndicatorSeekBar (not served):
// a stepped seek bar with tick texts; it keeps its value and tells its listener when it moves.
package com.warkiz.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Clamps progress to 0..max and reports it to the listener; unlike the library's view, it draws
 * nothing, ticks and tick texts included.
 */
public class IndicatorSeekBar extends View {
    private float mMax = 100;
    private float mProgress;
    private int mTickCount;
    private String[] mTickTexts;
    private OnSeekChangeListener mListener;

    public IndicatorSeekBar(Context context) {
        super(context);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSeekChangeListener(OnSeekChangeListener listener) {
        mListener = listener;
    }

    public int getProgress() {
        return Math.round(mProgress);
    }

    public void setProgress(float progress) {
        mProgress = Math.max(0, Math.min(mMax, progress));
        if (mListener != null) {
            SeekParams params = new SeekParams(this);
            params.progress = getProgress();
            mListener.onSeeking(params);
        }
    }

    public float getMax() {
        return mMax;
    }

    public void setMax(float max) {
        mMax = max;
    }

    public int getTickCount() {
        return mTickCount;
    }

    public void setTickCount(int tickCount) {
        mTickCount = tickCount;
    }

    public void customTickTexts(String[] texts) {
        mTickTexts = texts;
    }
}
