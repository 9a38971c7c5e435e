package com.dalrivio.camera.ui;

import com.alvaza.BaseVirtual;
import com.dalrivio.camera.utils.Utils;

/**
 * The phone-camera recorder's recording settings, kept with the editor's (com.pelvovik.utils.AppConfiguration): the
 * clarity, bit rate and microphone level it shares with the editor's recorder, and the longest recording, which its
 * settings screen (RecorderConfigActivity) sets with the clarity.
 */
public class AppConfiguration {
    private static final String RECORD_MAX_DURATION = "record_max_duration";
    private static final int DEFAULT_MAX_DURATION_MS = 60 * 1000;

    /**
     * The size to record at the given aspect (the camera's aspect types: 1 square, 2 3:4, 3 4:3, 5 16:9; others
     * 9:16), its short side the clarity's.
     */
    public static BaseVirtual.Size getRecorderSize(int aspType) {
        BaseVirtual.Size portrait = com.pelvovik.utils.AppConfiguration.getRecorderSize(false);
        if (aspType != 1 && aspType != 2 && aspType != 3 && aspType != 5) {
            return portrait;
        }
        int side = portrait.getWidth();
        float asp = Utils.getAsp(aspType, null);
        int other = Math.round(asp >= 1 ? side * asp : side / asp) / 2 * 2;
        return asp >= 1 ? new BaseVirtual.Size(other, side) : new BaseVirtual.Size(side, other);
    }

    public static int getRecorderBitrate() {
        return com.pelvovik.utils.AppConfiguration.getRecorderBitrate();
    }

    public static int getRecordMICFactor() {
        return com.pelvovik.utils.AppConfiguration.getRecordMICFactor();
    }

    public static int getRecordMaxDurationMs() {
        return com.pelvovik.utils.AppConfiguration.getSharedPreferences().getInt(RECORD_MAX_DURATION, DEFAULT_MAX_DURATION_MS);
    }

    public static void setRecordMaxDurationMs(int ms) {
        com.pelvovik.utils.AppConfiguration.getSharedPreferences().edit().putInt(RECORD_MAX_DURATION, ms).apply();
    }
}
