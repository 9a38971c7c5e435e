/*
 * Holds a curve-speed preset and converts its points between the app's own SpeedCurveInfo list and
 * the engine's SpeedCurvePoint list. getSpeedPoint and setSpeedPoint translate one point at a
 * time, and isCurveInfo compares a given engine list with this preset's points. setCurveInfo and
 * copy hand out a fresh list, so adding to or removing from one instance's list leaves another's
 * alone. Besides the cover, the point list is the only state that changes after construction. The
 * Parcel constructor must read fields in the same order writeToParcel writes them.
 */
package com.pelvovik.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvaza.models.SpeedCurvePoint;

import java.util.ArrayList;
import java.util.List;

/**
 * 曲线变速：预设（id、名称、图标）与它的速度点
 */
public class CurveInfo implements Parcelable {
    private final int mId;
    private final String mName;
    private final int mDrawableId;
    private String mCover;
    /**
     * A null list and an empty list both give an empty engine list in getSpeedPoint.
     */
    private ArrayList<SpeedCurveInfo> mCurveInfos;

    /**
     * @param drawableId 图标资源（-1：用 cover 地址）
     * @param curveInfos 速度点（原速为 null）
     */
    public CurveInfo(int id, String name, int drawableId, ArrayList<SpeedCurveInfo> curveInfos) {
        mId = id;
        mName = name;
        mDrawableId = drawableId;
        mCurveInfos = curveInfos;
    }

    protected CurveInfo(Parcel in) {
        mId = in.readInt();
        mName = in.readString();
        mDrawableId = in.readInt();
        mCover = in.readString();
        mCurveInfos = in.createTypedArrayList(SpeedCurveInfo.CREATOR);
    }

    public static final Creator<CurveInfo> CREATOR = new Creator<CurveInfo>() {
        @Override
        public CurveInfo createFromParcel(Parcel in) {
            return new CurveInfo(in);
        }

        @Override
        public CurveInfo[] newArray(int size) {
            return new CurveInfo[size];
        }
    };

    public int getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public void setCover(String cover) {
        mCover = cover;
    }

    public String getCover() {
        return mCover;
    }

    public int getCoverId() {
        return mDrawableId;
    }

    public ArrayList<SpeedCurveInfo> getCurveInfos() {
        return mCurveInfos;
    }

    public void setCurveInfos(ArrayList<SpeedCurveInfo> curveInfos) {
        mCurveInfos = curveInfos;
    }

    /**
     * 回到预设的速度点
     */
    public void setCurveInfo(CurveInfo info) {
        // The new list holds the same SpeedCurveInfo objects as the preset's list. A preset with
        // null points leaves this one null as well.
        mCurveInfos = info.copyPoints();
    }

    /**
     * 引擎的速度点
     */
    public ArrayList<SpeedCurvePoint> getSpeedPoint() {
        ArrayList<SpeedCurvePoint> list = new ArrayList<>();
        if (mCurveInfos != null) {
            for (SpeedCurveInfo info : mCurveInfos) {
                list.add(new SpeedCurvePoint(info.timeFactor, info.speed));
            }
        }
        return list;
    }

    /**
     * A null input leaves an empty list in mCurveInfos, not null.
     */
    public void setSpeedPoint(List<SpeedCurvePoint> points) {
        ArrayList<SpeedCurveInfo> list = new ArrayList<>();
        if (points != null) {
            for (SpeedCurvePoint point : points) {
                list.add(new SpeedCurveInfo(point.timeFactor, point.speed));
            }
        }
        mCurveInfos = list;
    }

    /**
     * 是否与这些速度点相同（本预设的点）
     */
    public boolean isCurveInfo(List<SpeedCurvePoint> points) {
        ArrayList<SpeedCurvePoint> own = getSpeedPoint();
        // A null mCurveInfos makes own empty, so it matches an empty list but never a null one.
        if (points == null || own.size() != points.size()) {
            return false;
        }
        for (int i = 0; i < own.size(); i++) {
            // Float.compare needs exact equality: 0.5f against 0.5f matches, while 0.0f against
            // -0.0f does not, and NaN matches NaN. Order matters too, so the same points listed in
            // a different order return false.
            if (Float.compare(own.get(i).timeFactor, points.get(i).timeFactor) != 0
                    || Float.compare(own.get(i).speed, points.get(i).speed) != 0) {
                return false;
            }
        }
        return true;
    }

    private ArrayList<SpeedCurveInfo> copyPoints() {
        return mCurveInfos == null ? null : new ArrayList<>(mCurveInfos);
    }

    public CurveInfo copy() {
        CurveInfo info = new CurveInfo(mId, mName, mDrawableId, copyPoints());
        // The constructor does not take the cover, so it is set here directly.
        info.mCover = mCover;
        return info;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mId);
        dest.writeString(mName);
        dest.writeInt(mDrawableId);
        dest.writeString(mCover);
        dest.writeTypedList(mCurveInfos);
    }
}
