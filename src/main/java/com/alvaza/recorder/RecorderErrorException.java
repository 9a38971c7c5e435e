/*
 * Checked recorder error that carries a numeric error code along with its message; the
 * three-argument constructor also attaches an optional cause through initCause.
 */
package com.alvaza.recorder;

import android.os.RemoteException;

/**
 * 录制器异常
 *
 */
public class RecorderErrorException extends RemoteException {
    /**
     * 获取异常错误码
     */
    public int getErrorCode() {
        return errorCode;
    }

    public RecorderErrorException(int code, String s) {
        this(code, s, null);
    }


    public RecorderErrorException(int code, String s, Throwable throwable) {
        super(s);
        this.errorCode = code;
        initCause(throwable);
    }

    private int errorCode;
}
