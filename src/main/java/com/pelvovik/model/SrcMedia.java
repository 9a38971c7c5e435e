/*
 * Records the media a clip had before processing so that it can be restored later: the source
 * path, speed, pitch flag, speed curve, trim range and a snapshot of a VideoOb's six trim values.
 * Everything except the snapshot is fixed at construction. setTrimInfo fills the snapshot
 * afterwards, and getTrimInfo hands it back within the package. The Parcel constructor and
 * writeToParcel carry every field in the same order.
 */
package com.pelvovik.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvaza.models.SpeedCurvePoint;

import java.util.ArrayList;
import java.util.List;

/**
 * 补帧等处理前的原媒体：路径、速度、变速曲线、截取范围，与当时 VideoOb 的截取信息（用于还原）
 */
public class SrcMedia implements Parcelable {
    private final String mSrc;
    private final float mSpeed;
    private final boolean mSpeedHoldPitch;
    private final ArrayList<SpeedCurvePoint> mCurvePoints;
    private final float mTrimStart;
    private final float mTrimEnd;
    /**
     * VideoOb 的 nStart, nEnd, rStart, rEnd, TStart, TEnd
     */
    private float[] mTrimInfo;

    public SrcMedia(String src, float speed, boolean speedHoldPitch, List<SpeedCurvePoint> curvePoints,
                    float trimStart, float trimEnd) {
        mSrc = src;
        mSpeed = speed;
        mSpeedHoldPitch = speedHoldPitch;
        // Copies the given list, so later changes to the caller's list do not reach this object; a
        // null list stays null.
        mCurvePoints = curvePoints == null ? null : new ArrayList<>(curvePoints);
        mTrimStart = trimStart;
        mTrimEnd = trimEnd;
    }

    protected SrcMedia(Parcel in) {
        mSrc = in.readString();
        mSpeed = in.readFloat();
        mSpeedHoldPitch = in.readByte() != 0;
        mCurvePoints = in.createTypedArrayList(SpeedCurvePoint.CREATOR);
        mTrimStart = in.readFloat();
        mTrimEnd = in.readFloat();
        mTrimInfo = in.createFloatArray();
    }

    /**
     * 记下 VideoOb 现在的截取信息
     */
    public void setTrimInfo(VideoOb ob) {
        // Values are stored in the order listed on the field, so readers index them from 0
        // (nStart) to 5 (TEnd).
        mTrimInfo = new float[]{ob.nStart, ob.nEnd, ob.rStart, ob.rEnd, ob.TStart, ob.TEnd};
    }

    /**
     * Returns the stored array itself, not a copy.
     */
    float[] getTrimInfo() {
        return mTrimInfo;
    }

    public String getSrc() {
        return mSrc;
    }

    public float getSpeed() {
        return mSpeed;
    }

    public boolean isSpeedHoldPitch() {
        return mSpeedHoldPitch;
    }

    public ArrayList<SpeedCurvePoint> getCurvePoints() {
        return mCurvePoints;
    }

    public float getTrimStart() {
        return mTrimStart;
    }

    public float getTrimEnd() {
        return mTrimEnd;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mSrc);
        dest.writeFloat(mSpeed);
        dest.writeByte((byte) (mSpeedHoldPitch ? 1 : 0));
        dest.writeTypedList(mCurvePoints);
        dest.writeFloat(mTrimStart);
        dest.writeFloat(mTrimEnd);
        dest.writeFloatArray(mTrimInfo);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SrcMedia> CREATOR = new Creator<SrcMedia>() {
        @Override
        public SrcMedia createFromParcel(Parcel in) {
            return new SrcMedia(in);
        }

        @Override
        public SrcMedia[] newArray(int size) {
            return new SrcMedia[size];
        }
    };
}
