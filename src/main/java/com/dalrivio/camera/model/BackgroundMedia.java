package com.dalrivio.camera.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.MediaObject;

/**
 * A background picture or video of an AE template, shown behind the camera while the template records.
 */
public class BackgroundMedia implements Parcelable {
    private final String mPath;

    public BackgroundMedia(String path) {
        mPath = path;
    }

    protected BackgroundMedia(Parcel in) {
        mPath = in.readString();
    }

    /**
     * The media to hand to the recorder; null when the file can't be read.
     */
    public MediaObject toMediaObject() {
        try {
            return new MediaObject(mPath);
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mPath);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BackgroundMedia> CREATOR = new Creator<BackgroundMedia>() {
        @Override
        public BackgroundMedia createFromParcel(Parcel in) {
            return new BackgroundMedia(in);
        }

        @Override
        public BackgroundMedia[] newArray(int size) {
            return new BackgroundMedia[size];
        }
    };
}
