/*
 * An immutable point on a speed curve that pairs a timeline factor with a playback speed and can
 * be sent through an Android Parcel.
 */
package com.alvaza.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvaza.annotation.Keep;

/**
 * 速度曲线<br>
 * 速度范围[0.1,100]<br>
 * <p>
 * 说明：<br>
 * 结合时间轴使用
 */
@Keep
public class SpeedCurvePoint implements Parcelable {

    /**
     * 时间轴因子
     */
    public final float timeFactor;
    /**
     * 速度
     */
    public final float speed;

    public SpeedCurvePoint(float timeFactor, float speed) {
        this.timeFactor = timeFactor;
        // Speed is clamped to [0.1, 100]. For example, 150 becomes 100, and 0 or a negative value
        // becomes 0.1. The time factor is stored as given.
        this.speed = Math.max(0.1f, Math.min(100, speed));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor, which reads the time factor first and
        // the speed second.
        dest.writeFloat(this.timeFactor);
        dest.writeFloat(this.speed);
    }

    public SpeedCurvePoint(Parcel in) {
        this.timeFactor = in.readFloat();
        // The speed is taken as it was written, without clamping it again.
        this.speed = in.readFloat();
    }

    public static final Creator<SpeedCurvePoint> CREATOR = new Creator<SpeedCurvePoint>() {
        @Override
        public SpeedCurvePoint createFromParcel(Parcel source) {
            return new SpeedCurvePoint(source);
        }

        @Override
        public SpeedCurvePoint[] newArray(int size) {
            return new SpeedCurvePoint[size];
        }
    };
}
