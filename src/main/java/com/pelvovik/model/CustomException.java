/*
 * An exception that carries an integer error code alongside its message, read back through
 * getCode.
 */
package com.pelvovik.model;

/**
 * 带错误码的异常
 */
public class CustomException extends Exception {

    private final int code;

    public CustomException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
