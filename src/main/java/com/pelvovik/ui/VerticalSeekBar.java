/*
 * Draws a vertical slider whose progress runs from 0 at the bottom to 100 at the top, and lets a
 * finger drag it. setProgress clamps the value and redraws. onDraw maps mProgress onto a track
 * inset by the thumb radius at both ends. onTouchEvent maps the touch y back through the same
 * inset and reports to the single listener: onStart on down, onProgress on each move, and onStop
 * on up or cancel.
 */
package com.pelvovik.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.pelvovik.R;
import com.alvaza.base.lib.utils.CoreUtils;

/**
 * 竖直滑杆，进度 0-100，底部为 0
 */
public class VerticalSeekBar extends View {

    public interface SlideChangeListener {
        void onStart(VerticalSeekBar seekBar, float progress);

        void onProgress(VerticalSeekBar seekBar, float progress);

        void onStop(VerticalSeekBar seekBar, float progress);
    }

    private final Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRectF = new RectF();
    private final int mThumbRadius = CoreUtils.dpToPixel(8);
    private final int mLineWidth = CoreUtils.dpToPixel(3);
    private float mProgress = 0;
    private SlideChangeListener mListener;

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBgPaint.setColor(ContextCompat.getColor(context, R.color.pad_dark_grey));
        mProPaint.setColor(ContextCompat.getColor(context, R.color.main_orange));
    }

    public void setOnSlideChangeListener(SlideChangeListener listener) {
        mListener = listener;
    }

    public void setProgress(float progress) {
        // Clamps to 0..100, so a finger dragged past either end pins the thumb there. For example,
        // a raw touch value of -12 becomes 0.
        mProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public float getProgress() {
        return mProgress;
    }

    private float trackHeight() {
        // The track spans only from the top thumb centre to the bottom thumb centre, so the thumb
        // circle stays inside the view. The floor of 1 keeps the division in onTouchEvent from
        // dividing by zero when the view is no taller than two radii.
        return Math.max(1, getHeight() - 2 * mThumbRadius);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float top = mThumbRadius;
        float bottom = getHeight() - mThumbRadius;
        // Example: with height 116 and radius 8, the track is 100 and bottom is 108. At progress
        // 25 the thumb centre sits at y = 108 - 25 = 83.
        float y = bottom - trackHeight() * mProgress / 100;
        mRectF.set(cx - mLineWidth / 2f, top, cx + mLineWidth / 2f, bottom);
        canvas.drawRoundRect(mRectF, mLineWidth / 2f, mLineWidth / 2f, mBgPaint);
        mRectF.set(cx - mLineWidth / 2f, y, cx + mLineWidth / 2f, bottom);
        canvas.drawRoundRect(mRectF, mLineWidth / 2f, mLineWidth / 2f, mProPaint);
        canvas.drawCircle(cx, y, mThumbRadius, mProPaint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Inverse of the mapping in onDraw. With the same sizes, a touch at y 83 gives (116 - 8 -
        // 83) * 100 / 100 = 25.
        float progress = (getHeight() - mThumbRadius - event.getY()) * 100 / trackHeight();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops an enclosing scrolling parent from taking over the vertical drag once it
                // has started here.
                getParent().requestDisallowInterceptTouchEvent(true);
                setProgress(progress);
                if (mListener != null) {
                    // Listeners always receive the clamped mProgress, not the raw touch value.
                    mListener.onStart(this, mProgress);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                setProgress(progress);
                if (mListener != null) {
                    mListener.onProgress(this, mProgress);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setProgress(progress);
                if (mListener != null) {
                    mListener.onStop(this, mProgress);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
