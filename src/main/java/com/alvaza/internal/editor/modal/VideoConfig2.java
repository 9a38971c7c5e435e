/*
 * Collects video export settings in a 25-slot int array, which getValues exposes live, plus three
 * plain fields kept outside it. The constructor fills defaults through initDefaults, which raises
 * the frame rate and bitrate and turns on the high profile and B-frames when EditorUtils reports a
 * high-end device. Slot 12 packs the B-frame flag in bit 0 and a value in the bits above it.
 * setProfile and setBFrames each keep the part they do not set.
 */
package com.alvaza.internal.editor.modal;

import com.alvaza.base.lib.utils.DeviceSupportUtils;
import com.alvaza.internal.editor.utils.EditorUtils;

public class VideoConfig2 {
    private int[] values;
    private final int minWidth;
    private final int minHeight;
    /**
     * The frame rate initDefaults writes on high-end devices in place of 15.
     */
    private final int defaultFrameRate;

    public VideoConfig2() {
        minWidth = 480;
        minHeight = 524288;
        defaultFrameRate = 30;
        this.values = new int[25];
        initDefaults();
    }


    /**
     * 获取视频关键帧间隔
     */
    public int getKeyFrameInterval() {
        return this.values[16];
    }

    public int getHeight() {
        return this.values[6];
    }

    public void setRotation(int rotation) {
        this.values[19] = rotation;
    }

    public int getRotation() {
        return this.values[19];
    }

    public void setQuality(int quality) {
        // Clamped to 0 to 100; for example, 150 stores 100 and -5 stores 0.
        this.values[18] = Math.max(0, Math.min(100, quality));
    }

    public void setFrameRateValue(int frameRate) {
        this.values[14] = frameRate;
    }

    public void setBitrateForArea(int bitrate) {
        // When width times height is positive, the slot gets three quarters of the area and the
        // argument is ignored; 640×360 gives 172800. The bitrate argument is stored only when the
        // size is unset. Both cases write slot 14.
        int area = getWidth() * getHeight();
        if (area > 0) {
            setFrameRateValue(area * 3 / 4);
        } else {
            setFrameRateValue(bitrate);
        }
    }

    public void setProfileHigh(boolean isHigh) {
        this.values[13] = isHigh ? 1 : 0;
    }

    public void setSize(int width, int height) {
        this.values[5] = width;
        this.values[6] = height;
    }

    public void setHardwareEncode(boolean enable) {
        this.values[20] = enable ? 1 : 0;
    }

    public boolean setProfile(int profile) {
        // Accepts 0 to 2 only. Profile 2 stores 5 with B-frames on and 4 with them off, and getGop
        // then returns 2 in both cases.
        if (profile >= 0 && profile <= 2) {
            this.values[12] = isBFrames() ? (profile << 1) | 1 : profile << 1;
            return true;
        }
        return false;
    }

    public void setGopSize(int gopSize) {
        this.values[10] = gopSize;
    }

    public void setBitrate(int bitrate) {
        this.values[3] = bitrate;
    }

    public void setKeyFrameInterval(int keyFrameInterval) {
        // Positive values are stored as given. 0 stores 1 unless the device supports all-key-frame
        // mode, in which case it stores 0. Negative values are ignored.
        if (keyFrameInterval > 0) {
            this.values[16] = keyFrameInterval;
        } else if (keyFrameInterval == 0) {
            this.values[16] = !DeviceSupportUtils.checkSupportAllKeyFrame() ? 1 : keyFrameInterval;
        }
    }

    public void setFrameRate(int codecLevel) {
        // Writes slot 9, which getCodecLevel reads; getFrameRate reads slot 4, which
        // setFrameRateBase writes.
        this.values[9] = codecLevel;
    }

    public void setFrameRateBase(int frameRate) {
        this.values[4] = frameRate;
    }

    public void initDefaults() {
        // setBFrames reads the gop bits of slot 12, which are still 0 on a fresh array, so on the
        // first call a high-end device ends with slot 12 equal to 1.
        setBitrate(1024 * 1024);
        setFrameRateBase(15);
        setSize(640, 360);
        setMaxSize(640, 360);
        setInitialSize(640, 360);
        setKeyFrameInterval(1);
        if(EditorUtils.isHighEndDevice()){
            setFrameRateBase(defaultFrameRate);
            setProfileHigh(true);
            setBFrames(true);
            setBitrate(4000000);
        }
        setRotation(0xFF000000);
        setHardwareEncode(true);
    }

    public int getWidth() {
        return this.values[5];
    }

    public boolean isLowLatency() {
        return this.values[17] == 1;
    }

    public boolean isHardwareEncodeEnabled() {
        return this.values[20] == 1;
    }

    // Export settings the engine takes besides the values.
    private int encoderType;
    private int backgroundColor;
    private boolean optimizeForNet;

    public void setEncoderTypeValue(int type) {
        encoderType = type;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    public boolean isOptimizeForNet() {
        return optimizeForNet;
    }

    public void setOptimizeForNet(boolean optimize) {
        optimizeForNet = optimize;
    }

    public boolean isHardwareEncode() {
        // Reads slot 13, which setProfileHigh writes; setHardwareEncode writes slot 20, which
        // isHardwareEncodeEnabled reads.
        return this.values[13] == 1;
    }

    public int getFrameRate() {
        return this.values[4];
    }

    public int getGop() {
        // Drops the B-frame bit; for example, slot value 5 gives 2.
        return this.values[12] >> 1;
    }

    @Override
    public String toString() {
        return String.format("vw:%d,vh:%d,bitrate:%d,frame rate:%d",
                getWidth(), getHeight(), getBitrate(), getFrameRate());
    }

    public int getBitrate() {
        return this.values[3];
    }

    private void setInitialSize(int destWidth, int destHeight) {
        // Private, so only initDefaults writes slots 1 and 2.
        this.values[1] = destWidth;
        this.values[2] = destHeight;
    }

    public void setAllKeyFrame(boolean allKeyFrameMode) {
        this.values[11] = allKeyFrameMode ? 1 : 0;
    }

    public void setLowLatency(boolean enableFastMode) {
        this.values[17] = enableFastMode ? 1 : 0;
    }

    public void setMaxSize(int maxWidth, int maxHeight) {
        this.values[7] = maxWidth;
        this.values[8] = maxHeight;
    }
    public void setMinSize(int minWidth, int minHeight) {
        this.values[21] = minWidth;
        this.values[22] = minHeight;
    }
    public void setBFrames(boolean hasBframe) {
        // The current gop bits are kept and only bit 0 changes; for example, 4 becomes 5 when
        // turned on.
        int gop = getGop();
        this.values[12] = hasBframe ? (gop << 1) | 1 : gop << 1;
    }

    public int[] getValues() {
        // Returns the live array, so a caller's writes change this config; the three plain fields
        // are not in it.
        return this.values;
    }

    public int getCodecLevel() {
        return this.values[9];
    }
    public boolean isBFrames() {
        return (this.values[12] & 1) == 1;
    }
    public boolean isAllKeyFrame() {
        return this.values[11] == 1;
    }


    /**
     * Duration in ms that a probe found (slot 0).
     */
    public void setDuration(int duration) {
        this.values[0] = duration;
    }

    public void setHasAudio(boolean hasAudio) {
        this.values[15] = hasAudio ? 1 : 0;
    }

    public boolean hasAudio() {
        return this.values[15] == 1;
    }

    /**
     * Longest time in microseconds the engine may take over one step.
     */
    public void setTimeout(int timeout) {
        this.values[23] = timeout;
    }

    public void setEncodeMode(int mode) {
        this.values[24] = mode;
    }
}
