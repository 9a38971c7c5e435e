/*
 * Wraps an engine DewatermarkObject with editor fields so one region can sit in the layer list as
 * an IPip and be tracked as an ITracker. The time range is kept here in milliseconds and pushed to
 * the object's caption in seconds, while the show rectangle and the strength value live only in
 * that object. copy() copies the engine object and then gives the copy its own rectangle and
 * keyframes, so edits on a copy stay apart from the original. The Parcel constructor reads fields
 * in exactly the order writeToParcel writes them.
 */
package com.pelvovik.model;

import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

import com.alvaza.VirtualVideo;
import com.alvaza.models.AnimationObject;
import com.alvaza.models.DewatermarkObject;
import com.alvaza.models.Pip;
import com.alvaza.models.caption.CaptionLiteObject;
import com.pelvovik.fragment.track.bean.ITracker;
import com.pelvovik.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 马赛克/模糊/去水印：时间线上的一段（毫秒）、名称、类型（9：马赛克与模糊，999：去水印）、样式（引擎类型的序号），
 * 区域与强度在引擎的去水印对象里
 */
public class MOInfo implements IPip, ITracker, Parcelable {
    private int mId;
    private String mName;
    private int mType;
    private int mStyleId;
    private boolean mMask;
    private int mLevel;
    private int mThemeId;
    private boolean mEnableTracking;
    private RectF mTrackRectF;
    /**
     * 时间（毫秒），同时交给去水印对象（秒）
     */
    private int mStart;
    private int mEnd;
    private DewatermarkObject mObject;

    public MOInfo() {
        // A fresh region starts as an empty caption with an empty keyframe list, wrapped as a
        // mosaic object with value 0. mType stays 0 until setType is called.
        CaptionLiteObject region = new CaptionLiteObject(null, 0, 0);
        region.setAnimationList(new ArrayList<>());
        mObject = new DewatermarkObject(DewatermarkObject.Type.mosaic, region, 0);
    }

    private MOInfo(MOInfo info) {
        mId = info.mId;
        mName = info.mName;
        mType = info.mType;
        mStyleId = info.mStyleId;
        mMask = info.mMask;
        mLevel = info.mLevel;
        mThemeId = info.mThemeId;
        mEnableTracking = info.mEnableTracking;
        // The track rectangle is copied, or left null, so moving it on the copy leaves the
        // original alone.
        mTrackRectF = info.mTrackRectF == null ? null : new RectF(info.mTrackRectF);
        mStart = info.mStart;
        mEnd = info.mEnd;
        mObject = info.mObject.copy();
        // Gives the copy its own show rectangle and a list of copied keyframes, so later edits on
        // either side don't touch the other.
        mObject.getLiteObject().setShowRectF(new RectF(info.getShowRectF()));
        List<AnimationObject> frames = info.mObject.getAnimationList();
        List<AnimationObject> copy = new ArrayList<>();
        // A null keyframe list on the source becomes an empty list on the copy.
        if (frames != null) {
            for (AnimationObject frame : frames) {
                copy.add(frame.copy());
            }
        }
        mObject.setAnimationList(copy);
    }

    @Override
    public MOInfo copy() {
        return new MOInfo(this);
    }

    public DewatermarkObject getObject() {
        return mObject;
    }

    @Override
    public Pip getPip() {
        return mObject;
    }

    @Override
    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }

    public int getStyleId() {
        return mStyleId;
    }

    public void setStyleId(int styleId) {
        mStyleId = styleId;
    }

    /**
     * 马赛克（否则模糊）
     */
    public boolean isMask() {
        return mMask;
    }

    public void setMask(boolean mask) {
        mMask = mask;
    }

    public int getLevel() {
        return mLevel;
    }

    public void setLevel(int level) {
        mLevel = level;
    }

    public int getThemeId() {
        return mThemeId;
    }

    public void setThemeId(int themeId) {
        mThemeId = themeId;
    }

    public boolean isTheme() {
        // Any positive theme id counts as a theme; 0 or a negative id means none.
        return mThemeId > 0;
    }

    public float getValue() {
        return mObject.getValue();
    }

    public void setValue(float value) {
        mObject.setValue(value);
    }

    /**
     * 区域（0~1，相对画面）
     */
    public RectF getShowRectF() {
        return mObject.getLiteObject().getShowRectF();
    }

    public void setShowRectF(RectF rectF) {
        // Stores a copy, so later changes to the caller's rect don't move the region.
        mObject.getLiteObject().setShowRectF(new RectF(rectF));
    }

    @Override
    public int getStart() {
        return mStart;
    }

    @Override
    public int getEnd() {
        return mEnd;
    }

    public void setEnd(int end) {
        // Goes through setTimelineRange so the engine caption gets the new end too. The refresh
        // happens only if the object is already bound.
        setTimelineRange(getStart(), end);
    }

    public int getDuration() {
        // For example, start 1000 and end 3500 give 2500 ms.
        return getEnd() - getStart();
    }

    @Override
    public int getTimeLineFrom() {
        return getStart();
    }

    @Override
    public int getTimeLineTo() {
        return getEnd();
    }

    public void setTimelineRange(long start, long end) {
        setTimelineRange(start, end, false);
    }

    /**
     * 已在视频上的区域随之更新
     *
     * @param apply 还没交给视频时也交给它
     */
    public void setTimelineRange(long start, long end, boolean apply) {
        // The ms fields are narrowed to int, while the caption gets the same range in seconds (for
        // example, 1500 ms becomes 1.5 s).
        mStart = (int) start;
        mEnd = (int) end;
        mObject.getLiteObject().setTimelineRange(Utils.ms2s(start), Utils.ms2s(end));
        if (apply || mObject.getBindObject() != null) {
            mObject.fastRefresh();
        }
    }

    public void offset(int offset) {
        // Shifts both ends by the same amount, so the duration is kept; a negative offset moves
        // the range earlier.
        setTimelineRange(getStart() + offset, getEnd() + offset);
    }

    public void recycle() {
        mObject.recycle();
    }

    @Override
    public boolean isEnableTracking() {
        return mEnableTracking;
    }

    @Override
    public void setEnableTracking(boolean enableTracking) {
        mEnableTracking = enableTracking;
    }

    @Override
    public RectF getTrackRectF() {
        return mTrackRectF;
    }

    @Override
    public void setTrackRectF(RectF trackRectF) {
        mTrackRectF = trackRectF;
    }

    @Override
    public void clearAllKeyFrame() {
        // Sets a fresh empty keyframe list. The tracking flag and the track rectangle are kept.
        mObject.setAnimationList(new ArrayList<>());
    }

    @Override
    public void trackerRefresh(VirtualVideo virtualVideo) {
        // The given video is not consulted; the engine object refreshes itself.
        mObject.fastRefresh();
    }

    /**
     * 跟踪得到的一帧：基础区域平移 (dx, dy) 后作为该时刻（秒，相对开始）的关键帧
     */
    @Override
    public void addFrameRect(float atTime, RectF baseRectF, RectF trackRectF, float dx, float dy) {
        // For example, base (0.1, 0.1, 0.3, 0.3) with dx 0.05 and dy 0 gives a frame at (0.15,
        // 0.1, 0.35, 0.3). baseRectF itself is left unchanged.
        RectF rectF = new RectF(baseRectF);
        rectF.offset(dx, dy);
        AnimationObject frame = new AnimationObject(atTime);
        frame.setRectPosition(rectF);
        List<AnimationObject> list = mObject.getAnimationList();
        // Builds a new list, copying any existing frames, then appends and sets it back. This way
        // a frame is added even when the object had no list yet.
        list = list == null ? new ArrayList<>() : new ArrayList<>(list);
        list.add(frame);
        mObject.setAnimationList(list);
    }

    protected MOInfo(Parcel in) {
        // The read order must match writeToParcel field for field; a change on one side needs the
        // same change on the other.
        mId = in.readInt();
        mName = in.readString();
        mType = in.readInt();
        mStyleId = in.readInt();
        mMask = in.readByte() != 0;
        mLevel = in.readInt();
        mThemeId = in.readInt();
        mEnableTracking = in.readByte() != 0;
        mTrackRectF = in.readParcelable(RectF.class.getClassLoader());
        mStart = in.readInt();
        mEnd = in.readInt();
        mObject = in.readParcelable(DewatermarkObject.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mId);
        dest.writeString(mName);
        dest.writeInt(mType);
        dest.writeInt(mStyleId);
        // Booleans travel as one byte, 1 or 0, and are read back as != 0.
        dest.writeByte((byte) (mMask ? 1 : 0));
        dest.writeInt(mLevel);
        dest.writeInt(mThemeId);
        dest.writeByte((byte) (mEnableTracking ? 1 : 0));
        dest.writeParcelable(mTrackRectF, flags);
        dest.writeInt(mStart);
        dest.writeInt(mEnd);
        dest.writeParcelable(mObject, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MOInfo> CREATOR = new Creator<MOInfo>() {
        @Override
        public MOInfo createFromParcel(Parcel in) {
            return new MOInfo(in);
        }

        @Override
        public MOInfo[] newArray(int size) {
            return new MOInfo[size];
        }
    };
}
