/*
 * Stands in for the FastBle library (com.clj.fastble, not served) class BleException: a failed BLE operation.
 */
package com.clj.fastble.exception;

public class BleException extends Exception {
    private final int code;

    public BleException(int code, String description) {
        super(description);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return getMessage();
    }
}
