/*
 * Forwards touch on an overlay to a ParticleTouchListener as down, move and up calls. Each
 * position is divided by the view's width and height, so it arrives as a fraction of the view.
 * Nothing is forwarded until a listener is set and the view has a non-zero size.
 */
package com.pelvovik.ui.edit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

/**
 * 粒子画板：铺在预览上，把手指按下、移动（位置 0~1，相对这个 view）与抬起交给监听
 */
public class ParticleView extends View {
    private ParticleTouchListener mListener;

    public ParticleView(Context context) {
        super(context);
    }

    public void setListener(ParticleTouchListener listener) {
        mListener = listener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a listener, or before layout, the event gets the default handling, which also
        // avoids dividing by a zero width or height.
        if (mListener == null || getWidth() == 0 || getHeight() == 0) {
            return super.onTouchEvent(event);
        }
        // Not clamped: a finger dragged past the edge gives values outside 0..1, e.g. x 1200 in a
        // 1000px wide view gives 1.2.
        float x = event.getX() / getWidth();
        float y = event.getY() / getHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mListener.onTouchDown(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                mListener.onTouchMove(x, y);
                break;
            case MotionEvent.ACTION_UP:
            // A cancelled gesture ends with onTouchUp just like a lift.
            case MotionEvent.ACTION_CANCEL:
                mListener.onTouchUp();
                break;
            default:
                break;
        }
        // Returning true keeps this view receiving the rest of the gesture, including the moves.
        return true;
    }

    public interface ParticleTouchListener {
        void onTouchDown(float x, float y);

        void onTouchMove(float x, float y);

        void onTouchUp();
    }
}
