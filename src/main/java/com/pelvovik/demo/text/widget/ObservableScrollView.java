/*
 * A ScrollView that reports scroll changes to a listener, and lets a touch that starts on the
 * SubtitleListView's playback line drag that line instead of scrolling. On ACTION_DOWN it converts
 * the touch to content coordinates and asks the attached SubtitleListView whether the line was
 * hit. While that holds, each move turns the finger's vertical delta into a progress value, then
 * either smooth-scrolls to the position the subtitle view returns or hands the progress to
 * updateUI. setSubtitleListView must be called before the first touch, because every down, up and
 * cancel uses it.
 */
package com.pelvovik.demo.text.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 自定义添加了滚动监听器的ScrollView
 */
public class ObservableScrollView extends ScrollView {
    /**
     * 滚动发生变化时的监听器
     */
    private ScrollViewListener scrollViewListener = null;
    private SubtitleListView mSubtitleListView;
    private boolean isLineRect = false;
    private float lastY;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            lastY = ev.getY();
            // getY is relative to this view, so adding getScrollY gives the y in the scrolled
            // content, where the line rectangle is checked.
            float realY = ev.getY() + getScrollY();
            isLineRect = mSubtitleListView.isLineRect(realY);
            mSubtitleListView.setTouchLined(isLineRect);
            mSubtitleListView.postInvalidate();
        } else if (ev.getAction() == MotionEvent.ACTION_CANCEL || ev.getAction() == MotionEvent.ACTION_UP) {
            // Only the highlight is cleared; isLineRect keeps its value until the next down, so
            // this up or cancel is still consumed below.
            mSubtitleListView.setTouchLined(false);
            mSubtitleListView.postInvalidate();
        }
        // A hit on the line consumes the whole gesture, so the ScrollView's own scrolling never
        // sees it.
        if (isLineRect) {
            float y = ev.getY();
            //拖拽
            float progress = mSubtitleListView.getProgress(y - lastY);
            // Example: with mItemTime 10, a 30px move advances progress by 3 (capped at the
            // duration); a positive target scrolls, otherwise the listener gets the progress.
            int targetY = mSubtitleListView.getTargetScrollY(progress);
            if (targetY > 0) {
                smoothScrollTo(0, targetY);
            } else if (scrollViewListener != null) {
                scrollViewListener.updateUI(progress);
            }
            // Each move's delta is measured from the previous event, not from the down point.
            lastY = y;
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }

    /**
     * 设置滚动接口
     *
     * @param scrollViewListener
     */
    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    public void setSubtitleListView(SubtitleListView subtitleListView) {
        this.mSubtitleListView = subtitleListView;
    }

    /**
     * 滚动变化时的接口
     *
     */
    public interface ScrollViewListener {
        void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy);

        void updateUI(float progress);
    }
}
