/*
 * Picks a speed factor from 0.1 to 100 on a logarithmic ruler, where each third of the width spans
 * one power of ten. toValue and toX convert between position and value. Every touch event moves
 * the value and reports it to the listener by phase.
 */
package com.pelvovik.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 变速标尺：0.1x ~ 100x，按对数均分（每一格一个数量级），拖动时回调速度
 */
public class RulerSeekbar extends View {

    public interface OnSeekListener {
        void onSeek(float value);

        void onSeekEnd(float value);

        void onSeekStart(float value);
    }

    private static final float MIN = 0.1f;
    private static final float MAX = 100f;
    private static final int DECADES = 3;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mValue = 1f;
    private OnSeekListener mListener;

    public RulerSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(0xFFFFFFFF);
        mPaint.setStrokeWidth(3);
    }

    public void setOnSeekListener(OnSeekListener listener) {
        mListener = listener;
    }

    public void setValue(float value) {
        // Clamps to the ruler range and does not notify the listener.
        mValue = Math.max(MIN, Math.min(MAX, value));
        invalidate();
    }

    public float getValue() {
        return mValue;
    }

    private float toValue(float x) {
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        float f = w <= 0 ? 0 : Math.max(0, Math.min(1, (x - getPaddingLeft()) / w));
        float v = (float) (MIN * Math.pow(10, f * DECADES));
        // Example: halfway along gives 0.1 * 10^1.5 = 3.162, which rounds to two decimals as 3.16.
        // The two ends give 0.1 and 100.
        return Math.round(v * 100) / 100f;
    }

    private float toX(float value) {
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        // This is the inverse of toValue. A value of 1 sits a third of the way across, since
        // log10(1 / 0.1) / 3 = 1/3.
        return getPaddingLeft() + (float) (Math.log10(value / MIN) / DECADES) * w;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        canvas.drawLine(toX(MIN), cy, toX(MAX), cy, mPaint);
        for (int i = 0; i <= DECADES; i++) {
            // Draws four ticks, at 0.1, 1, 10 and 100.
            float x = toX((float) (MIN * Math.pow(10, i)));
            canvas.drawLine(x, cy - 10, x, cy + 10, mPaint);
        }
        canvas.drawCircle(toX(mValue), cy, 14, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Down also jumps the value to the touch point, so a tap seeks even without dragging.
        mValue = toValue(event.getX());
        invalidate();
        if (mListener != null) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mListener.onSeekStart(mValue);
                    break;
                case MotionEvent.ACTION_MOVE:
                    mListener.onSeek(mValue);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mListener.onSeekEnd(mValue);
                    break;
            }
        }
        // Consuming every event keeps the whole gesture coming to this view, including the end
        // callback.
        return true;
    }
}
