package com.pelvovik.mvp.model;

import android.text.TextUtils;

/**
 * 字幕面板：云端语音识别的密钥，识别能否用
 */
public class SubtitleFragmentModel {
    private static String sSecretId;
    private static String sSecretKey;

    public static String getSecretId() {
        return sSecretId;
    }

    public static String getSecretKey() {
        return sSecretKey;
    }

    /**
     * 有识别服务的密钥才能用
     */
    public static boolean isVoiceEnable() {
        return !TextUtils.isEmpty(sSecretId) && !TextUtils.isEmpty(sSecretKey);
    }
}
