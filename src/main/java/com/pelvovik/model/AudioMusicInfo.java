/*
 * Immutable description of a chosen music clip that can be passed between components as a
 * Parcelable. The parcel constructor and writeToParcel move the five fields in the same order.
 */
package com.pelvovik.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 选好的一段音乐：文件、名称、截取范围与原长（毫秒）
 */
public class AudioMusicInfo implements Parcelable {
    private final String mPath;
    private final String mName;
    private final int mStart;
    private final int mEnd;
    private final int mDuration;

    public AudioMusicInfo(String path, String name, int start, int end, int duration) {
        mPath = path;
        mName = name;
        mStart = start;
        mEnd = end;
        mDuration = duration;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: path, name, start, end,
     * duration. Reordering either side corrupts every field after the change.
     */
    protected AudioMusicInfo(Parcel in) {
        mPath = in.readString();
        mName = in.readString();
        mStart = in.readInt();
        mEnd = in.readInt();
        mDuration = in.readInt();
    }

    public String getPath() {
        return mPath;
    }

    public String getName() {
        return mName;
    }

    public int getStart() {
        return mStart;
    }

    public int getEnd() {
        return mEnd;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mPath);
        dest.writeString(mName);
        dest.writeInt(mStart);
        dest.writeInt(mEnd);
        dest.writeInt(mDuration);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Required static creator that lets Parcel rebuild instances through the protected
     * constructor, and builds typed arrays for batches.
     */
    public static final Creator<AudioMusicInfo> CREATOR = new Creator<AudioMusicInfo>() {
        @Override
        public AudioMusicInfo createFromParcel(Parcel in) {
            return new AudioMusicInfo(in);
        }

        @Override
        public AudioMusicInfo[] newArray(int size) {
            return new AudioMusicInfo[size];
        }
    };
}
