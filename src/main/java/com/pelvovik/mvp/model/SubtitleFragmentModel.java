/*
 * Holds the speech-recognition id, key and token callback in static fields, so all callers share
 * one copy per process; isVoiceEnable is true only after setKey has stored both values.
 */
package com.pelvovik.mvp.model;

import android.text.TextUtils;

import com.dalrivio.api.callback.TokenCallback;

/**
 * 字幕面板：云端语音识别的密钥，识别能否用
 */
public class SubtitleFragmentModel {
    private static String sSecretId;
    private static String sSecretKey;
    private static TokenCallback sCallback;

    /**
     * 应用给的识别服务的账号
     */
    public static void setKey(String secretId, String secretKey) {
        sSecretId = secretId;
        sSecretKey = secretKey;
    }

    /**
     * 应用从它的服务器取识别服务的临时凭证
     */
    public static void setCallback(TokenCallback callback) {
        sCallback = callback;
    }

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
        // TextUtils.isEmpty counts null and zero length alike, so voice stays off until both id
        // and key are non-empty.
        return !TextUtils.isEmpty(sSecretId) && !TextUtils.isEmpty(sSecretKey);
    }
}
