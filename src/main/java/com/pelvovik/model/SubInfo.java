/*
 * Holds one item's start, end and id. Items drawn on the thumbnail axis also get a Rect built from
 * the same start and end, plus a separate timeline range. setStart and setEnd move the rect's left
 * and right along with the values, so the two stay equal.
 */
package com.pelvovik.model;

import android.graphics.Rect;

/**
 * 一项在时间线上的范围（毫秒）与它的 id；缩略图轴上另有它的矩形（px）、文字与时间段（毫秒）
 */
public class SubInfo {
    private int mStart;
    private int mEnd;
    private final int mId;
    private final Rect mRect = new Rect();
    private String mStr;
    private int mTimelineFrom;
    private int mTimelineTo;

    /**
     * Leaves the rect at 0,0,0,0 and the text null; only the other constructors set them.
     */
    public SubInfo(int start, int end, int id) {
        mStart = start;
        mEnd = end;
        mId = id;
    }

    /**
     * 轴上的一项：从 start 到 end（px），高 height
     */
    public SubInfo(int start, int end, int height, String str, int id) {
        this(start, end, id);
        mRect.set(start, 0, end, height);
        mStr = str;
    }

    /**
     * 一项的副本，矩形高 height
     */
    public SubInfo(SubInfo info, int height) {
        this(info.mStart, info.mEnd, height, info.mStr, info.mId);
        // The timeline range is copied separately because the delegated constructor does not set
        // it.
        mTimelineFrom = info.mTimelineFrom;
        mTimelineTo = info.mTimelineTo;
    }

    public int getStart() {
        return mStart;
    }

    public void setStart(int start) {
        mStart = start;
        mRect.left = start;
    }

    public int getEnd() {
        return mEnd;
    }

    public void setEnd(int end) {
        mEnd = end;
        mRect.right = end;
    }

    public int getId() {
        return mId;
    }

    public Rect getRect() {
        return mRect;
    }

    public String getStr() {
        return mStr;
    }

    public void setStr(String str) {
        mStr = str;
    }

    public int getTimelinefrom() {
        return mTimelineFrom;
    }

    public int getTimelineTo() {
        return mTimelineTo;
    }

    public void setTimeLine(int from, int to) {
        mTimelineFrom = from;
        mTimelineTo = to;
    }
}
