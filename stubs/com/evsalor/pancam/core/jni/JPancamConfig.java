/*
 * Stands in for the iCatch camera SDK (closed, native) class JPancamConfig: the native side of ICatchPancamConfig; here it keeps the settings.
 */
package com.evsalor.pancam.core.jni;

/**
 * The setters keep their values in static fields and report success without acting on them, so
 * here no transport stream is dumped and no RTP, decoder, codec or cache setting changes any
 * stream.
 */
public class JPancamConfig {
    private static String dumpPath;
    private static boolean rtpOverTcp;
    private static boolean softwareDecoder;
    private static int outputCodec;
    private static int outputStreamType;
    private static boolean extHeadCheck;
    private static int previewCacheTime;
    private static int previewCacheSize;

    public static boolean enableDumpTransportStream_Jni(boolean enabled, String dumpFilePath) {
        dumpPath = enabled ? dumpFilePath : null;
        return true;
    }

    public static boolean disableDumpTransportStream_Jni(boolean enabled) {
        dumpPath = null;
        return true;
    }

    public static boolean enableRTPOverTCP_Jni() {
        rtpOverTcp = true;
        return true;
    }

    public static boolean disableRTPOverTCP_Jni() {
        rtpOverTcp = false;
        return true;
    }

    public static boolean setSoftwareDecoder_Jni(boolean enable) {
        softwareDecoder = enable;
        return true;
    }

    public static boolean setOutputCodec_Jni(int codec, int streamType) {
        outputCodec = codec;
        outputStreamType = streamType;
        return true;
    }

    public static void setExtHeadCheck_Jni(boolean enable) {
        extHeadCheck = enable;
    }

    public static boolean getExtHeadCheck_jni() {
        return extHeadCheck;
    }

    public static boolean setPreviewCacheParam_Jni(int cacheTime, int cacheSize) {
        previewCacheTime = cacheTime;
        previewCacheSize = cacheSize;
        return true;
    }

    public static int getPreviewCacheTime_Jni() {
        return previewCacheTime;
    }
}
