/*
 * Lays the given colours out as equal-width cells across the view, each drawn as a filled circle,
 * with a white ring around the checked one. A tap's up event maps its x to a cell, checks that
 * cell and reports its colour and index to the listener.
 */
package com.dalrivio.publik.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.pelvovik.ui.ColorPicker;

/**
 * A row of colour swatches (the colours given); a tap checks one and reports its colour and place.
 */
public class ExtColorPicker extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Empty until setColorArr is called, so nothing is drawn and taps select nothing.
     */
    private int[] mColors = new int[0];
    private int mCheckId = -1;
    private ColorPicker.IColorListener mListener;

    public ExtColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColorArr(int[] colors) {
        mColors = colors;
        invalidate();
    }

    /**
     * Checks the swatch at this place (-1: none).
     */
    public void setCheckId(int checkId) {
        mCheckId = checkId;
        invalidate();
    }

    public void setColorListener(ColorPicker.IColorListener listener) {
        mListener = listener;
    }

    private float itemWidth() {
        // Zero when there are no colours, which the touch handler uses to ignore taps.
        return mColors.length == 0 ? 0 : getWidth() / (float) mColors.length;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = itemWidth();
        // The radius is 35% of the smaller of cell width and view height. For example, 100px cells
        // in an 80px-tall view give 28px, and the ring is drawn at 1.2 times that.
        float r = Math.min(w, getHeight()) * 0.35f;
        for (int i = 0; i < mColors.length; i++) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(mColors[i]);
            canvas.drawCircle(w * i + w / 2, getHeight() / 2f, r, mPaint);
            // An index outside the array, such as -1, matches no cell, so no ring is drawn.
            if (i == mCheckId) {
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setStrokeWidth(r * 0.2f);
                mPaint.setColor(Color.WHITE);
                canvas.drawCircle(w * i + w / 2, getHeight() / 2f, r * 1.2f, mPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the up event selects. True is returned for every event so that the up still arrives
        // after the down.
        if (event.getAction() == MotionEvent.ACTION_UP && itemWidth() > 0) {
            // A tap on the right edge divides out to the array length, so it is clamped to the
            // last cell. For example, 4 colours across 400px put x = 250 in cell 2.
            int index = Math.min(mColors.length - 1, (int) (event.getX() / itemWidth()));
            if (index >= 0) {
                // setCheckId redraws before the listener runs.
                setCheckId(index);
                if (mListener != null) {
                    mListener.getColor(mColors[index], index);
                }
            }
        }
        return true;
    }
}
