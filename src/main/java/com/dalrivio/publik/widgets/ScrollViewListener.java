package com.dalrivio.publik.widgets;

import android.view.View;

/**
 * A timeline scroll: its start, each step and its end, with the scroll offset; isUser is true while a finger drives
 * it.
 */
public interface ScrollViewListener {
    void onScrollBegin(View scrollView, int x, int y, boolean isUser);

    void onScrollProgress(View scrollView, int x, int y, boolean isUser);

    void onScrollEnd(View scrollView, int x, int y, boolean isUser);
}
