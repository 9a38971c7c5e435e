/*
 * A horizontal scroll view whose scroll position converts to and from milliseconds, using the
 * duration, line width and trim offset the caller sets. Scroll changes go to a ScrollViewListener
 * along with whether a finger is down. Each lift or cancel adds a final call marked as finished.
 * setIntercept lets a child take over a gesture until it ends.
 */
package com.pelvovik.ui.edit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import com.pelvovik.listener.ScrollViewListener;

/**
 * 时间轴的横向滚动：滚动位置与时间（ms）互换。时间轴从内容的起点开始，lineWidth 像素对应 duration。
 * 左侧裁剪拖动时内容左移 trimLeft 像素，换算时扣除。
 */
public class ThumbHorizontalScrollView extends HorizontalScrollView {
    private ScrollViewListener mListener;
    private int mDuration = 0;
    private int mLineWidth = 0;
    private float mTrimLeft = 0;
    private boolean mIntercept = false;
    private boolean mIsTouching = false;
    private boolean mNotify = true;

    public ThumbHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(ScrollViewListener listener) {
        mListener = listener;
    }

    /**
     * @param duration 时间轴总时长（ms）
     */
    public void setDuration(int duration) {
        mDuration = duration;
    }

    /**
     * @param lineWidth 时间轴总长（px）
     */
    public void setLineWidth(int lineWidth) {
        mLineWidth = lineWidth;
    }

    public void setTrimLeft(float trimLeft) {
        mTrimLeft = trimLeft;
    }

    public void setTrimLeft(int trimLeft) {
        mTrimLeft = trimLeft;
    }

    /**
     * @param intercept true 时由子视图处理这次拖动，本视图不滚动（手指抬起后恢复）
     */
    public void setIntercept(boolean intercept) {
        mIntercept = intercept;
    }

    /**
     * 当前滚动位置对应的时间（ms）
     */
    public int getProgress() {
        if (mLineWidth <= 0) {
            return 0;
        }
        // E.g. a 2000px line for 10000ms, scroll 600 and trimLeft 100 give (600 - 100) x 10000 /
        // 2000 = 2500ms; the result is clamped to 0..duration.
        int time = (int) ((getScrollX() - mTrimLeft) * mDuration / mLineWidth);
        return Math.max(0, Math.min(mDuration, time));
    }

    /**
     * 时间（ms）对应的滚动位置
     */
    public int getScrollX(int time) {
        if (mDuration <= 0) {
            return 0;
        }
        // The long product avoids int overflow, e.g. 3,000,000ms x 1000px is past the int range.
        return (int) ((long) time * mLineWidth / mDuration + mTrimLeft);
    }

    /**
     * 程序滚动
     *
     * @param notify 是否回调监听（作为非手指的滚动）
     */
    public void appScrollTo(int x, boolean notify) {
        // The flag only affects callbacks fired during this scrollTo; it is reset so later scrolls
        // report again.
        mNotify = notify;
        scrollTo(x, 0);
        mNotify = true;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mListener != null && mNotify) {
            mListener.onScrollChanged(l, mIsTouching, false);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // Set before the parent handles the down, so scrolls in this gesture are reported as
        // touching.
        if (action == MotionEvent.ACTION_DOWN) {
            mIsTouching = true;
        }
        boolean result = super.dispatchTouchEvent(ev);
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mIsTouching = false;
            // Every gesture end releases the intercept; the last callback carries the final
            // position with both flags true.
            mIntercept = false;
            if (mListener != null) {
                mListener.onScrollChanged(getScrollX(), true, true);
            }
        }
        return result;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While intercepting, this view neither takes events from children nor scrolls on touch.
        return !mIntercept && super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mIntercept) {
            return false;
        }
        return super.onTouchEvent(ev);
    }
}
