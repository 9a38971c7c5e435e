/*
 * Parcelable record of one sound track's placement: timeline start and end, trim points, display
 * name, file path, mix factor, volume level and a TTS item. The parcel methods let it pass between
 * Android components, and toSound converts it into a SoundInfo, copying every field including the
 * derived name.
 */
package com.pelvovik.demo.textimage;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.pelvovik.model.SoundInfo;
import com.pelvovik.model.tts.TTSItem;

public class ExtSoundInfo implements Parcelable {
    private static final String TAG = "ExtSoundInfo";
    private int id;//索引
    private int mStart;//起始时间
    private int mEnd;//结束时间
    private int mTrimStart;//开始裁剪
    private int mTrimEnd;//裁剪结束
    private String mName;//显示音频文件名
    private String mPath;
    private int mMixFactor = 100;//混音力度
    private int mLevel = -1;//音量大小
    //tts内容与描述
    private TTSItem mTTSItem = new TTSItem();


    public int getEnd() {
        return this.mEnd;
    }

    public int getId() {
        return this.id;
    }

    public int getLevel() {
        return mLevel;
    }

    public int getMixFactor() {
        return this.mMixFactor;
    }

    /**
     * Falls back to the last path segment when no name is set: "/sdcard/a.mp3" gives "a.mp3". A
     * path with no slash, or whose only slash is at index 0, returns mName (null or empty)
     * instead.
     */
    public String getName() {
        if (TextUtils.isEmpty(this.mName) && !TextUtils.isEmpty(this.mPath)) {
            int index = this.mPath.lastIndexOf("/");
            if (index > 0) {
                return this.mPath.substring(index + 1);
            }
        }

        return this.mName;
    }

    public String getPath() {
        return this.mPath;
    }

    public int getStart() {
        return this.mStart;
    }

    public TTSItem getTTSItem() {
        return this.mTTSItem;
    }

    public int getTrimEnd() {
        return this.mTrimEnd;
    }

    public int getTrimStart() {
        return this.mTrimStart;
    }

    /**
     * Start and end are always written together through setLineTime, so setStart and setEnd each
     * keep the other bound unchanged.
     */
    public void setEnd(int mTime) {
        this.setLineTime(this.mStart, mTime);
    }

    public void setId(int i) {
        this.id = i;
    }

    public void setLevel(int level) {
        mLevel = level;
    }

    public void setLineTime(int start, int end) {
        this.mStart = start;
        this.mEnd = end;
    }

    public void setMixFactor(int i) {
        this.mMixFactor = i;
    }

    public void setName(String str) {
        this.mName = str;
    }

    public void setPath(String str) {
        this.mPath = str;
    }

    public void setStart(int mTime) {
        this.setLineTime(mTime, this.mEnd);
    }

    public void setTrimEnd(int mTrimEnd) {
        this.mTrimEnd = mTrimEnd;
    }

    public void setTrimStart(int mTrimStart) {
        this.mTrimStart = mTrimStart;
    }

    public ExtSoundInfo() {
    }

    /**
     * Uses getName rather than mName, so a track that has only a path gets its file name as the
     * SoundInfo name.
     */
    public SoundInfo toSound() {
        SoundInfo soundInfo = new SoundInfo();
        soundInfo.setId(this.getId());
        soundInfo.setLineTime(this.getStart(), this.getEnd());
        soundInfo.setTrimEnd(this.getTrimEnd());
        soundInfo.setTrimStart(this.getTrimStart());
        soundInfo.setName(this.getName());
        soundInfo.setPath(this.getPath());
        soundInfo.setMixFactor(this.getMixFactor());
        soundInfo.setLevel(this.getLevel());
        soundInfo.updateTTS(this.getTTSItem());
        return soundInfo;
    }

    @Override
    public String toString() {
        return "ExtSoundInfo{" +
                "id=" + id +
                ", mStart=" + mStart +
                ", mEnd=" + mEnd +
                ", mTrimStart=" + mTrimStart +
                ", mTrimEnd=" + mTrimEnd +
                ", mName='" + mName + '\'' +
                ", mPath='" + mPath + '\'' +
                ", mMixFactor=" + mMixFactor +
                ", mLevel=" + mLevel +
                ", mTTSItem=" + mTTSItem +
                '}';
    }

    /**
     * A null argument is ignored and the current item kept; otherwise ttsItem.copy() is stored,
     * not the argument itself.
     */
    public void updateTTS(TTSItem ttsItem) {
        if (ttsItem != null) {
            mTTSItem = ttsItem.copy();
        }
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.mStart);
        dest.writeInt(this.mEnd);
        dest.writeInt(this.mTrimStart);
        dest.writeInt(this.mTrimEnd);
        dest.writeString(this.mName);
        dest.writeString(this.mPath);
        dest.writeInt(this.mMixFactor);
        dest.writeInt(this.mLevel);
        dest.writeParcelable(this.mTTSItem, flags);
    }

    public ExtSoundInfo(Parcel in) {
        this.id = in.readInt();
        this.mStart = in.readInt();
        this.mEnd = in.readInt();
        this.mTrimStart = in.readInt();
        this.mTrimEnd = in.readInt();
        this.mName = in.readString();
        this.mPath = in.readString();
        this.mMixFactor = in.readInt();
        this.mLevel = in.readInt();
        this.mTTSItem = in.readParcelable(TTSItem.class.getClassLoader());
    }

    /**
     * Required by Parcelable so Android can recreate instances; createFromParcel delegates to the
     * Parcel constructor.
     */
    public static final Creator<ExtSoundInfo> CREATOR = new Creator<ExtSoundInfo>() {
        @Override
        public ExtSoundInfo createFromParcel(Parcel source) {
            return new ExtSoundInfo(source);
        }

        @Override
        public ExtSoundInfo[] newArray(int size) {
            return new ExtSoundInfo[size];
        }
    };
}
