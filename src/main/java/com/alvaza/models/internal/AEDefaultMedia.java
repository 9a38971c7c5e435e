/*
 * Holds two strings plus a priority and a level, and carries them across a Parcel through CREATOR,
 * writeToParcel and the Parcel constructor; the width and height set on an instance stay only in
 * that object.
 */
package com.alvaza.models.internal;

import android.os.Parcel;
import android.os.Parcelable;

public class AEDefaultMedia implements Parcelable {
    private String first;
    private String second;
    private int priority;
    private int level;

    public AEDefaultMedia(String first, String second) {
        this.first = first;
        this.second = second;
    }

    // The asset's size.
    private int width;
    private int height;

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getFirst() {
        return first;
    }

    public String getSecond() {
        return second;
    }

    public static final Creator<AEDefaultMedia> CREATOR = new Creator<AEDefaultMedia>() {
        @Override
        public AEDefaultMedia createFromParcel(Parcel in) {
            return new AEDefaultMedia(in);
        }

        @Override
        public AEDefaultMedia[] newArray(int size) {
            return new AEDefaultMedia[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields must be written in the order the Parcel constructor reads them: first, second,
        // priority, level. Width and height are not written, so a copy rebuilt from a Parcel has
        // both at zero.
        dest.writeString(first);
        dest.writeString(second);
        dest.writeInt(priority);
        dest.writeInt(level);
    }

    public AEDefaultMedia(Parcel in) {
        first = in.readString();
        second = in.readString();
        priority = in.readInt();
        level = in.readInt();
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
