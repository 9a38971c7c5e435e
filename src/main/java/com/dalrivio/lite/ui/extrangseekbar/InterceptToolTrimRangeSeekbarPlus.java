/*
 * Draws a trim bar over a duration in ms and turns touches into edits of its selected range and
 * play position. Values map to x linearly between the two side paddings (toX, toValue), so
 * setDuration must come before setSeekBarRangeValues, which clamps the end to the duration. A down
 * picks the start handle, the end handle or, in move mode, the play position, and asks the
 * listener whether to go on. Moves past a 4 px slop update that value, keep the range at least
 * MIN_RANGE wide and carry the play position with the dragged handle; the up reports the range and
 * position.
 */
package com.dalrivio.lite.ui.extrangseekbar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.alvaza.base.lib.utils.CoreUtils;
import com.dalrivio.publik.ui.extrangseekbar.RangSeekBarBase;

/**
 * The trim bar (ms): a range between two handles (1 its start, 2 its end) and the play position (3) in it. The
 * listener hears which is pressed (and may refuse the touch), the value while it moves, and the range and position
 * once let go; a tap on a handle without moving it also goes to the intercept listener.
 */
public class InterceptToolTrimRangeSeekbarPlus extends RangSeekBarBase {
    /**
     * Smallest range a handle drag leaves, in ms; it is applied while dragging, not in
     * setSeekBarRangeValues.
     */
    private static final long MIN_RANGE = 1000;
    private final Paint mTrack = new Paint();
    private final Paint mRange = new Paint();
    private final Paint mHandlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint();
    /**
     * Also used as the side padding, so a handle drawn outside the range at value 0 or at the
     * duration still fits in the view.
     */
    private final float mHandleWidth = CoreUtils.dpToPixel(12);
    private long mDuration;
    private long mMin, mMax, mProgress;
    private boolean mMoveMode;
    private boolean mPlaying;
    /**
     * Handle drawn at full alpha (1 start, 2 end); any other value draws both at 200.
     */
    private int mHandle;
    private int mDottedLine = -1;
    /**
     * What the current gesture drags: 0 nothing, 1 the start, 2 the end, 3 the play position;
     * reset to 0 on up.
     */
    private int mPressed;
    /**
     * False until a move passes the 4 px slop; an up while it is still false counts as a tap.
     */
    private boolean mMoved;
    private float mDownX;
    private OnRangeSeekBarChangeListener mListener;
    private OnInterceptActivityListener mInterceptListener;

    public interface OnInterceptActivityListener {
        /**
         * @param resID the handle tapped: 1 the start, 2 the end
         */
        void onIntercept(long start, long end, int resID);
    }

    public InterceptToolTrimRangeSeekbarPlus(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        mPadding = (int) mHandleWidth;
        mTrack.setColor(0xFF444444);
        mRange.setColor(0x66FFFFFF);
        mHandlePaint.setColor(0xFFFFA000);
        mProgressPaint.setColor(Color.WHITE);
        mProgressPaint.setStrokeWidth(CoreUtils.dpToPixel(2));
    }

    public void setOnRangSeekBarChangeListener(OnRangeSeekBarChangeListener listener) {
        mListener = listener;
    }

    public void setOnInterceptActivityListener(OnInterceptActivityListener listener) {
        mInterceptListener = listener;
    }

    public void setDuration(int duration) {
        mDuration = Math.max(0, duration);
        invalidate();
    }

    public void setSeekBarRangeValues(int min, int max) {
        mMin = Math.max(0, min);
        // The end stays between the start and the duration: with duration 8000, (2000, 9000) gives
        // 2000..8000.
        mMax = Math.min(mDuration, Math.max(mMin, max));
        // Pulls the play position into the new range.
        mProgress = Math.max(mMin, Math.min(mMax, mProgress));
        invalidate();
    }

    public long getSelectedMinValue() {
        return mMin;
    }

    public long getSelectedMaxValue() {
        return mMax;
    }

    public void setProgress(long progress) {
        // Clamped to the whole duration, not to the selected range.
        mProgress = Math.max(0, Math.min(mDuration, progress));
        invalidate();
    }

    /**
     * Whether the play position may be dragged inside the range.
     */
    public void setMoveMode(boolean moveMode) {
        mMoveMode = moveMode;
    }

    /**
     * The handle in use (0 none, 1 the start, 2 the end).
     */
    public void setHandle(int handle) {
        mHandle = handle;
        invalidate();
    }

    /**
     * A dotted line down the bar at this handle (0 the play position; -1 none).
     */
    public void drawDottedline(int which) {
        mDottedLine = which;
        invalidate();
    }

    public void setPlayingStatus(boolean playing) {
        mPlaying = playing;
        invalidate();
    }

    private float toX(long value) {
        float width = getWidth() - 2f * mPadding;
        // Linear map: with the view 524 px wide and padding 12, width is 500, and value 2500 of
        // 10000 gives 12 + 125 = 137. A zero duration puts every value at the left padding.
        return mPadding + (mDuration <= 0 ? 0 : width * value / mDuration);
    }

    private long toValue(float x) {
        float width = getWidth() - 2f * mPadding;
        if (width <= 0 || mDuration <= 0) {
            return 0;
        }
        // Inverse of toX, clamped to [0, duration]: x 137 gives 125 / 500 * 10000 = 2500.
        return Math.max(0, Math.min(mDuration, (long) ((x - mPadding) / width * mDuration)));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int h = getHeight();
        canvas.drawRect(mPadding, 0, getWidth() - mPadding, h, mTrack);
        float left = toX(mMin), right = toX(mMax);
        canvas.drawRect(left, 0, right, h, mRange);
        // The handle in use is opaque, the other slightly faded.
        mHandlePaint.setAlpha(mHandle == 1 ? 255 : 200);
        // The start handle sits left of the range and the end handle right of it, so neither
        // covers the selection.
        canvas.drawRect(left - mHandleWidth, 0, left, h, mHandlePaint);
        mHandlePaint.setAlpha(mHandle == 2 ? 255 : 200);
        canvas.drawRect(right, 0, right + mHandleWidth, h, mHandlePaint);
        float x = toX(mProgress);
        // Dashed only while paused with the dotted line set to the play position; every other case
        // draws it solid.
        if (mDottedLine == 0 && !mPlaying) {
            mProgressPaint.setPathEffect(new DashPathEffect(new float[]{8, 8}, 0));
        } else {
            mProgressPaint.setPathEffect(null);
        }
        canvas.drawLine(x, 0, x, h, mProgressPaint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                float left = toX(mMin), right = toX(mMax);
                // Hit zones reach two handle widths outward and half a width inward; if the range
                // is narrow enough for them to overlap, the start handle is checked first and
                // wins.
                if (x >= left - mHandleWidth * 2 && x <= left + mHandleWidth / 2) {
                    mPressed = 1;
                } else if (x >= right - mHandleWidth / 2 && x <= right + mHandleWidth * 2) {
                    mPressed = 2;
                } else if (mMoveMode && x > left && x < right) {
                    mPressed = 3;
                } else {
                    mPressed = 0;
                }
                mMoved = false;
                mDownX = x;
                // Returning false for the down means this view gets no further events of the
                // gesture.
                if (mPressed == 0 || (mListener != null && !mListener.beginTouch(mPressed))) {
                    mPressed = 0;
                    return false;
                }
                // Dragging the play position keeps whichever handle was highlighted.
                mHandle = mPressed == 3 ? mHandle : mPressed;
                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                // Movement under 4 px from the down point is ignored until the first real move, so
                // a tap stays a tap.
                if (!mMoved && Math.abs(x - mDownX) < 4) {
                    return true;
                }
                mMoved = true;
                long value = toValue(x);
                if (mPressed == 1) {
                    // The start stays at least MIN_RANGE below the end: with the end at 5000, a
                    // drag to 4500 stops at 4000; with the end under 1000 the start goes to 0.
                    mMin = Math.max(0, Math.min(value, mMax - MIN_RANGE));
                    value = mMin;
                } else if (mPressed == 2) {
                    // Likewise the end stays MIN_RANGE above the start, but never past the
                    // duration.
                    mMax = Math.min(mDuration, Math.max(value, mMin + MIN_RANGE));
                    value = mMax;
                } else {
                    value = Math.max(mMin, Math.min(mMax, value));
                }
                // The play position takes the dragged handle's value, or the clamped value when
                // the play position itself is dragged.
                mProgress = value;
                invalidate();
                if (mListener != null) {
                    mListener.rangeSeekBarValuesChanging(value);
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
                // Sent on every up, after a tap or a drag.
                if (mListener != null) {
                    mListener.rangeSeekBarValuesChanged(mMin, mMax, mProgress);
                }
                // A tap on a handle is reported after the change report.
                if (!mMoved && mInterceptListener != null && (mPressed == 1 || mPressed == 2)) {
                    mInterceptListener.onIntercept(mMin, mMax, mPressed);
                }
                mPressed = 0;
                return true;
            // Other actions, cancel included, are consumed without changing any state.
            default:
                return true;
        }
    }
}
