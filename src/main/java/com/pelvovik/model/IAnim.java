/*
 * Holds the start and end state of one animation segment and interpolates the angle and the
 * rectangle linearly by a progress fraction.
 */
package com.pelvovik.model;

import android.graphics.RectF;

/**
 * 旧字幕的一段出入场动画：时间线上的一段（毫秒），其间显示区域、角度与缩放从开始值变到结束值
 */
public class IAnim {
    private int mLineFrom;
    private int mLineTo;
    private int mAngleStart;
    private int mAngleEnd;
    private float mScaleStart = 1;
    private float mScaleEnd = 1;
    private final RectF mRectStart = new RectF();
    private final RectF mRectEnd = new RectF();

    public void setTimelineRange(int lineFrom, int lineTo) {
        mLineFrom = lineFrom;
        mLineTo = lineTo;
    }

    public int getLineFrom() {
        return mLineFrom;
    }

    public int getLineTo() {
        return mLineTo;
    }

    public int getDuration() {
        // Length in ms: a segment from 1000 to 1800 lasts 800, and a reversed range gives a
        // negative value.
        return mLineTo - mLineFrom;
    }

    public void setShowAngle(int start, int end) {
        mAngleStart = start;
        mAngleEnd = end;
    }

    public void setScale(float start, float end) {
        mScaleStart = start;
        mScaleEnd = end;
    }

    public void setShowRectangle(RectF start, RectF end) {
        // set copies the values into the owned rectangles, so later changes to the arguments have
        // no effect here.
        mRectStart.set(start);
        mRectEnd.set(end);
    }

    /**
     * @param percent 0..1
     */
    public float getCurrentAngle(float percent) {
        // Start 0, end 90 and percent 0.5 give 45; percent is not clamped.
        return mAngleStart + (mAngleEnd - mAngleStart) * percent;
    }

    /**
     * 按进度插值的显示区域
     */
    public RectF getCurrentRect(float percent) {
        // Each call returns a new RectF with every edge interpolated like the angle.
        return new RectF(
                mRectStart.left + (mRectEnd.left - mRectStart.left) * percent,
                mRectStart.top + (mRectEnd.top - mRectStart.top) * percent,
                mRectStart.right + (mRectEnd.right - mRectStart.right) * percent,
                mRectStart.bottom + (mRectEnd.bottom - mRectStart.bottom) * percent);
    }
}
