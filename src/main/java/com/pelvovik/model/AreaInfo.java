/*
 * Immutable pair of an area rectangle and an angle for another item in a caption.
 */
package com.pelvovik.model;

import android.graphics.RectF;

/**
 * 字幕里另一项的区域（0~1，相对字幕框）与角度，编辑框里画虚线、点中选它
 */
public class AreaInfo {
    private final RectF mRectF;
    private final int mAngle;

    public AreaInfo(RectF rectF, int angle) {
        // Copies the rectangle so later changes by the caller don't move this area, and null
        // becomes an empty rect. getRectF still hands out this internal copy.
        mRectF = rectF == null ? new RectF() : new RectF(rectF);
        mAngle = angle;
    }

    public RectF getRectF() {
        return mRectF;
    }

    public int getAngle() {
        return mAngle;
    }
}
