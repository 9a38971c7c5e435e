/*
 * Holds three immutable URL strings, built through Builder and passed between components as a
 * Parcelable. Writing always emits a tag string, a version int, then the sound, type and app-data
 * URLs. Reading checks for the tag; without it, reading falls back to a layout of only the type
 * and app-data URLs and leaves the sound URL empty.
 */
package com.dalrivio.camera.api.manager;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class NetWorkConfiguration implements Parcelable {

    public static final Creator<NetWorkConfiguration> CREATOR = new Creator<NetWorkConfiguration>() {
        @Override
        public NetWorkConfiguration createFromParcel(Parcel in) {
            return new NetWorkConfiguration(in);
        }

        @Override
        public NetWorkConfiguration[] newArray(int size) {
            return new NetWorkConfiguration[size];
        }
    };
    /**
     * Marks parcels written in the tagged layout; writer and reader must use the same value, or
     * every parcel is read in the fallback layout.
     */
    private static final String VER_TAG = "221213NetWorkConfiguration";
    private static final int VER = 0;

    public final String mSoundUrl;
    public final String mTypeUrl;
    public final String mAppDataUrl;

    private NetWorkConfiguration(Builder builder) {
        mTypeUrl = builder.mTypeUrl;
        mAppDataUrl = builder.mAppDataUrl;
        mSoundUrl = builder.mSoundUrl;
    }

    public NetWorkConfiguration(Parcel in) {
        // Saved so the position can be rewound when the first string is not the tag, letting that
        // string be read again as the type URL.
        int startPos = in.dataPosition();
        String verTag = in.readString();
        boolean vertag = VER_TAG.equals(verTag);
        if (vertag) {
            // version number, currently unused
            in.readInt();
            mSoundUrl = in.readString();
        } else {
            in.setDataPosition(startPos);
            mSoundUrl = "";
        }
        mTypeUrl = in.readString();
        mAppDataUrl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(VER_TAG);
        dest.writeInt(VER);
        // The field order here must match the read order in the Parcel constructor.
        dest.writeString(mSoundUrl);
        dest.writeString(mTypeUrl);
        dest.writeString(mAppDataUrl);
    }

    @Keep
    public static class Builder {
        private String mTypeUrl;
        private String mAppDataUrl;
        private String mSoundUrl;

        public NetWorkConfiguration get() {
            return new NetWorkConfiguration(this);
        }

        public Builder setMusicPaging(final String url) {
            mSoundUrl = url;
            return this;
        }

        public Builder setUrl(final String typeUrl, final String appDataUrl) {
            mTypeUrl = typeUrl;
            mAppDataUrl = appDataUrl;
            return this;
        }
    }
}
