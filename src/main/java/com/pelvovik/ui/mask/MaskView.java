/*
 * Draws the mask through the current MaskRender and sends touches to it. On ACTION_DOWN it decides
 * between rotating (the finger is on the rotate button) and dragging, and two fingers scale by the
 * change in their distance. Each applied change redraws the view and hands the render's key frame
 * to onChange. mLastX, mLastY and mLastSpan carry state between the events of one gesture.
 */
package com.pelvovik.ui.mask;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.alvaza.models.MaskObject;

/**
 * 蒙版编辑层：铺在预览上，用当前的 MaskRender 画蒙版；单指拖动中心、拖旋转按钮转、双指缩放，
 * 每次改动把关键帧交给监听
 */
public class MaskView extends View {

    public interface OnMaskListener {
        void onChange(MaskObject.KeyFrame keyFrame);

        void onDown();
    }

    private MaskRender mMaskRender;
    private OnMaskListener mListener;
    private boolean mHide;
    private boolean mRotating;
    private float mLastX;
    private float mLastY;
    private float mLastSpan;

    public MaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(OnMaskListener listener) {
        mListener = listener;
    }

    public MaskRender getMaskRender() {
        return mMaskRender;
    }

    public void setMaskRender(MaskRender maskRender) {
        mMaskRender = maskRender;
        invalidate();
    }

    public MaskObject.KeyFrame getKeyFrame() {
        return mMaskRender == null ? null : mMaskRender.getKeyFrame();
    }

    /**
     * 显示这一帧（副本：手势改的是副本，经 onChange 交出）
     */
    public void setKeyframe(MaskObject.KeyFrame keyFrame) {
        if (mMaskRender != null) {
            // The render gets a copy, so gestures never edit the caller's frame; the caller sees
            // edits only through onChange.
            mMaskRender.setKeyFrame(keyFrame == null ? null : keyFrame.copy());
        }
        invalidate();
    }

    /**
     * 隐藏时不画也不接手势
     */
    public void setHide(boolean hide) {
        mHide = hide;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!mHide && mMaskRender != null) {
            mMaskRender.draw(canvas);
        }
    }

    private static float span(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false while hidden, or when there is no render or frame, lets the touch go to
        // the views beneath.
        if (mHide || mMaskRender == null || mMaskRender.getKeyFrame() == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        boolean changed = false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (mListener != null) {
                    mListener.onDown();
                }
                mRotating = mMaskRender.isRotateButton(x, y);
                mLastX = x;
                mLastY = y;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the second finger sets the starting span; any further finger keeps the one
                // already set.
                if (event.getPointerCount() == 2) {
                    mLastSpan = span(event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() >= 2) {
                    float span = span(event);
                    // A span of 0 means there has been no baseline since a finger lifted, so that
                    // move only records the span; going from 200 px to 250 px scales by 1.25.
                    if (mLastSpan > 0) {
                        mMaskRender.scale(span / mLastSpan);
                        changed = true;
                    }
                    mLastSpan = span;
                } else if (mRotating) {
                    mMaskRender.rotateTo(x, y);
                    changed = true;
                } else {
                    mMaskRender.move(x - mLastX, y - mLastY);
                    changed = true;
                }
                mLastX = x;
                mLastY = y;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The remaining pointer's position becomes the new base, so the next one-finger
                // move does not jump by the distance between the fingers.
                mLastSpan = 0;
                // 剩下的手指接着拖
                int index = event.getActionIndex() == 0 ? 1 : 0;
                mLastX = event.getX(index);
                mLastY = event.getY(index);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mRotating = false;
                mMaskRender.onUp();
                break;
            default:
                break;
        }
        if (changed) {
            invalidate();
            if (mListener != null) {
                mListener.onChange(mMaskRender.getKeyFrame());
            }
        }
        // Consuming every event keeps the rest of the gesture coming to this view.
        return true;
    }
}
