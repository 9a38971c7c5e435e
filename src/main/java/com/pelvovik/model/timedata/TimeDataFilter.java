/*
 * Binds one FilterInfo, a filter or an adjustment, to a timeline block. Both kinds share this
 * class, so the caller supplies colour, display name, adjustment name and type. Times are
 * milliseconds on both sides, so apply passes the block's edges straight to setLineTime with no
 * conversion and ignores the undo flag. Copies share the same FilterInfo.
 */
package com.pelvovik.model.timedata;

import android.content.Context;

import com.pelvovik.model.FilterInfo;

/**
 * 时间线上的滤镜（7）或调节（35），时间为毫秒
 */
public class TimeDataFilter extends BaseTimeData<FilterInfo> {
    private final FilterInfo mFilterInfo;

    private TimeDataFilter(TimeDataFilter info) {
        super(info);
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
    public int getOldStart() {
        return mFilterInfo.getStartTime();
    }
}
