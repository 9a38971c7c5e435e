/*
 * Image button that drops a click arriving sooner than the set interval after the last accepted
 * one.
 */
package com.pelvovik.ui;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;

/**
 * 图片按钮：点击在设定的间隔内只响应一次
 */
public class ExtImageView extends com.alvaza.base.lib.ui.ExtImageView {
    /**
     * 0 lets every click through.
     */
    private int mRepeatClickIntervalTime = 0;
    private long mLastClickTime = 0;

    public ExtImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param intervalTime 两次点击的最小间隔（ms）
     */
    public void setRepeatClickIntervalTime(int intervalTime) {
        mRepeatClickIntervalTime = intervalTime;
    }

    @Override
    public boolean performClick() {
        long now = SystemClock.uptimeMillis();
        // Uses uptime, so changes to the wall clock do not matter. With interval 500, clicks at
        // 1000 and 1300 leave the second ignored; a rejected click does not move mLastClickTime.
        if (now - mLastClickTime < mRepeatClickIntervalTime) {
            return false;
        }
        mLastClickTime = now;
        return super.performClick();
    }
}
