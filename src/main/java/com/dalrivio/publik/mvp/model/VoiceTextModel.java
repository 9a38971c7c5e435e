package com.dalrivio.publik.mvp.model;

import com.dalrivio.api.callback.TokenCallback;

/**
 * The speech-to-text service's account, as the app gives it: its key pair, or a callback that fetches a token
 * from the app's own server.
 */
public class VoiceTextModel {
    private static String sSecretId;
    private static String sSecretKey;
    private static TokenCallback sCallback;

    public static void setKey(String secretId, String secretKey, TokenCallback callback) {
        sSecretId = secretId;
        sSecretKey = secretKey;
        sCallback = callback;
    }
}
