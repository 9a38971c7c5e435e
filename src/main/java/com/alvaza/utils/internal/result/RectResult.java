/*
 * Holds a RectF together with four corner points (left-top, right-top, left-bottom, right-bottom),
 * exposed through getters only.
 */
package com.alvaza.utils.internal.result;

import android.graphics.PointF;
import android.graphics.RectF;

public class RectResult {
    private RectF mRectF;
    private PointF lt;
    private PointF rt;
    private PointF lb;
    private PointF rb;

    /**
     * Leaves all four corner points null, so their getters return null for results built this way.
     */
    public RectResult(RectF mRectF) {
        this.mRectF = mRectF;
    }


    public PointF getRightBottom() {
        return rb;
    }

    public RectF getRect() {
        return mRectF;
    }

    public PointF getLeftBottom() {
        return lb;
    }

    public PointF getRightTop() {
        return rt;
    }

    public PointF getLeftTop() {
        return lt;
    }

    @Override
    public String toString() {
        return "RectResult{" +
                "mRectF=" + mRectF +
                ", lt=" + lt +
                ", rt=" + rt +
                ", lb=" + lb +
                ", rb=" + rb +
                '}';
    }

    /**
     * Stores the rectangle and corners as given, without checking that they agree.
     */
    public RectResult(RectF mRectF, PointF lt, PointF rt, PointF lb, PointF rb) {
        this.mRectF = mRectF;
        this.lt = lt;
        this.rt = rt;
        this.lb = lb;
        this.rb = rb;
    }
}
