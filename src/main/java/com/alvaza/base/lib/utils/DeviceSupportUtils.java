package com.alvaza.base.lib.utils;

import android.os.Build;

public class DeviceSupportUtils {
    /**
     * Whether the encoder can be asked for all key frames (a key-frame interval of 0), which the
     * platform's encoders accept from Android 7.1.
     */
    public static boolean checkSupportAllKeyFrame() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1;
    }
}
