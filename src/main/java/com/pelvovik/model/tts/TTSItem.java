/*
 * Describes one selectable text-to-speech voice (type, sort id, short name, locale, speed, pitch)
 * and carries it across Android components through Parcel. Fields are filled by the constructors,
 * the setters or readFromParcel; writeToParcel and readFromParcel must keep the same field order,
 * because copy() and CREATOR both rebuild an item by reading back what writeToParcel wrote.
 */
package com.pelvovik.model.tts;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

/**
 * 单条TTS音色挑选UI的实体类
 */
@Keep
public class TTSItem implements Parcelable {

    private static final String TAG = "TTSItem";

    /**
     * Defaults are type TTSType.NONE, speed 1 (normal rate) and pitch 0.5; both ids and the locale
     * stay null.
     */
    public TTSItem() {
        this.mTtsType = TTSType.NONE;
        this.mSpeed = 1;
        this.mPitch = 0.5f;
    }


    public TTSItem(String type, String sortId, String shortName, String locale, float speed, float pitch) {
        this.mTtsType = type;
        this.mSortId = sortId;
        this.mShortName = shortName;
        this.mLocale = locale;
        this.mSpeed = speed;
        this.mPitch = pitch;
    }

    /**
     * The defaults set here are all overwritten by readFromParcel; they only matter if reading
     * fails partway.
     */
    public TTSItem(Parcel in) {
        this.mTtsType = TTSType.NONE;
        this.mSpeed = 1;
        this.mPitch = 0.5f;
        readFromParcel(in);
    }

    /**
     * Reads the four strings, then the two floats, in the exact order writeToParcel writes them;
     * reordering either side silently swaps values.
     */
    private void readFromParcel(Parcel in) {
        this.mTtsType = in.readString();
        this.mSortId = in.readString();
        this.mShortName = in.readString();
        this.mLocale = in.readString();
        this.mSpeed = in.readFloat();
        this.mPitch = in.readFloat();
    }

    /**
     * Duplicates the item by round-tripping through a pooled Parcel, so every parcelled field is
     * carried over.
     */
    public TTSItem copy() {
        final Parcel pall = Parcel.obtain();
        writeToParcel(pall, 0);
        // Writing leaves the position at the end of the data, so it is rewound to 0 before reading
        // back.
        pall.setDataPosition(0);
        final TTSItem mp = new TTSItem();
        mp.readFromParcel(pall);
        // The Parcel goes back to the pool; it must not be touched after this.
        pall.recycle();
        return mp;
    }

    private String mTtsType;

    /**
     * TTS类型
     */
    public String getTtsType() {
        return mTtsType;
    }

    public void setTtsType(String ttsType) {
        this.mTtsType = ttsType;
    }

    private String mSortId;

    public String getSortId() {
        return this.mSortId;
    }


    public void setSortId(String sortId) {
        this.mSortId = sortId;
    }

    /**
     * TTS短名
     */
    private String mShortName;

    public String getShortName() {
        return this.mShortName;
    }


    public void setShortName(String mTtsShortName) {
        this.mShortName = mTtsShortName;
    }


    /**
     * TTS语言
     */
    private String mLocale;

    public String getLocale() {
        return this.mLocale;
    }

    public void setLocale(String mLocale) {
        this.mLocale = mLocale;
    }


    /**
     * TTS的说话速度，默认1 一倍速度
     */
    private float mSpeed;

    public float getSpeed() {
        return mSpeed;
    }

    public void setSpeed(float mSpeed) {
        this.mSpeed = mSpeed;
    }

    /**
     * TTS的说话音调，默认0.5
     */
    private float mPitch;

    public float getPitch() {
        return mPitch;
    }

    public void setPitch(float mPitch) {
        this.mPitch = mPitch;
    }

    /**
     * Sets the voice identity in one call; ttsId is stored as the sort id, and type, speed and
     * pitch are left unchanged.
     */
    public void setTTS(String ttsId, String shortName, String locale) {
        this.mSortId = ttsId;
        this.mShortName = shortName;
        this.mLocale = locale;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.mTtsType);
        parcel.writeString(this.mSortId);
        parcel.writeString(this.mShortName);
        parcel.writeString(this.mLocale);
        parcel.writeFloat(this.mSpeed);
        parcel.writeFloat(this.mPitch);
    }

    @Override
    public String toString() {
        return "TTSItem{" +
                " hash='" + this.hashCode() + '\'' +
                ", mTtsType='" + mTtsType + '\'' +
                ", mTtsShortName='" + mShortName + '\'' +
                ", mTTSLocale='" + mLocale + '\'' +
                ", mSpeed=" + mSpeed +
                '}';
    }

    /**
     * Used by Android to rebuild items from a Parcel; newArray only allocates an empty array of
     * the requested size.
     */
    public static final Creator<TTSItem> CREATOR = new Creator<TTSItem>() {
        @Override
        public TTSItem createFromParcel(Parcel in) {
            return new TTSItem(in);
        }

        @Override
        public TTSItem[] newArray(int size) {
            return new TTSItem[size];
        }
    };

}
