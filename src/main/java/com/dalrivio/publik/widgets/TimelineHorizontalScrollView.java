package com.dalrivio.publik.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import java.util.ArrayList;

/**
 * A video's timeline that scrolls under the middle of the screen: its scroll is a time (ms) on a line lineWidth px
 * long for the duration. Listeners hear each scroll (isUser while a finger drives it) and when it stops; the touch
 * listener hears the finger.
 */
public class TimelineHorizontalScrollView extends HorizontalScrollView {
    private static final int END_DELAY = 100;
    private final ArrayList<ScrollViewListener> mListeners = new ArrayList<>();
    private IViewTouchListener mViewTouchListener;
    private int mDuration;
    private int mLineWidth;
    private boolean mIsUser = false;
    private boolean mNotify = true;
    /**
     * The line still moves after the finger left it (a fling).
     */
    public boolean isMove = false;
    private final Runnable mEnd = () -> {
        isMove = false;
        for (ScrollViewListener listener : new ArrayList<>(mListeners)) {
            listener.onScrollEnd(this, getScrollX(), getScrollY(), mIsUser);
        }
    };

    public TimelineHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addScrollListener(ScrollViewListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeScrollListener(ScrollViewListener listener) {
        mListeners.remove(listener);
    }

    public void setViewTouchListener(IViewTouchListener listener) {
        mViewTouchListener = listener;
    }

    public void setDuration(int duration) {
        mDuration = duration;
    }

    public void setLineWidth(int lineWidth) {
        mLineWidth = lineWidth;
    }

    /**
     * The time (ms) under the middle of the screen.
     */
    public int getProgress() {
        return mLineWidth <= 0 ? 0 : (int) (getScrollX() * 1.0 / mLineWidth * mDuration);
    }

    /**
     * The scroll (px) at which the time (ms) is under the middle of the screen.
     */
    public int getScrollX(int progress) {
        return mDuration <= 0 ? 0 : (int) (progress * 1.0 / mDuration * mLineWidth);
    }

    public int getHalfParentWidth() {
        return getWidth() / 2;
    }

    /**
     * Scrolls to x; with notify false the listeners don't hear it.
     */
    public void appScrollTo(int x, boolean notify) {
        mNotify = notify;
        scrollTo(x, 0);
        mNotify = true;
    }

    /**
     * Scrolls to x once the line is laid out.
     */
    public void setPreScrollX(int x) {
        post(() -> appScrollTo(x, false));
    }

    /**
     * Stops a fling where the line is.
     */
    public void resetForce() {
        fling(0);
        isMove = false;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mIsUser = true;
                isMove = false;
                if (mViewTouchListener != null) {
                    mViewTouchListener.onActionDown();
                }
                for (ScrollViewListener listener : new ArrayList<>(mListeners)) {
                    listener.onScrollBegin(this, getScrollX(), getScrollY(), true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mViewTouchListener != null) {
                    mViewTouchListener.onActionMove();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean handled = super.onTouchEvent(ev);
                mIsUser = false;
                if (mViewTouchListener != null) {
                    mViewTouchListener.onActionUp();
                }
                return handled;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (!mNotify) {
            return;
        }
        isMove = !mIsUser;
        for (ScrollViewListener listener : new ArrayList<>(mListeners)) {
            listener.onScrollProgress(this, l, t, mIsUser);
        }
        removeCallbacks(mEnd);
        postDelayed(mEnd, END_DELAY);
    }
}
