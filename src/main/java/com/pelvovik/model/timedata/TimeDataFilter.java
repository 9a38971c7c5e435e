package com.pelvovik.model.timedata;

import android.content.Context;
import android.graphics.Canvas;

import com.pelvovik.model.FilterInfo;

/**
 * 时间线上的滤镜（7）或调节（35），时间为毫秒
 */
public class TimeDataFilter extends TimeDataInfo<FilterInfo> {
    private final FilterInfo mFilterInfo;

    private TimeDataFilter(TimeDataFilter info) {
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
        mFilterInfo = info.mFilterInfo;
    }

    public TimeDataFilter(Context context, FilterInfo info, int color, String name, String toningName, int index, int type) {
        super(context);
        mFilterInfo = info;
        mName = name;
        mToningName = toningName;
        mId = info.getId();
        mColor = color;
        mTime = info.getEndTime() - info.getStartTime();
        mIndex = index;
        mType = type;
        restore();
    }

    @Override
    public void apply(boolean undo) {
        mFilterInfo.setLineTime(getTimelineStart(), getTimelineEnd());
    }

    @Override
    public TimeDataInfo<FilterInfo> copy() {
        return new TimeDataFilter(this);
    }

    @Override
    public int delete() {
        super.delete();
        return 7;
    }

    @Override
    public FilterInfo getData() {
        return mFilterInfo;
    }

    @Override
    public int getOldEnd() {
        return mFilterInfo.getEndTime();
    }

    @Override
    public int getOldLevel() {
        return mLevel;
    }

    @Override
    public int getOldStart() {
        return mFilterInfo.getStartTime();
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
        setTimeLine(mFilterInfo.getStartTime(), mFilterInfo.getEndTime());
    }

    @Override
    public void setRealLevel(int level) {
        mLevel = level;
    }
}
