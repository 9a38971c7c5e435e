/*
 * Turns touches on this view into stroke callbacks. Down and move report the position as fractions
 * of the view size together with pressure, and up or cancel ends the stroke.
 */
package com.pelvovik.ui.edit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

/**
 * 涂鸦画板：铺在预览上，把一笔的按下、移动（位置 0~1，相对这个 view，带压力）与抬起交给监听
 */
public class DoodleView extends View {
    private OnDoodleListener mListener;

    public DoodleView(Context context) {
        super(context);
    }

    public void setListener(OnDoodleListener listener) {
        mListener = listener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a listener or before layout, the event falls back to default handling. This also
        // keeps the divisions below from dividing by a zero size.
        if (mListener == null || getWidth() == 0 || getHeight() == 0) {
            return super.onTouchEvent(event);
        }
        // Example: x 270 on a 540-pixel-wide view gives 0.5. The values are not clamped, so a
        // finger that leaves the view gives values below 0 or above 1.
        float x = event.getX() / getWidth();
        float y = event.getY() / getHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mListener.onDown(x, y, event.getPressure());
                break;
            case MotionEvent.ACTION_MOVE:
                mListener.onMove(x, y, event.getPressure());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mListener.onUp();
                break;
            default:
                break;
        }
        // Consumes every event once a listener is set, so the whole gesture keeps coming here.
        return true;
    }

    public interface OnDoodleListener {
        void onDown(float x, float y, float pressure);

        void onMove(float x, float y, float pressure);

        void onUp();
    }
}
