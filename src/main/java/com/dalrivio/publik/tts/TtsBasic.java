package com.dalrivio.publik.tts;

/**
 * The text-to-speech cloud's account, as the app gives it.
 */
public class TtsBasic {
    private static String sAppKey;
    private static String sAccessKey;
    private static String sSecretKey;

    public static void setKey(String appKey, String accessKey, String secretKey) {
        sAppKey = appKey;
        sAccessKey = accessKey;
        sSecretKey = secretKey;
    }
}
