package com.dalrivio.camera.api.manager;

import androidx.annotation.Keep;

/**
 * The phone-camera recorder's settings, which the caller may change before it opens the recorder (times in seconds;
 * a minimum or maximum of 0 sets no limit, an MV maximum of 0 means 15 s).
 */
@Keep
public class CameraConfiguration {
    /**
     * Several segments are joined into one video (else their paths are handed back).
     */
    public boolean enableMultiMerge = true;
    public boolean enableMultiRecordSaveToAlbum = false;
    public int videoMaxTime = 0;
    public int videoMinTime = 0;
    public int cameraMVMaxTime = 0;
    public int cameraMVMinTime = 0;
    /**
     * One of CameraUI's types.
     */
    @CameraUI.UIType
    public int cameraUIType = CameraUI.ONLY_FREE_SWITCHING_CAN_CHANGE;
    public boolean isSaveToAlbum = false;
    public boolean dafaultRearCamera = false;
    /**
     * Seconds between key frames.
     */
    public int recordVideoKeyFrameTime = 1;
    public boolean audioMute = false;
    private int recordVideoFrameRate = 30;

    public int getRecordVideoFrameRate() {
        return recordVideoFrameRate;
    }
}
