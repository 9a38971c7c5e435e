/*
 * Reports whether a path contains webm; null or empty paths give false.
 */
package com.pelvovik.utils.helper;

import android.text.TextUtils;

public class VideoHelper {

    /**
     * 是否是webm
     */
    public static boolean isWebm(String mPath) {
        return !TextUtils.isEmpty(mPath) && mPath.contains("webm");
    }
}
