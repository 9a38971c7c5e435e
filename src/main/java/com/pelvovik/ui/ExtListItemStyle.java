/*
 * Selection frame for list items: always paints a rounded background (transparent by default) and
 * adds a white rounded border while selected or when setBorder(true) is set.
 */
package com.pelvovik.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 列表项的选中框：选中时画圆角描边，可带底色
 */
public class ExtListItemStyle extends View {

    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int mRoundRadius;
    private boolean mBorder;

    public ExtListItemStyle(Context context) {
        this(context, null);
    }

    public ExtListItemStyle(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mBorderPaint.setStyle(Paint.Style.STROKE);
        // 2dp stroke and 4dp default corner radius, converted to pixels.
        mBorderPaint.setStrokeWidth(2 * density);
        mBorderPaint.setColor(Color.WHITE);
        // Transparent by default, so only the border shows until setBackColor is called.
        mBackPaint.setColor(Color.TRANSPARENT);
        mRoundRadius = (int) (4 * density);
    }

    public void setBackColor(int color) {
        mBackPaint.setColor(color);
        invalidate();
    }

    public void setRoundRadius(int radius) {
        mRoundRadius = radius;
        invalidate();
    }

    /**
     * 未选中时也画边框
     */
    public void setBorder(boolean border) {
        mBorder = border;
        invalidate();
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Redrawn because the border depends on the selected state.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = mBorderPaint.getStrokeWidth() / 2;
        // Inset by half the stroke so the border is not cut at the view edges; the background uses
        // the same rectangle.
        mRect.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawRoundRect(mRect, mRoundRadius, mRoundRadius, mBackPaint);
        if (isSelected() || mBorder) {
            canvas.drawRoundRect(mRect, mRoundRadius, mRoundRadius, mBorderPaint);
        }
    }
}
