/*
 * A ScrollView that passes every scroll offset change to an optional single listener, after the
 * superclass has handled it.
 */
package com.dalrivio.lite.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ObservableScrollView extends ScrollView {
    /**
     * Null until it is set; setting it again replaces the previous listener.
     */
    private ScrollViewListener scrollViewListener = null;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs,
                                int defStyle) {
        super(context, attrs, defStyle);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface ScrollViewListener {

        void onScrollChanged(ObservableScrollView scrollView,
                             int x, int y, int oldx, int oldy);

    }

    /**
     * 滑动时的监听
     */
    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The superclass handles the scroll first, so the listener sees the view already in its
        // new state.
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollViewListener != null) {
            // Passing this lets a single listener tell apart several scroll views.
            scrollViewListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }


    /**
     * 设置监听器
     */
    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }
}
