/*
 * Draws a round colour swatch in the middle of the view and, while selected, a rounded-rectangle
 * outline around it. setColor and setShowSelect update the state and request a redraw. onLayout
 * recomputes the rectangle that both shapes share, inset slightly from the view's edges.
 */
package com.dalrivio.lite.ui.color;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.alvaza.base.lib.utils.CoreUtils;
import com.dalrivio.lite.R;

public class StrawColorView extends View {

    private final Paint mPaint = new Paint();
    private final Paint mSelectPaint = new Paint();
    /**
     * Used as the circle's diameter: onDraw draws with half of it, so 25dp gives a 12.5dp radius.
     */
    private final int mRadius = CoreUtils.dpToPixel(25);
    private final int mPading = CoreUtils.dpToPixel(6);
    private final int mRoundRadius = CoreUtils.dpToPixel(16);
    private final RectF mRectF = new RectF();
    private PaintFlagsDrawFilter mFilter;
    /**
     * The swatch colour, white until setColor is called, and returned by getColor.
     */
    protected int color_2 = Color.parseColor("#ffffff");
    private boolean mIsSelect = false;

    public StrawColorView(Context context) {
        this(context, null, 0);
    }

    public StrawColorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StrawColorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        mPaint.setAntiAlias(true);
        mPaint.setColor(color_2);
        // Applied in onDraw so the circle and outline are drawn with anti-aliasing and bitmap
        // filtering, whatever the canvas's own flags.
        mFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

        mSelectPaint.setAntiAlias(true);
        mSelectPaint.setStyle(Paint.Style.STROKE);
        mSelectPaint.setStrokeWidth(5f);
        mSelectPaint.setColor(ContextCompat.getColor(context, R.color.velite_ffd500));
    }

    public int getColor() {
        return color_2;
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.setDrawFilter(mFilter);
        canvas.drawCircle(mRectF.centerX(), mRectF.centerY(), mRadius / 2f, mPaint);
        if (mIsSelect) {
            mRectF.set(mRectF);
            canvas.drawRoundRect(mRectF, mRoundRadius, mRoundRadius, mSelectPaint);
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The inset is a quarter of 6dp using integer division; if 6dp is 18 pixels, each edge
        // moves in by 4 pixels.
        mRectF.set(mPading/4, mPading/4, getWidth() - mPading/4, getHeight() - mPading/4);
    }

    public void setColor(int color) {
        this.color_2 = color;
        mPaint.setColor(color);
        invalidate();
    }

    /**
     * Only toggles the outline; the swatch colour stays the same.
     */
    public void setShowSelect(boolean isSelect) {
        mIsSelect = isSelect;
        invalidate();
    }
}
