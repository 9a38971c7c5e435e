/*
 * Detects a two-finger pinch over the child views and reports a ratio of finger distances.
 * onInterceptTouchEvent sees every gesture first: ACTION_DOWN clears the zoom state and reports a
 * single-finger press. The second finger records the starting distance and, if it is positive,
 * starts zooming. From then on interception returns true, so later events go to onTouchEvent,
 * which reports the ratio on each move and ends the zoom when a finger lifts or the gesture ends.
 */
package com.pelvovik.ui.edit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.pelvovik.utils.Utils;

/**
 * 时间轴的双指缩放：两指按下时 onDown，之后按两指距离的变化回调缩放比例（手指张开比例变小，即每格时间变短）
 */
public class EditZoomRelativeLayout extends RelativeLayout {

    public interface OnZoomListener {
        /**
         * 两指按下
         */
        void onDown();

        /**
         * 单指按下（不关心时不用实现）
         */
        default void onSingleDown() {
        }

        /**
         * @param scale 起始两指距离 / 当前两指距离
         */
        void onZoom(double scale);

        void onUp();
    }

    private OnZoomListener mListener;
    private double mStartDistance = 0;
    /**
     * True from a valid second-finger press until the pinch ends; while true, this layout takes
     * the touch stream from its children.
     */
    private boolean mZooming = false;

    public EditZoomRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(OnZoomListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Each new gesture starts out not zooming.
                mZooming = false;
                if (mListener != null) {
                    mListener.onSingleDown();
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the arrival of the second finger starts a pinch; a third finger does not
                // reset it.
                if (ev.getPointerCount() == 2) {
                    mStartDistance = Utils.getDistance(ev, 0);
                    // A zero start distance never starts zooming, so onTouchEvent never divides by
                    // it.
                    mZooming = mStartDistance > 0;
                    if (mZooming && mListener != null) {
                        mListener.onDown();
                    }
                }
                break;
            default:
                break;
        }
        // Once zooming, this layout intercepts, and the child that had the touch receives
        // ACTION_CANCEL.
        return mZooming || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (mZooming && event.getPointerCount() >= 2) {
                    double distance = Utils.getDistance(event, mStartDistance);
                    if (distance > 0 && mListener != null) {
                        // Start over current: fingers spread from 200 px to 400 px give 0.5.
                        mListener.onZoom(mStartDistance / distance);
                    }
                }
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                // The count still includes the finger being lifted, so 2 means only one finger
                // remains.
                if (mZooming && event.getPointerCount() <= 2) {
                    mZooming = false;
                    if (mListener != null) {
                        mListener.onUp();
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mZooming && mListener != null) {
                    mListener.onUp();
                }
                mZooming = false;
                return true;
            default:
                return mZooming || super.onTouchEvent(event);
        }
    }
}
