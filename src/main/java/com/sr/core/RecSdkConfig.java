/*
 * Holds recording settings in one CaptureInfo and lets them travel between components as a
 * Parcelable. Every setter and getter forwards straight to that CaptureInfo, so the parceled form
 * is just the CaptureInfo written as a nested parcelable.
 */
package com.sr.core;

import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

import com.welnelin.api.CaptureInfo;
import com.welnelin.api.MusicFilterType;

public class RecSdkConfig implements Parcelable {
    /**
     * Assigned in both constructors, either new or read from a parcel; every accessor dereferences
     * it directly.
     */
    public CaptureInfo captureInfo;

    public RecSdkConfig() {
        this.captureInfo = new CaptureInfo();
    }

    public void setDataCallbackEnabled(boolean enabled) {
        this.captureInfo.enableDataCallback(enabled);
    }

    public void setRemoveVideoBorder(boolean removeBorder) {
        this.captureInfo.enableRemoveVideoBorder(removeBorder);
    }

    public CaptureInfo getCaptureInfo() {
        return this.captureInfo;
    }

    public int getHeight() {
        return this.captureInfo.getHeight();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getVideoPath() {
        return this.captureInfo.getVideoPath();
    }

    public int getWidth() {
        return this.captureInfo.getWidth();
    }

    public void setAudioSource(int source) {
        this.captureInfo.setAudioSource(source);
    }

    public void setClipRect(RectF clipRect) {
        this.captureInfo.setClipRectF(clipRect);
    }

    public void setFilterType(MusicFilterType filterType) {
        this.captureInfo.setFilterType(filterType);
    }

    public void setFrameRate(int fps) {
        this.captureInfo.setFrameRate(fps);
    }

    public void setMute(boolean mute) {
        this.captureInfo.setMute(mute);
    }

    public void setNsLevel(int nsLevel) {
        this.captureInfo.setNsLevel(nsLevel);
    }

    public void setSplitSize(int splitSize) {
        this.captureInfo.setSplitSize(splitSize);
    }

    public void setVideoBitRate(int bitRate) {
        this.captureInfo.setVideoEncodingBitRate(bitRate);
    }

    public void setVideoPath(String videoPath) {
        this.captureInfo.setVideoPath(videoPath);
    }

    /**
     * Writes both dimensions in one call; getWidth and getHeight read them back from the same
     * CaptureInfo.
     */
    public void setSize(int width, int height) {
        this.captureInfo.setWidth(width);
        this.captureInfo.setHeight(height);
    }

    public void setWatermark(String watermarkPath, RectF rectF) {
        this.captureInfo.setWatermark(watermarkPath, rectF);
    }

    @Override
    public String toString() {
        // Prints only the wrapped CaptureInfo, under the label m_ciInternal.
        return "RecSdkConfig{m_ciInternal=" + this.captureInfo + '}';
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Only the CaptureInfo is written, so the Parcel constructor must read exactly this one
        // parcelable back.
        out.writeParcelable(this.captureInfo, flags);
    }

    public RecSdkConfig(Parcel in) {
        // CaptureInfo's own class loader is passed so the nested parcelable can be resolved when
        // it is unparceled.
        this.captureInfo = (CaptureInfo) in.readParcelable(CaptureInfo.class.getClassLoader());
    }

    /**
     * Parcelable requires this field so that Intent extras, such as the service's
     * intent_extra_rec_config, can rebuild the config through the Parcel constructor.
     */
    public static final Creator<RecSdkConfig> CREATOR = new Creator<RecSdkConfig>() {
        @Override
        public RecSdkConfig createFromParcel(Parcel source) {
            return new RecSdkConfig(source);
        }

        @Override
        public RecSdkConfig[] newArray(int size) {
            return new RecSdkConfig[size];
        }
    };
}
