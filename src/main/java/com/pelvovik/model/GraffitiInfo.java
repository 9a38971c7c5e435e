/*
 * Keeps a drawn graffiti image with its timeline range in milliseconds and mirrors it as a
 * CaptionLiteObject for the engine. createObject must be called after setPath to get an engine
 * object. Until then getPip returns null and the range setters update only the fields. Once the
 * object exists, each range setter pushes the full range to it. applyZOrderOnTop re-adds the
 * object to a VirtualVideo and records when it did so.
 */
package com.pelvovik.model;

import android.text.TextUtils;

import com.alvaza.VirtualVideo;
import com.alvaza.models.Pip;
import com.alvaza.models.caption.CaptionLiteObject;
import com.pelvovik.utils.Utils;

/**
 * 涂鸦：画好的图片在时间线上的一段（毫秒），引擎里是一张字幕图片
 */
public class GraffitiInfo implements IPip, ZOrderOnTop {
    private int mId;
    private int mTimelineFrom;
    private int mTimelineTo;
    private String mPath;
    private int mLevel;
    private long mZOrderOnTopTime;
    private CaptionLiteObject mLiteObject;

    public GraffitiInfo(int timelineFrom, int timelineTo) {
        // Each construction gets a new id; copy overwrites it, so a copy keeps the original's id.
        mId = Utils.getId();
        mTimelineFrom = timelineFrom;
        mTimelineTo = timelineTo;
    }

    /**
     * 用现在的图片与时间建引擎对象
     */
    public void createObject() {
        // With no image path nothing is built, and any earlier object stays.
        if (TextUtils.isEmpty(mPath)) {
            return;
        }
        CaptionLiteObject object = new CaptionLiteObject(null, mPath);
        // The old object's show rectangle is carried over, so replacing the image keeps its
        // placement.
        if (mLiteObject != null && mLiteObject.getShowRectF() != null) {
            object.setShowRectF(mLiteObject.getShowRectF());
        }
        object.setTimelineRange(Utils.ms2s(mTimelineFrom), Utils.ms2s(mTimelineTo));
        mLiteObject = object;
    }

    public CaptionLiteObject getLiteObject() {
        return mLiteObject;
    }

    @Override
    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public String getPath() {
        return mPath;
    }

    public void setPath(String path) {
        mPath = path;
    }

    public int getTimelineFrom() {
        return mTimelineFrom;
    }

    public void setTimelineFrom(int timelineFrom) {
        mTimelineFrom = timelineFrom;
        if (mLiteObject != null) {
            // Both ends are sent because setTimelineRange takes the whole range, converted with
            // Utils.ms2s.
            mLiteObject.setTimelineRange(Utils.ms2s(mTimelineFrom), Utils.ms2s(mTimelineTo));
        }
    }

    public int getTimelineTo() {
        return mTimelineTo;
    }

    public void setTimelineTo(int timelineTo) {
        mTimelineTo = timelineTo;
        if (mLiteObject != null) {
            mLiteObject.setTimelineRange(Utils.ms2s(mTimelineFrom), Utils.ms2s(mTimelineTo));
        }
    }

    @Override
    public int getStart() {
        return mTimelineFrom;
    }

    @Override
    public int getEnd() {
        return mTimelineTo;
    }

    public int getLevel() {
        return mLevel;
    }

    public void setLevel(int level) {
        mLevel = level;
    }

    @Override
    public Pip getPip() {
        return mLiteObject;
    }

    @Override
    public GraffitiInfo copy() {
        GraffitiInfo info = new GraffitiInfo(mTimelineFrom, mTimelineTo);
        info.mId = mId;
        info.mPath = mPath;
        info.mLevel = mLevel;
        info.mZOrderOnTopTime = mZOrderOnTopTime;
        // The engine object is copied too, so the copy's range and rectangle can change apart from
        // the original's.
        info.mLiteObject = mLiteObject == null ? null : new CaptionLiteObject(mLiteObject);
        return info;
    }

    @Override
    public long getZOrderOnTopTime() {
        return mZOrderOnTopTime;
    }

    @Override
    public void setLatestZOrderOnTopTime(long time) {
        mZOrderOnTopTime = time;
    }

    @Override
    public void applyZOrderOnTop(VirtualVideo virtualVideo) {
        if (mLiteObject == null || virtualVideo == null) {
            return;
        }
        // The time is stamped before the engine calls, and only when both objects are present.
        mZOrderOnTopTime = System.currentTimeMillis();
        virtualVideo.deleteSubtitleObject(mLiteObject);
        virtualVideo.addSubtitle(mLiteObject);
    }
}
