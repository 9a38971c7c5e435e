/*
 * Pairs an int time with a path string and carries both through a Parcel.
 */
package com.alvaza.models.caption;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvaza.annotation.Keep;

/**
 * Definition of a timestamp and preview imageView
 */
@Keep
public class FrameInfo implements Parcelable {

    public int time;
    public String path;

    public FrameInfo(int i, String s) {
        time = i;
        path = s;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "FrameInfo{time=" + time + ", path='" + path + '\'' + '}';
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(time);
        parcel.writeString(path);
    }

    public static final android.os.Parcelable.Creator<FrameInfo> CREATOR = new android.os.Parcelable.Creator<FrameInfo>() {
        @Override
        public FrameInfo createFromParcel(Parcel parcel) {
            return new FrameInfo(parcel);
        }

        @Override
        public FrameInfo[] newArray(int i) {
            return new FrameInfo[i];
        }
    };

    /**
     * Reads time and then path, the same order writeToParcel writes them, so the two methods must
     * change together.
     */
    public FrameInfo(Parcel parcel) {
        time = parcel.readInt();
        path = parcel.readString();
    }
}
