/*
 * A small filled dot. It measures itself as a square with side 2 * mRadius and draws a circle that
 * fills that square, using the current colour.
 */
package com.dalrivio.lite.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class OriginView extends View {
    private Paint mPaint;
    private int mColor = Color.RED;
    private float mRadius = 6f;

    public OriginView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OriginView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(3);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The colour is applied on every draw, so setColor only needs to invalidate.
        mPaint.setColor(mColor);
        // The centre is (mRadius, mRadius), so the circle touches the top and left edges.
        canvas.drawCircle(mRadius, mRadius, mRadius, mPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's measure specs are not used. For example, a radius of 6 gives 12 x 12 px,
        // and a radius of 6.4 is cut down to 12.
        int width = (int) (mRadius * 2);
        int height = width;
        setMeasuredDimension(width, height);
    }

    public void setColor(int color) {
        mColor = color;
        invalidate();
    }

    public void setRadius(float radius) {
        // This only redraws; the view's size follows the new radius on the next measure pass.
        mRadius = radius;
        invalidate();
    }
}
