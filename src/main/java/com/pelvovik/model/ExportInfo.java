package com.pelvovik.model;

import com.alvaza.models.VideoConfig;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.manager.ExportConfiguration;

/**
 * The export settings chosen in the settings panel: video (shorter side, bit rate in Mbps, fps,
 * encoder 1 = H.264 / 2 = H.265 with its profile, container 0 = MP4 / 1 = MOV) or GIF (its shorter
 * side). Starts from the editor's export configuration.
 */
public class ExportInfo {

    private int mMinSide;
    private float mBitRate;
    private int mFps;
    private int mEncoderType = 1;
    private int mEncoderProfile = 1;
    private int mVideoType = 0;
    private boolean mGIFMode = false;
    private int mMinGIFSide = 240;

    public ExportInfo() {
        ExportConfiguration config = SdkEntry.getSdkService().getExportConfig();
        mMinSide = config.getVideoMinSide();
        mBitRate = config.getVideoBitRateBps() / 1000f / 1000f;
        mFps = config.getVideoFrameRate();
    }

    public ExportInfo(ExportInfo info) {
        mMinSide = info.mMinSide;
        mBitRate = info.mBitRate;
        mFps = info.mFps;
        mEncoderType = info.mEncoderType;
        mEncoderProfile = info.mEncoderProfile;
        mVideoType = info.mVideoType;
        mGIFMode = info.mGIFMode;
        mMinGIFSide = info.mMinGIFSide;
    }

    /**
     * The size label the settings panel shows for the shorter side (480P, 720P, 1080P, 2K/4K).
     */
    public String getResolution() {
        return mMinSide == 2160 ? "2K/4K" : mMinSide + "P";
    }

    /**
     * The export config of these settings for a frame of the given aspect ratio (GIF: its side only).
     */
    public VideoConfig getVideoConfig(boolean gif, float asp, int bgColor) {
        VideoConfig config = new VideoConfig();
        config.setAspectRatio(gif ? mMinGIFSide : mMinSide, asp);
        config.setBackgroundColor(bgColor);
        if (!gif) {
            config.setVideoEncodingBitRate((int) (mBitRate * 1000 * 1000));
            config.setVideoFrameRate(mFps);
            if (mEncoderType == 2) {
                config.setEncoderType(VideoConfig.ENCODER_TYPE_H265_HEVC);
            } else {
                config.setEncoderType(VideoConfig.ENCODER_TYPE_H264_AVC);
                config.setEncoderProfile(mEncoderProfile);
            }
        }
        return config;
    }

    public int getMinSide() {
        return mMinSide;
    }

    public void setMinSide(int minSide) {
        mMinSide = minSide;
    }

    public float getBitRate() {
        return mBitRate;
    }

    public void setBitRate(float bitRate) {
        mBitRate = bitRate;
    }

    public int getFps() {
        return mFps;
    }

    public void setFps(int fps) {
        mFps = fps;
    }

    public int getEncoderType() {
        return mEncoderType;
    }

    public void setEncoderType(int encoderType) {
        mEncoderType = encoderType;
    }

    public int getEncoderProfile() {
        return mEncoderProfile;
    }

    public void setEncoderProfile(int encoderProfile) {
        mEncoderProfile = encoderProfile;
    }

    public int getVideoType() {
        return mVideoType;
    }

    public void setVideoType(int videoType) {
        mVideoType = videoType;
    }

    public boolean isGIFMode() {
        return mGIFMode;
    }

    public void setGIFMode(boolean GIFMode) {
        mGIFMode = GIFMode;
    }

    public int getMinGIFSide() {
        return mMinGIFSide;
    }

    public void setMinGIFSide(int minGIFSide) {
        mMinGIFSide = minGIFSide;
    }
}
