/*
 * Draws the standard seek bar, then overlays a short white vertical mark at a fraction of the
 * padded track width, which setLeftValue sets.
 */
package com.pelvovik.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.SeekBar;

import androidx.core.content.ContextCompat;

import com.pelvovik.R;
import com.alvaza.base.lib.utils.CoreUtils;

/**
 * 两段式滑杆：左段占 leftValue（比例），分界点为 0 值，画出分界刻度
 */
public class ExtSeekBar3 extends SeekBar {
    private final Paint mMarkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mLeftValue = 0;

    public ExtSeekBar3(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMarkPaint.setColor(ContextCompat.getColor(context, R.color.white));
        mMarkPaint.setStrokeWidth(CoreUtils.dpToPixel(2));
    }

    /**
     * @param leftValue 分界点在滑杆上的比例（0-1）
     */
    public void setLeftValue(float leftValue) {
        mLeftValue = leftValue;
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A value of zero or below draws no mark.
        if (mLeftValue > 0) {
            // Example: a width of 300 with 10 px padding on each side gives 280, so 0.25 puts the
            // mark at x = 10 + 70 = 80.
            float width = getWidth() - getPaddingLeft() - getPaddingRight();
            float x = getPaddingLeft() + width * mLeftValue;
            float cy = getHeight() / 2f;
            float half = CoreUtils.dpToPixel(4);
            canvas.drawLine(x, cy - half, x, cy + half, mMarkPaint);
        }
    }
}
