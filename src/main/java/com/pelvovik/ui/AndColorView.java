/*
 * Draws a round color preview: a filled circle in the current color, with a bitmap drawn over it
 * and stretched to the view's inset bounds. The color defaults to white, and setColor stores a new
 * one and triggers a redraw.
 */
package com.pelvovik.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.alvaza.base.lib.utils.CoreUtils;
import com.dalrivio.lite.R;

public class AndColorView extends View {
    /**
     * Shared by onDraw for both the circle and the bitmap; its color is reset from the field on
     * every draw.
     */
    private final Paint mPaint = new Paint();
    private final int mRadius = CoreUtils.dpToPixel(25);
    private final int mPading = CoreUtils.dpToPixel(6);
    private final RectF mRectF = new RectF();
    protected int color = Color.parseColor("#ffffff");
    private PaintFlagsDrawFilter mFilter;
    private boolean mIsSelect = false;
    private Bitmap mBitmap;
    private float radius = 0;

    public AndColorView(Context context) {
        this(context, null, 0);
    }

    public AndColorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AndColorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mPaint.setAntiAlias(true);
        mPaint.setColor(color);
        mPaint.setStrokeWidth(4);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        // Adds anti-aliasing and bitmap filtering to every draw on the canvas.
        mFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
                | Paint.FILTER_BITMAP_FLAG);

        // Decoded once per view and drawn on every frame.
        mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.velite_ic_and_color_bg);
    }

    public int getColor() {
        return color;
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.setDrawFilter(mFilter);
        mPaint.setColor(color);
        // The circle's diameter is the fixed mRadius, independent of the view size, so only the
        // bitmap scales with the layout.
        canvas.drawCircle(mRectF.centerX(), mRectF.centerY(), mRadius / 2f, mPaint);
        canvas.drawBitmap(mBitmap, null, mRectF, mPaint);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Insets every side by a quarter of mPading; for example, an mPading of 18px gives a 4px
        // inset through integer division.
        mRectF.set(mPading / 4, mPading / 4, getWidth() - mPading / 4, getHeight() - mPading / 4);
        radius = mRectF.width() / 2 / 3 * 2;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }
}
