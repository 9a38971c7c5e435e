/*
 * Draws a background ring and, over it, a round-capped arc whose sweep follows a progress kept in
 * 0..100; every setter stores its value on a paint or field and calls invalidate so onDraw
 * repaints with it. Ring widths arrive in dp and are turned into pixels with the display density
 * before being stored, and onDraw reads those pixel widths back to inset the ring.
 */
package com.altavan.akasodv.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top as the progress goes from 0 to 100, over a background
 * ring (the upload dialog's progress).
 */
public class RingProgressBar extends View {
    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;

    public RingProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        bgPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setBgRing(int color, float widthDp) {
        bgPaint.setColor(color);
        // The width in dp times the density, so 3 dp at density 2 gives a 6 px stroke.
        bgPaint.setStrokeWidth(widthDp * getResources().getDisplayMetrics().density);
        invalidate();
    }

    public void setProgressRing(int color, float widthDp) {
        progressPaint.setColor(color);
        progressPaint.setStrokeWidth(widthDp * getResources().getDisplayMetrics().density);
        invalidate();
    }

    public void setProgress(int progress) {
        // Clamps to 0..100, so setProgress(150) stores 100 and setProgress(-5) stores 0, which
        // keeps the sweep within one turn.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insets the oval by half the wider stroke so neither ring is clipped at the view's edge:
        // with 4 px and 8 px strokes the oval starts 4 px in.
        float inset = Math.max(bgPaint.getStrokeWidth(), progressPaint.getStrokeWidth()) / 2;
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawOval(oval, bgPaint);
        // Starts at -90 degrees, the top, and sweeps 3.6 degrees per unit, so progress 25 draws a
        // 90 degree quarter clockwise.
        canvas.drawArc(oval, -90, progress * 3.6f, false, progressPaint);
    }
}
