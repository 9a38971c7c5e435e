/*
 * Draws a colour swatch: a filled circle in the current colour centred in the view, plus a stroked
 * rounded rectangle when selected. onLayout recomputes the rectangle that both shapes use, and
 * setColor and setShowSelect update state and invalidate.
 */
package com.pelvovik.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.pelvovik.R;
import com.alvaza.base.lib.utils.CoreUtils;

public class StrawColorView extends View {

    private final Paint mPaint = new Paint();
    private final Paint mSelectPaint = new Paint();
    /**
     * This is used as a diameter, since onDraw draws with radius mRadius / 2.
     */
    private final int mRadius = CoreUtils.dpToPixel(25);
    private final int mPading = CoreUtils.dpToPixel(6);
    private final int mRoundRadius = CoreUtils.dpToPixel(16);
    private final RectF mRectF = new RectF();
    protected int color_2 = Color.parseColor("#ffffff");
    private PaintFlagsDrawFilter mFilter;
    private boolean mIsSelect = false;

    public StrawColorView(Context context) {
        this(context, null);
    }

    public StrawColorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StrawColorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {

        mPaint.setAntiAlias(true);
        mPaint.setColor(color_2);
        // Applying this filter to the canvas turns on anti-aliasing and bitmap filtering for every
        // draw in onDraw.
        mFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        mSelectPaint.setAntiAlias(true);
        mSelectPaint.setStyle(Paint.Style.STROKE);
        mSelectPaint.setStrokeWidth(5.0F);
        mSelectPaint.setColor(ContextCompat.getColor(context, R.color.color_drag));
    }

    public int getColor() {
        return color_2;
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.setDrawFilter(mFilter);
        // mRectF is filled in onLayout. Before the first layout it is empty, so the circle is
        // centred at the origin.
        canvas.drawCircle(mRectF.centerX(), mRectF.centerY(), mRadius / 2F, mPaint);
        if (mIsSelect) {
            mRectF.set(mRectF);
            canvas.drawRoundRect(mRectF, mRoundRadius, mRoundRadius, mSelectPaint);
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Each side is inset by a quarter of mPading. If mPading comes to 12 px the inset is 3 px,
        // so a 100x100 view gets a rectangle from 3 to 97.
        mRectF.set(mPading / 4, mPading / 4, getWidth() - mPading / 4, getHeight() - mPading / 4);
    }

    public void setColor(int color) {
        // color_2 is what getColor returns, so it and the paint are updated together.
        color_2 = color;
        mPaint.setColor(color);
        invalidate();
    }

    public void setShowSelect(boolean show) {
        this.mIsSelect = show;
        invalidate();
    }
}
