/*
 * Holds one fixed point of a variable-speed curve and lets it travel through an Android Parcel.
 * writeToParcel writes timeFactor and then speed, and the Parcel constructor reads them back in
 * that same order, so the two must always change together.
 */
package com.pelvovik.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 曲线变速的一个点：时间位置（0..1）与该处的速度
 */
public class SpeedCurveInfo implements Parcelable {
    public final float timeFactor;
    public final float speed;

    public SpeedCurveInfo(float timeFactor, float speed) {
        this.timeFactor = timeFactor;
        this.speed = speed;
    }

    protected SpeedCurveInfo(Parcel in) {
        timeFactor = in.readFloat();
        speed = in.readFloat();
    }

    /**
     * CREATOR rebuilds points through the Parcel constructor, and newArray lets typed lists and
     * arrays of points be read back.
     */
    public static final Creator<SpeedCurveInfo> CREATOR = new Creator<SpeedCurveInfo>() {
        @Override
        public SpeedCurveInfo createFromParcel(Parcel in) {
            return new SpeedCurveInfo(in);
        }

        @Override
        public SpeedCurveInfo[] newArray(int size) {
            return new SpeedCurveInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(timeFactor);
        dest.writeFloat(speed);
    }
}
