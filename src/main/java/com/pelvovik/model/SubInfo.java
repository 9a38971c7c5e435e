package com.pelvovik.model;

/**
 * 一项在时间线上的范围（毫秒）与它的 id
 */
public class SubInfo {
    private final int mStart;
    private final int mEnd;
    private final int mId;

    public SubInfo(int start, int end, int id) {
        mStart = start;
        mEnd = end;
        mId = id;
    }

    public int getStart() {
        return mStart;
    }

    public int getEnd() {
        return mEnd;
    }

    public int getId() {
        return mId;
    }
}
