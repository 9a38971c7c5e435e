/*
 * Stores a keyframe time and a private copy of its drawn rectangle. upData copies the given rect
 * in, and reset empties the rect but keeps the time.
 */
package com.pelvovik.model;

import android.graphics.RectF;

/**
 * 时间线上画出的一个关键帧：时间（毫秒）与它这一帧画在的位置（点中它用）
 */
public class KeyframeInfo {
    private int mTime;
    private final RectF mRectF = new RectF();

    public KeyframeInfo(int time, RectF rectF) {
        upData(time, rectF);
    }

    public void upData(int time, RectF rectF) {
        mTime = time;
        mRectF.set(rectF);
    }

    /**
     * 这一帧没画：点不中
     */
    public void reset() {
        mRectF.setEmpty();
    }

    public int getTime() {
        return mTime;
    }

    public RectF getRectF() {
        return mRectF;
    }
}
