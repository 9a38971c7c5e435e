/*
 * Base for timeline items that keep their level in their own mLevel. The copy constructor takes
 * the id, colour, names, bitmap, time, index, type, level and timeline span from another item.
 * restore resets the level and span from getOldLevel, getOldStart and getOldEnd, and setRealLevel
 * writes mLevel directly.
 */
package com.pelvovik.model.timedata;

import android.content.Context;
import android.graphics.Canvas;

/**
 * 时间线数据的共同部分：拷贝构造（与原对象共用同一数据）；层级记在这里；
 * 恢复取数据的层级与时间；画名字，没有别的绘制，不能复制
 */
public abstract class BaseTimeData<T> extends TimeDataInfo<T> {

    protected BaseTimeData(Context context) {
        super(context);
    }

    protected BaseTimeData(TimeDataInfo<T> info) {
        super(info.mContext);
        mId = info.mId;
        mColor = info.mColor;
        mName = info.mName;
        mToningName = info.mToningName;
        mBitmap = info.mBitmap;
        mTime = info.mTime;
        mIndex = info.mIndex;
        mType = info.mType;
        mLevel = info.mLevel;
        setTimeLine(info.getTimelineStart(), info.getTimelineEnd());
    }

    @Override
    public int getOldLevel() {
        return mLevel;
    }

    @Override
    public boolean onCopy(int maxDuration) {
        return false;
    }

    @Override
    public void onDrawData(Canvas canvas) {
        drawName(canvas);
    }

    @Override
    public void onDrawOther(Canvas canvas) {

    }

    @Override
    public void restore() {
        // getOldLevel returns the current mLevel here, so unless it is overridden this call sets
        // the level to itself and only the span is reset.
        setLevel(getOldLevel());
        setTimeLine(getOldStart(), getOldEnd());
    }

    @Override
    public void setRealLevel(int level) {
        mLevel = level;
    }
}
