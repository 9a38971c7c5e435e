/*
 * Bundles a Music item, its display name and its source type, and makes them Parcelable so they
 * can travel in an Intent or Bundle. The parcel holds the music, then the name, then the type's
 * ordinal. The Parcel constructor must read them back in that same order.
 */
package com.pelvovik.demo.text.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvaza.Music;

/**
 * 文字动画的配乐：一段音乐、显示的名字与它的来源
 */
public class MusicInfo implements Parcelable {

    /**
     * 配乐来源：音乐库、本地音乐、视频里提取的声音
     */
    public enum MusicType {
        NETWORK, LOCAL, VIDEO
    }

    private final Music mMusic;
    private final String mName;
    private final MusicType mType;

    public MusicInfo(Music music, String name, MusicType type) {
        mMusic = music;
        mName = name;
        mType = type;
    }

    protected MusicInfo(Parcel in) {
        mMusic = in.readParcelable(Music.class.getClassLoader());
        mName = in.readString();
        // The type is stored by ordinal, so reordering MusicType's constants would decode earlier
        // parcels as another type. An out-of-range value throws.
        mType = MusicType.values()[in.readInt()];
    }

    public Music getMusic() {
        return mMusic;
    }

    public String getName() {
        return mName;
    }

    public MusicType getType() {
        return mType;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(mMusic, flags);
        dest.writeString(mName);
        dest.writeInt(mType.ordinal());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MusicInfo> CREATOR = new Creator<MusicInfo>() {
        @Override
        public MusicInfo createFromParcel(Parcel in) {
            return new MusicInfo(in);
        }

        @Override
        public MusicInfo[] newArray(int size) {
            return new MusicInfo[size];
        }
    };
}
