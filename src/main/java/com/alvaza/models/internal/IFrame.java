/*
 * A parcelable pair of a time and a path. It is fixed after construction and written as an int
 * then a string, which the Parcel constructor used by CREATOR reads back in the same order.
 */
package com.alvaza.models.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvaza.annotation.Keep;

@Keep
public class IFrame implements Parcelable {


    private int atTime;
    private String path;

    public IFrame(int atTime, String path) {
        this.atTime = atTime;
        this.path = path;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(atTime);
        parcel.writeString(path);
    }

    /**
     * The reads must follow the write order, int before string, or the fields get misaligned.
     */
    public IFrame(Parcel parcel) {
        atTime = parcel.readInt();
        path = parcel.readString();
    }

    public int getAtTime() {
        return atTime;
    }

    public String getPath() {
        return path;
    }

    @Override
    public String toString() {
        return "IFrame{" +
                "atTime=" + atTime +
                ", path='" + path + '\'' +
                '}';
    }

    public static final Creator<IFrame> CREATOR = new Creator<IFrame>() {
        @Override
        public IFrame createFromParcel(Parcel in) {
            return new IFrame(in);
        }

        @Override
        public IFrame[] newArray(int size) {
            return new IFrame[size];
        }
    };
}
