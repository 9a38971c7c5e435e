/*
 * Drops clicks arriving less than 500 ms after the last accepted one. The first click always
 * passes because mLastClickTime starts at 0.
 */
package com.pelvovik.listener;

import android.view.View;

/**
 * 点击：过滤过快的重复点击
 */
public abstract class OnMultiClickListener implements View.OnClickListener {

    private static final int MIN_CLICK_DELAY_TIME = 500;
    private long mLastClickTime = 0;

    @Override
    public void onClick(View v) {
        long time = System.currentTimeMillis();
        // Measured from the last accepted click, so clicks at 1000, 1300 and 1600 ms fire at 1000
        // and 1600.
        if (time - mLastClickTime >= MIN_CLICK_DELAY_TIME) {
            mLastClickTime = time;
            onSingleClick(v);
        }
    }

    public abstract void onSingleClick(View v);
}
