/*
 * Fills its whole area with a rounded rectangle in half-transparent black by default; setRadius
 * and setBackColor change the corner radius and the colour, then redraw.
 */
package com.pelvovik.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 下载中盖在图标上的圆角底色
 */
public class DownBgView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRectF = new RectF();
    private int mRadius = 0;

    public DownBgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(0x80000000);
    }

    public void setRadius(int radius) {
        mRadius = radius;
        invalidate();
    }

    public void setBackColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mRectF.set(0, 0, getWidth(), getHeight());
        // The rect is reset to the current size on each draw. A radius of 0, the default, gives
        // square corners.
        canvas.drawRoundRect(mRectF, mRadius, mRadius, mPaint);
    }
}
