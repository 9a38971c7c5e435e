/*
 * Holds one grid cell's fractional rect, plus the outline points and mask path of a
 * non-rectangular cell. getRectF returns a copy, so callers can change it without touching the
 * stored rect.
 */
package com.pelvovik.demo.splice;

import android.graphics.PointF;
import android.graphics.RectF;

import java.util.List;

/**
 * 拼图的一格：在画面中的位置（0~1）；异形格另有轮廓点与遮罩图
 */
public class GridInfo {
    private final RectF mRectF;
    private final List<PointF> mPointFList;
    private final String mTransPath;

    public GridInfo(RectF rectF) {
        this(rectF, null, null);
    }

    /**
     * @param pointFList 异形格的轮廓点（格内 0~1）
     * @param transPath  异形格的遮罩图
     */
    public GridInfo(RectF rectF, List<PointF> pointFList, String transPath) {
        mRectF = rectF;
        mPointFList = pointFList;
        mTransPath = transPath;
    }

    public RectF getRectF() {
        return new RectF(mRectF);
    }

    /**
     * 异形格（不是矩形）
     */
    public boolean isAlien() {
        // A null or empty point list means a plain rectangle; the mask path plays no part in this
        // test.
        return mPointFList != null && !mPointFList.isEmpty();
    }

    public List<PointF> getPointFList() {
        return mPointFList;
    }

    public String getTransPath() {
        return mTransPath;
    }
}
