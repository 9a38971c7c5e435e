/*
 * Records the media a clip came from before reversing or other processing, together with its trim
 * range and a type code, and carries them through a Parcel in a fixed field order. The fields are
 * public and mutable, and instances are held by VideoOb.
 */
package com.pelvovik.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvaza.models.MediaObject;

/**
 * 一段媒体的原媒体：倒放（或其它处理，type）前的媒体与它的截取范围
 */
public class VideoObjectPack implements Parcelable {
    public MediaObject mediaObject;
    public boolean isReverse;
    public float start;
    public float end;
    public int type;

    /**
     * The type is not a constructor parameter, so it stays 0 until setType is called.
     */
    public VideoObjectPack(MediaObject mediaObject, boolean isReverse, float start, float end) {
        this.mediaObject = mediaObject;
        this.isReverse = isReverse;
        this.start = start;
        this.end = end;
    }

    protected VideoObjectPack(Parcel in) {
        // Reads media, reverse flag, start, end and type in exactly the order writeToParcel writes
        // them; a null media reads back as null.
        mediaObject = in.readParcelable(MediaObject.class.getClassLoader());
        isReverse = in.readByte() != 0;
        start = in.readFloat();
        end = in.readFloat();
        type = in.readInt();
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans are written as 1 or 0, and this order defines the layout that the Parcel
        // constructor depends on.
        dest.writeParcelable(mediaObject, flags);
        dest.writeByte((byte) (isReverse ? 1 : 0));
        dest.writeFloat(start);
        dest.writeFloat(end);
        dest.writeInt(type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VideoObjectPack> CREATOR = new Creator<VideoObjectPack>() {
        @Override
        public VideoObjectPack createFromParcel(Parcel in) {
            return new VideoObjectPack(in);
        }

        @Override
        public VideoObjectPack[] newArray(int size) {
            return new VideoObjectPack[size];
        }
    };
}
