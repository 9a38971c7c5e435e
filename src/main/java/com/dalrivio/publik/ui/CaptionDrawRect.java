/*
 * Draws the caption's outline as a closed white 1dp line through the corner points that
 * setDrawRect supplies. It redraws each time the points are replaced.
 */
package com.dalrivio.publik.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import com.alvaza.base.lib.utils.CoreUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Over the preview: the outline (its corners, in this view's pixels) of the caption being edited, and its angle.
 */
public class CaptionDrawRect extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private final List<PointF> mPoints = new ArrayList<>();
    private float mAngle;

    public CaptionDrawRect(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(CoreUtils.dpToPixel(1));
        mPaint.setColor(Color.WHITE);
    }

    public void setAngle(float angle) {
        mAngle = angle;
    }

    /**
     * The outline's corners, in order.
     */
    public void setDrawRect(List<PointF> points) {
        // The points are copied into this view's own list, so later adds or removes in the
        // caller's list don't show. A null list leaves the outline empty.
        mPoints.clear();
        if (points != null) {
            mPoints.addAll(points);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Fewer than two points draws nothing. Two points give a single line, because closing the
        // path only retraces it.
        if (mPoints.size() < 2) {
            return;
        }
        // The path is reused between frames, so it is reset before being rebuilt.
        mPath.reset();
        mPath.moveTo(mPoints.get(0).x, mPoints.get(0).y);
        for (int i = 1; i < mPoints.size(); i++) {
            mPath.lineTo(mPoints.get(i).x, mPoints.get(i).y);
        }
        mPath.close();
        canvas.drawPath(mPath, mPaint);
    }
}
