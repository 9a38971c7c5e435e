/*
 * Keeps a growing list of volume samples clamped to 0..100 and draws them as vertical bars, with
 * the newest at the right edge. The bars stand around a baseline that is either at the bottom or
 * at mid-height. putValue appends only while recording is not paused; pausing is the default until
 * setRecordingPause(false) is called. getPushedDuration turns the sample count into milliseconds
 * at 50 ms per sample.
 */
package com.pelvovik.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * 录音波形：每个值（音量，分贝）是 50 毫秒，最新的在右边；时间线在底部或中间
 */
public class WaveformView extends View {
    private static final int VALUE_MS = 50;
    private static final int MAX_VALUE = 100;
    private final List<Integer> values = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean timelineInBottom;
    private boolean recordingPause = true;

    public WaveformView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(getResources().getDisplayMetrics().density * 2);
    }

    public void setTimelineInBottom(boolean inBottom) {
        timelineInBottom = inBottom;
        invalidate();
    }

    /**
     * While paused no value is taken.
     */
    public void setRecordingPause(boolean pause) {
        recordingPause = pause;
    }

    public void putValue(int value) {
        if (recordingPause) {
            return;
        }
        // Clamps each sample so that bar height never exceeds the available span.
        values.add(Math.max(0, Math.min(MAX_VALUE, value)));
        invalidate();
    }

    /**
     * The time the values put so far stand for, in milliseconds.
     */
    public int getPushedDuration() {
        // Example: 40 stored samples give 40 * 50 = 2000 ms.
        return values.size() * VALUE_MS;
    }

    public void deleteAll() {
        values.clear();
        invalidate();
    }

    /**
     * Clears the samples like deleteAll but does not request a redraw.
     */
    public void recycle() {
        values.clear();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // In bottom mode the baseline sits one stroke width above the bottom edge, and bars rise
        // from it using that whole height. In middle mode each bar extends half the height up and
        // mirrors down.
        float base = timelineInBottom ? getHeight() - paint.getStrokeWidth() : getHeight() / 2f;
        float span = timelineInBottom ? base : getHeight() / 2f;
        canvas.drawLine(0, base, getWidth(), base, paint);
        // Each bar takes two stroke widths, one drawn and one gap.
        float step = paint.getStrokeWidth() * 2;
        float x = getWidth() - step / 2;
        // Walks from the newest sample leftwards and stops once x passes the left edge, so older
        // samples that do not fit are kept but not drawn.
        for (int i = values.size() - 1; i >= 0 && x >= 0; i--, x -= step) {
            float h = span * values.get(i) / MAX_VALUE;
            canvas.drawLine(x, base - h, x, timelineInBottom ? base : base + h, paint);
        }
    }
}
