/*
 * Draws a horizontal bar with two heads that share a value range of 0..mMaxValue. The left head
 * measures its value from the left end, and the right head measures its value from the right end.
 * leftX and rightX map the values onto the line between the paddings. onTouchEvent picks the
 * nearer visible head on down, then sets that head's value on each move, capping it so the two
 * values never sum past mMaxValue while both heads are shown. The listener receives onDown, then
 * onLeft or onRight per move, then onUp.
 */
package com.pelvovik.ui.edit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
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
 * 入场、出场动画时长的双头拖动条：左头从左端量（入场时长），右头从右端量（出场时长），两头不交叉
 */
public class DoubleHeadedDragBar extends View {

    public interface OnDoubleDragListener {
        void onDown();

        void onLeft(float value);

        void onRight(float value);

        void onUp();
    }

    private final Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLeftPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mRightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRectF = new RectF();
    private final float mLineHeight = CoreUtils.dpToPixel(3);
    private Bitmap mLeftPoint, mRightPoint;
    /**
     * Inset at each end of the line. It also sets the radius of the fallback circle heads, which
     * is half of it.
     */
    private float mPadding = CoreUtils.dpToPixel(10);
    /**
     * Lower bound applied only to dragged values; the setters clamp at 0 instead.
     */
    private float mMinValue = 0;
    private float mMaxValue = 1;
    private float mLeftProgress = 0;
    private float mRightProgress = 0;
    private boolean mIsDrawLeft = true;
    private boolean mIsDrawRight = true;
    /**
     * 0 无，1 左头，2 右头
     */
    private int mDragging = 0;
    private OnDoubleDragListener mListener;

    public DoubleHeadedDragBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBgPaint.setColor(ContextCompat.getColor(context, R.color.pad_dark_grey));
        mLeftPaint.setColor(ContextCompat.getColor(context, R.color.main_orange));
        mRightPaint.setColor(0xFF2C8CFF);
    }

    /**
     * @param padding 两端留给拖动头的宽度（dp）
     */
    public void setPoint(Bitmap left, Bitmap right, int padding) {
        mLeftPoint = left;
        mRightPoint = right;
        mPadding = CoreUtils.dpToPixel(padding);
        invalidate();
    }

    public void setMinValue(float minValue) {
        mMinValue = minValue;
        invalidate();
    }

    public void setMaxValue(float maxValue) {
        mMaxValue = maxValue;
        // Shrinks the current values so that they still fit the new maximum, with the left value
        // taking priority.
        mLeftProgress = Math.min(mLeftProgress, maxValue);
        mRightProgress = Math.min(mRightProgress, maxValue - mLeftProgress);
        invalidate();
    }

    public void setIsDrawLeft(boolean draw) {
        mIsDrawLeft = draw;
        invalidate();
    }

    public void setIsDrawRight(boolean draw) {
        mIsDrawRight = draw;
        invalidate();
    }

    public void setLeftProgress(float progress) {
        mIsDrawLeft = true;
        // Clamps to 0..mMaxValue and makes the left head visible.
        mLeftProgress = Math.max(0, Math.min(mMaxValue, progress));
        invalidate();
    }

    public void setRightProgress(float progress) {
        mIsDrawRight = true;
        mRightProgress = Math.max(0, Math.min(mMaxValue, progress));
        invalidate();
    }

    public float getLeftProgress() {
        return mLeftProgress;
    }

    public float getRightProgress() {
        return mRightProgress;
    }

    public void addDoubleListener(OnDoubleDragListener listener) {
        mListener = listener;
    }

    private float lineWidth() {
        // Usable line length between the two paddings, never below 1.
        return Math.max(1, getWidth() - 2 * mPadding);
    }

    private float leftX() {
        // Example: with width 220 and padding 10, the line is 200. With mMaxValue 2 and a left
        // value of 0.5, the head sits at 10 + 50 = 60.
        return mPadding + lineWidth() * mLeftProgress / mMaxValue;
    }

    private float rightX() {
        // Measured back from the right end. With the same sizes, a right value of 0.5 puts the
        // head at 220 - 10 - 50 = 160.
        return getWidth() - mPadding - lineWidth() * mRightProgress / mMaxValue;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        mRectF.set(mPadding, cy - mLineHeight / 2, getWidth() - mPadding, cy + mLineHeight / 2);
        canvas.drawRect(mRectF, mBgPaint);
        if (mIsDrawLeft) {
            float x = leftX();
            canvas.drawRect(mPadding, mRectF.top, x, mRectF.bottom, mLeftPaint);
            drawPoint(canvas, mLeftPoint, x, cy, mLeftPaint);
        }
        if (mIsDrawRight) {
            float x = rightX();
            canvas.drawRect(x, mRectF.top, getWidth() - mPadding, mRectF.bottom, mRightPaint);
            drawPoint(canvas, mRightPoint, x, cy, mRightPaint);
        }
    }

    private void drawPoint(Canvas canvas, Bitmap point, float x, float cy, Paint paint) {
        if (point != null) {
            canvas.drawBitmap(point, x - point.getWidth() / 2f, cy - point.getHeight() / 2f, mBitmapPaint);
        } else {
            // Without a bitmap, the head is a circle in that side's colour.
            canvas.drawCircle(x, cy, mPadding / 2, paint);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A hidden head gets an infinite distance, so the nearest visible head is chosen
                // and a tie goes to the left head.
                float toLeft = mIsDrawLeft ? Math.abs(x - leftX()) : Float.MAX_VALUE;
                float toRight = mIsDrawRight ? Math.abs(x - rightX()) : Float.MAX_VALUE;
                // With both heads hidden, the gesture is refused and no further events arrive.
                if (toLeft == Float.MAX_VALUE && toRight == Float.MAX_VALUE) {
                    return false;
                }
                mDragging = toLeft <= toRight ? 1 : 2;
                getParent().requestDisallowInterceptTouchEvent(true);
                if (mListener != null) {
                    mListener.onDown();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // Converts touch x into a value measured from the left. Example: x 60 gives (60 -
                // 10) / 200 * 2 = 0.5.
                float value = (x - mPadding) / lineWidth() * mMaxValue;
                if (mDragging == 1) {
                    // While the right head is shown, the left value stops where the right head's
                    // value begins, so the heads cannot cross.
                    float max = mIsDrawRight ? mMaxValue - mRightProgress : mMaxValue;
                    mLeftProgress = Math.max(mMinValue, Math.min(max, value));
                    if (mListener != null) {
                        mListener.onLeft(mLeftProgress);
                    }
                } else if (mDragging == 2) {
                    float max = mIsDrawLeft ? mMaxValue - mLeftProgress : mMaxValue;
                    // The right value is measured from the right end, so it is derived as
                    // mMaxValue minus the touch value and capped by the left value.
                    mRightProgress = Math.max(mMinValue, Math.min(max, mMaxValue - value));
                    if (mListener != null) {
                        mListener.onRight(mRightProgress);
                    }
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // onUp is reported only if a down event chose a head.
                if (mDragging != 0 && mListener != null) {
                    mListener.onUp();
                }
                mDragging = 0;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
