/*
 * The adapter calls setPosition before clicks so onSingleClick can read position. Clicks less than
 * 500 ms after the last accepted one are dropped.
 */
package com.pelvovik.listener;

import android.view.View;

/**
 * 列表项点击：记住项的位置，过滤过快的重复点击
 */
public abstract class BaseItemClickListener implements View.OnClickListener {

    private static final int MIN_CLICK_DELAY_TIME = 500;
    private long mLastClickTime = 0;
    protected int position;

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        long time = System.currentTimeMillis();
        // The time is measured from the last accepted click. For example, clicks at 1000, 1300 and
        // 1600 ms fire at 1000 and 1600.
        if (time - mLastClickTime >= MIN_CLICK_DELAY_TIME) {
            mLastClickTime = time;
            onSingleClick(v);
        }
    }

    public abstract void onSingleClick(View v);
}
