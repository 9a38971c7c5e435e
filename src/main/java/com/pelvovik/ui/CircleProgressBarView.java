/*
 * Draws a faint full ring and a white arc over it. The arc starts at the top and sweeps clockwise
 * in proportion to a 0 to 100 progress value; setProgress clamps the value and requests a redraw.
 */
package com.pelvovik.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.alvaza.base.lib.utils.CoreUtils;

/**
 * 圆形下载进度（0-100）
 */
public class CircleProgressBarView extends View {
    private final Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRectF = new RectF();
    private int mProgress = 0;

    public CircleProgressBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float stroke = CoreUtils.dpToPixel(2);
        mBgPaint.setStyle(Paint.Style.STROKE);
        mBgPaint.setStrokeWidth(stroke);
        mBgPaint.setColor(0x66FFFFFF);
        mProPaint.setStyle(Paint.Style.STROKE);
        mProPaint.setStrokeWidth(stroke);
        mProPaint.setStrokeCap(Paint.Cap.ROUND);
        mProPaint.setColor(Color.WHITE);
    }

    public void setProgress(int progress) {
        // Out-of-range values are clamped, so -5 becomes 0 and 120 becomes 100.
        mProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getProgress() {
        return mProgress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = mBgPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        // The ring is centred in a square of the shorter side and inset by half the stroke width,
        // so the stroke is not clipped at the edges.
        float left = (getWidth() - size) / 2 + half;
        float top = (getHeight() - size) / 2 + half;
        mRectF.set(left, top, left + size - 2 * half, top + size - 2 * half);
        canvas.drawArc(mRectF, 0, 360, false, mBgPaint);
        // Sweep is 3.6 degrees per point; e.g. progress 25 sweeps 90 degrees starting from -90,
        // which is the top.
        canvas.drawArc(mRectF, -90, 360f * mProgress / 100, false, mProPaint);
    }
}
