/*
 * Fills a bar from the left in proportion to a progress value held on a fixed 0 to 1000 scale,
 * drawn over a full-size background.
 */
package com.pelvovik.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.pelvovik.R;

/**
 * 横条进度（0 到 getMaxProgress）
 */
public class LineProView extends View {
    /**
     * getMaxProgress returns this, so callers can scale their own values to it.
     */
    private static final int MAX_PROGRESS = 1000;
    private final Paint mBgPaint = new Paint();
    private final Paint mProPaint = new Paint();
    private float mProgress = 0;

    public LineProView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBgPaint.setColor(ContextCompat.getColor(context, R.color.pad_dark_grey));
        mProPaint.setColor(ContextCompat.getColor(context, R.color.main_orange));
    }

    public int getMaxProgress() {
        return MAX_PROGRESS;
    }

    public void setProgress(float progress) {
        // Out-of-range input is clamped, so 1200 draws a full bar and -5 an empty one.
        mProgress = Math.max(0, Math.min(MAX_PROGRESS, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth(), getHeight(), mBgPaint);
        // Example: width 500 and progress 250 fill the left 125 px.
        canvas.drawRect(0, 0, getWidth() * mProgress / MAX_PROGRESS, getHeight(), mProPaint);
    }
}
