/*
 * Video recording settings held in a 20-slot int array, with width and height also kept in an
 * IntPair. The preview size falls back to the output size while its slots are 0. equals compares
 * size, preview size, frame rate, rotation and bitrate, but not mirroring, camera id or key-frame
 * interval.
 */
package com.alvaza.recorder.modal;

import com.alvaza.recorder.RecorderManager;

import java.io.Serializable;

/**
 * Slot layout: 3 bitrate, 4 frame rate, 5 width, 6 height, 7 and 8 preview width and height, 9
 * mirrored flag, 10 rotation, 11 camera id, 12 key-frame interval.
 */
public class VideoConfig2 implements Serializable {
    /**
     * toArray returns this array itself, so changing slots 5 or 6 through it leaves size
     * unchanged.
     */
    private int [] values=new int[20];
    /**
     * Updated only by setSize and the int[] constructor.
     */
    private RecorderManager.IntPair size=new RecorderManager.IntPair(0,0);

    public VideoConfig2() {
    }

    public int[] toArray() {
        return values;
    }

    public int getHeight() {
        return values[6];
    }

    public int getPreviewHeight() {
        // For example, preview slots of 0 with a size of 720x960 give a preview height of 960.
        final int ph=values[8];
        return ph==0?getHeight():ph;
    }

    public int getPreviewWidth() {
        final int pw=values[7];
        return pw==0?getWidth():pw;
    }

    public boolean isMirrored() {
        return values[9]==1;
    }

    /**
     * Float division: 720x960 gives 0.75, and a height of 0 gives Infinity or NaN instead of
     * throwing.
     */
    public float getAspectRatio(){
        return ((float)getWidth())/getHeight();
    }

    public int getWidth() {
        return values[5];
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof VideoConfig2) {
            VideoConfig2 that = (VideoConfig2) o;
            return getWidth() == that.getWidth() &&
                    getHeight() == that.getHeight() &&
                    getPreviewWidth() == that.getPreviewWidth() &&
                    getPreviewHeight() == that.getPreviewHeight() &&
                    getFrameRate() == that.getFrameRate() &&
                    getRotation() == that.getRotation() &&
                    getBitrate() == that.getBitrate();
        } else {
            return false;
        }
    }

    public int getRotation() {
        return values[10];
    }

    /**
     * Stores 0 or a positive id; a negative id is ignored and the slot keeps its previous value.
     */
    public void setCameraId(final int cameraId) {
        if (cameraId > 0) {
            values[11] = cameraId;
        } else if (cameraId == 0) {
            values[11] = cameraId;
        }
    }

    public void setFrameRate(int v) {
        values[4] = v;
    }

    @Override
    public String toString() {
        // The id printed is hashCode(), not the camera id.
        return String.format("vw:%d,vh:%d,pw:%d,ph:%d,bitrate:%d,frame rate:%d ,id:%d", getWidth(), getHeight(), getPreviewWidth(), getPreviewHeight(), getBitrate(), getFrameRate(),hashCode());
    }

    public int getBitrate() {
        return values[3];
    }

    public int getFrameRate() {
        return values[4];
    }

    /**
     * Copies values.length entries, so more than 20 throws; size is then taken from slots 5 and 6.
     */
    public VideoConfig2(final int[] values) {
        System.arraycopy(values, 0, this.values, 0, values.length);
        size.first=getWidth();
        size.second=getHeight();
    }

    public void setPreviewSize(int width, int height) {
        setPreviewSize(width,height,false);
    }

    public int getCameraId() {
        return values[11];
    }

    public void setSize(int width, int height) {
        values[5] = width;
        values[6] = height;
        size.first=width;
        size.second=height;
    }

    /**
     * With fix, if the output's longer side is bigger than the preview's, the output size is cut
     * to the preview size. Example: a preview of 480x640 with a size of 720x960 gives 640 < 960,
     * so the size becomes 480x640.
     */
    public void setPreviewSize(int width, int height,boolean fix) {
        values[7] = width;
        values[8] = height;
        if (fix) {
            final int v1=Math.max(getPreviewWidth(),getPreviewHeight());
            final int v2=Math.max(getWidth(),getHeight());
            if(v2>v1)
            {
                setSize(width,height);
            }
        }
    }

    public void setRotation(int rotation) {
        values[10] = rotation;
    }

    public void setMirrored(boolean mirrored) {
        values[9] = mirrored ? 1 : 0;
    }

    /**
     * Low preset: 524288 bps, 15 fps, 480x640 and camera id 5. Normal preset: 2097152 bps, 30 fps,
     * 720x960 and camera id 1. The preview slots are not touched, so the preview follows the
     * output size while they are 0.
     */
    public void applyDefaults(boolean low) {
        if (low) {
            setBitrate(512 * 1024);
            setFrameRate(15);
            setSize(480, 640);
            setCameraId(5);
        } else {
            setBitrate(2 * 1024 * 1024);
            setFrameRate(30);
            setSize(720, 960);
            setCameraId(1);
        }
    }

    public void setBitrate(int bps) {
        values[3] = bps;
    }

    /**
     * The camera to open: 1 the front one, 0 the back one.
     */
    public void setFront(boolean front) {
        setCameraId(front ? 1 : 0);
    }

    /**
     * The key-frame interval (slot 12), 0 for the encoder's own.
     */
    public int getKeyFrameTime() {
        return values[12];
    }

    public void setKeyFrameTime(int keyFrameTime) {
        values[12] = keyFrameTime;
    }
}
