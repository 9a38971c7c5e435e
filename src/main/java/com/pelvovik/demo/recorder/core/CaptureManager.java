/*
 * Holds only shared constants: two extra keys and the result code -1 that marks a failed
 * authorization.
 */
package com.pelvovik.demo.recorder.core;

public class CaptureManager {
    /**
     * 录音启动_鉴权_参数
     */
    public static final String AR_AUTH_BUNDLE = "ar_auth_bundle";
    public static final String AR_AUTH_RESULT = "ar_auth_result";

    /**
     * 鉴权失败
     */
    public static final int RESULT_AUTH_FAILED = -1;
}
