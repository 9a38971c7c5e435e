/*
 * Parcelable bundle of recording settings. Defaults are 540x960, 30 fps, 4096000 bit/s, no audio,
 * the original file kept and the full unit clip rectangle; the split size default depends on API
 * level. Several setters clamp their input, while setAudioSource ignores unknown values.
 * writeToParcel and the Parcel constructor must keep the same field order, or every later field is
 * read wrong.
 */
package com.welnelin.api;

import android.graphics.RectF;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

public class CaptureInfo implements Parcelable {
    public static final Creator<CaptureInfo> CREATOR = new Creator<CaptureInfo>() {
        @Override
        public CaptureInfo createFromParcel(Parcel in) {
            return new CaptureInfo(in);
        }

        @Override
        public CaptureInfo[] newArray(int size) {
            return new CaptureInfo[size];
        }
    };
    /**
     * Audio source values; only these four are accepted by setAudioSource and
     * CaptureManager.switchAudioSource.
     */
    public static final int CAPTURE_AUDIO_NONE = 0;
    public static final int CAPTURE_AUDIO_MICROPHONE = 1;
    public static final int CAPTURE_AUDIO_ALL = 2;
    public static final int CAPTURE_AUDIO_MICROPHONE_AND_ALL = 3;
    public static final int DEFAULT_VALUE_FPS = 30;
    public static final boolean DEFAULT_VALUE_REC_AUDIO = false;
    private int audioSource = 0;
    public boolean mRemoveVideoBorder = false;
    private String videoPath;
    private boolean keepOriginalFile;
    /**
     * Defaults to (0,0)-(1,1), which setClipRectF also restores for null or empty input.
     */
    private RectF clipRect = new RectF(0.0f, 0.0f, 1.0f, 1.0f);
    private RectF waterRect;
    private MusicFilterType filterType;
    /**
     * -1 by default; setNsLevel caps it at 3 with no lower bound.
     */
    private int nsLevel = -1;
    private int width = 540;
    private int height = 960;
    private int frameRate;
    private int videoBitRate = 4096000;
    private String watermarkPath;
    private int splitSize;
    private boolean dataCallback;
    private boolean muted;

    public CaptureInfo() {
        this.frameRate = DEFAULT_VALUE_FPS;
        this.dataCallback = false;
        this.keepOriginalFile = true;
        this.muted = false;
        this.videoPath = null;
        this.audioSource = 0;
        // 100000 on API 30 (R) and up, 3500 below, which is the same cap setSplitSize keeps on
        // older releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            this.splitSize = 100000;
        } else {
            this.splitSize = 3500;
        }
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them.
     */
    public CaptureInfo(Parcel in) {
        this.mRemoveVideoBorder = in.readByte() != 0;
        this.keepOriginalFile = in.readByte() != 0;
        this.dataCallback = in.readByte() != 0;
        this.audioSource = in.readInt();
        this.width = in.readInt();
        this.height = in.readInt();
        this.frameRate = in.readInt();
        this.videoBitRate = in.readInt();
        this.muted = in.readByte() != 0;
        this.videoPath = in.readString();
        this.watermarkPath = in.readString();
        this.waterRect = in.readParcelable(RectF.class.getClassLoader());
        this.splitSize = in.readInt();
        this.clipRect = in.readParcelable(RectF.class.getClassLoader());
        // The writer stores a null filter as 0, so it comes back as MusicFilterType.valueOf(0)
        // rather than null.
        this.filterType = MusicFilterType.valueOf(in.readInt());
        this.nsLevel = in.readInt();
    }

    public int getAudioSource() {
        return this.audioSource;
    }

    public RectF getClipRectF() {
        return this.clipRect;
    }

    public MusicFilterType getFilterType() {
        return this.filterType;
    }

    public int getFrameRate() {
        return this.frameRate;
    }

    public int getHeight() {
        return this.height;
    }

    public int getNsLevel() {
        return this.nsLevel;
    }

    public int getSplitFileSize() {
        return this.splitSize;
    }

    public int getVideoEncodingBitRate() {
        return this.videoBitRate;
    }

    public String getVideoPath() {
        return this.videoPath;
    }

    public RectF getWaterRectF() {
        return this.waterRect;
    }

    public String getWatermarkPath() {
        return this.watermarkPath;
    }

    public int getWidth() {
        return this.width;
    }

    public boolean isEnableDataCallback() {
        return this.dataCallback;
    }

    public boolean isMuted() {
        return this.muted;
    }

    public boolean isSaveOriginalFile() {
        return this.keepOriginalFile;
    }


    public void enableDataCallback(boolean enableDataCallback) {
        this.dataCallback = enableDataCallback;
    }

    public void enableRemoveVideoBorder(boolean enable) {
        this.mRemoveVideoBorder = enable;
    }

    /**
     * Values other than 0 to 3 leave the current source unchanged. E.g. on API 28
     * setAudioSource(3) stores 1.
     */
    public void setAudioSource(int audioSource) {
        if (audioSource == CAPTURE_AUDIO_NONE || audioSource == CAPTURE_AUDIO_MICROPHONE
                || audioSource == CAPTURE_AUDIO_ALL || audioSource == CAPTURE_AUDIO_MICROPHONE_AND_ALL) {
            // Capturing all audio needs API 29+, fall back to the microphone
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && (audioSource == CAPTURE_AUDIO_ALL || audioSource == CAPTURE_AUDIO_MICROPHONE_AND_ALL)) {
                audioSource = CAPTURE_AUDIO_MICROPHONE;
            }
            this.audioSource = audioSource;
        }
    }

    public void setClipRectF(RectF clipRect) {
        if (clipRect == null || clipRect.isEmpty()) {
            this.clipRect = new RectF(0.0f, 0.0f, 1.0f, 1.0f);
        } else {
            // Copied, so later changes to the caller's rect don't reach this object.
            this.clipRect = new RectF(clipRect);
        }
    }

    public void setFilterType(MusicFilterType filterType) {
        this.filterType = filterType;
    }

    public void setFrameRate(int frameRate) {
        // Upper bound only: 90 becomes 60, while 0 or negatives are stored as given.
        this.frameRate = Math.min(60, frameRate);

    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setMute(boolean mute) {
        this.muted = mute;
    }

    public void setNsLevel(int level) {
        this.nsLevel = Math.min(3, level);
    }

    public void saveOriginalFile(boolean keepOriginalFile) {
        this.keepOriginalFile = keepOriginalFile;
    }

    /**
     * Lower bound 10 on every release; below API 30 it is also capped at 3500. E.g. on API 29,
     * 5000 gives 3500 and 5 gives 10.
     */
    public void setSplitSize(int splitSize) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            this.splitSize = Math.max(10, splitSize);
        } else {
            this.splitSize = Math.min(3500, Math.max(10, splitSize));
        }
    }

    public void setVideoEncodingBitRate(int videoEncodingBitRate) {
        // Capped at 50 * 1024 * 1024 = 52428800 bit/s, with no lower bound.
        this.videoBitRate = Math.min(50 * 1024 * 1024, videoEncodingBitRate);
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public void setWatermark(String imagePath, RectF rectF) {
        this.watermarkPath = imagePath;
        // The rect is copied, like the clip rect.
        this.waterRect = new RectF(rectF);
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format; any change must be mirrored in the Parcel constructor.
        dest.writeByte((byte) (this.mRemoveVideoBorder ? 1 : 0));
        dest.writeByte((byte) (this.keepOriginalFile ? 1 : 0));
        dest.writeByte((byte) (this.dataCallback ? 1 : 0));
        dest.writeInt(this.audioSource);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeInt(this.frameRate);
        dest.writeInt(this.videoBitRate);
        dest.writeByte((byte) (this.muted ? 1 : 0));
        dest.writeString(this.videoPath);
        dest.writeString(this.watermarkPath);
        dest.writeParcelable(this.waterRect, flags);
        dest.writeInt(this.splitSize);
        dest.writeParcelable(this.clipRect, flags);
        dest.writeInt(this.filterType != null ? this.filterType.ordinal() : 0);
        dest.writeInt(this.nsLevel);
    }
}
