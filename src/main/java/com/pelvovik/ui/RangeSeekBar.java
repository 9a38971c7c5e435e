/*
 * Selects a range on a horizontal track with two round handles and marks the playback position
 * inside it. Values from 0 to mDuration map linearly to x, inset one thumb radius from each edge.
 * A touch grabs the nearest handle, and drags move it without crossing the other. Release resets
 * progress to the range start and asks the listener to play from there. Set the duration before
 * the handles, because setHandleValue clamps against the current duration.
 */
package com.pelvovik.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.pelvovik.R;
import com.alvaza.base.lib.utils.CoreUtils;

/**
 * 区间选择条（毫秒）：两个手柄选出 [min, max]，其间画出播放进度
 */
public class RangeSeekBar extends View {
    protected final int mThumbRadius = CoreUtils.dpToPixel(8);
    private final Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mRangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mThumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * These four fields share one unit. setHandleValue and dragging keep 0 <= mMinValue <=
     * mMaxValue <= mDuration, until setDuration later shrinks the duration.
     */
    protected int mDuration = 0;
    protected int mMinValue = 0;
    protected int mMaxValue = 0;
    protected int mProgress = 0;
    /**
     * 右手柄是否可拖动（默认只拖左手柄）
     */
    protected boolean mTouchRight = false;
    private OnRangeSeekBarChangeListener mListener;

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBgPaint.setColor(Color.parseColor("#3c3c3c"));
        mBgPaint.setStrokeWidth(CoreUtils.dpToPixel(3));
        mRangePaint.setColor(getResources().getColor(R.color.main_orange));
        mRangePaint.setStrokeWidth(CoreUtils.dpToPixel(3));
        mThumbPaint.setColor(Color.WHITE);
        mProgressPaint.setColor(Color.WHITE);
        mProgressPaint.setStrokeWidth(CoreUtils.dpToPixel(2));
    }

    public interface OnRangeSeekBarChangeListener {
        /**
         * 按下（当前进度）
         */
        void onActionDown(int progress);

        /**
         * 松开后从区间起点播放
         */
        void onPlay(int progress);

        void onRangeSeekBarValuesChanged(RangeSeekBar bar, int minValue, int maxValue);
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener listener) {
        mListener = listener;
    }

    public void setDuration(int duration) {
        mDuration = Math.max(0, duration);
        invalidate();
    }

    /**
     * @param max 小于 0 时取总时长
     */
    public void setHandleValue(int min, int max) {
        // Example: with duration 10000, setHandleValue(2000, -1) gives max 10000 and min 2000.
        // While the duration is still 0, both become 0.
        mMaxValue = (max < 0 || max > mDuration) ? mDuration : max;
        mMinValue = Math.max(0, Math.min(min, mMaxValue));
        invalidate();
    }

    public void setProgress(int progress) {
        // Progress is not clamped. A value outside the range is simply not drawn.
        mProgress = progress;
        invalidate();
    }

    /**
     * 进度回到区间起点
     */
    public void resetProgress() {
        setProgress(mMinValue);
    }

    public void canTouchRight() {
        mTouchRight = true;
    }

    protected float valueToX(int value) {
        float w = getWidth() - mThumbRadius * 2;
        // With no duration, both handles sit at the left inset. Example: width 216 and radius 8
        // give w = 200, so 5000 of 10000 lands at x = 108.
        return mDuration <= 0 ? mThumbRadius : mThumbRadius + w * value / mDuration;
    }

    private int xToValue(float x) {
        float w = getWidth() - mThumbRadius * 2;
        if (w <= 0) {
            return 0;
        }
        // The fraction is clamped to [0, 1], so drags past either end stop at 0 or mDuration.
        // Example: w = 200 and x = 58 give 0.25, which is 2500 of 10000.
        return (int) (Math.max(0, Math.min(1, (x - mThumbRadius) / w)) * mDuration);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cy = getHeight() / 2f;
        canvas.drawLine(mThumbRadius, cy, getWidth() - mThumbRadius, cy, mBgPaint);
        float left = valueToX(mMinValue);
        float right = valueToX(mMaxValue);
        canvas.drawLine(left, cy, right, cy, mRangePaint);
        // The marker is a vertical line reaching one thumb radius above and below the track.
        if (mProgress >= mMinValue && mProgress <= mMaxValue) {
            float px = valueToX(mProgress);
            canvas.drawLine(px, cy - mThumbRadius, px, cy + mThumbRadius, mProgressPaint);
        }
        canvas.drawCircle(left, cy, mThumbRadius, mThumbPaint);
        canvas.drawCircle(right, cy, mThumbRadius, mThumbPaint);
    }

    private static final int NONE = 0, LEFT = 1, RIGHT = 2;
    private int mTouch = NONE;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float dl = Math.abs(x - valueToX(mMinValue));
                float dr = Math.abs(x - valueToX(mMaxValue));
                mTouch = NONE;
                // The right handle is taken only when enabled, within three radii, and strictly
                // closer. On a tie, such as min equal to max, the left handle wins.
                if (mTouchRight && dr <= mThumbRadius * 3 && dr < dl) {
                    mTouch = RIGHT;
                } else if (dl <= mThumbRadius * 3) {
                    mTouch = LEFT;
                }
                if (mTouch == NONE) {
                    // Returning false on down means the rest of this gesture is not delivered to
                    // the view.
                    return false;
                }
                // Keeps the parent, such as a scroll container, from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (mListener != null) {
                    mListener.onActionDown(mProgress);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                int value = xToValue(x);
                if (mTouch == LEFT) {
                    // Each handle is clamped against the other, so the range never inverts.
                    mMinValue = Math.min(value, mMaxValue);
                } else if (mTouch == RIGHT) {
                    mMaxValue = Math.max(value, mMinValue);
                }
                if (mListener != null) {
                    mListener.onRangeSeekBarValuesChanged(this, mMinValue, mMaxValue);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mTouch != NONE) {
                    // Release matters only when a handle was held. Progress snaps back to the
                    // range start, and that same position is passed to onPlay.
                    mProgress = mMinValue;
                    if (mListener != null) {
                        mListener.onPlay(mMinValue);
                    }
                    invalidate();
                }
                mTouch = NONE;
                return true;
            default:
                return true;
        }
    }

    /**
     * 区间起点（毫秒）
     */
    public int getSelectedMinValue() {
        return mMinValue;
    }

    /**
     * 区间终点（毫秒）
     */
    public int getSelectedMaxValue() {
        return mMaxValue;
    }
}
