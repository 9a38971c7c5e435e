package com.altavan.akasodv.common.model;

/**
 * value is an int, while mode is the device's mode number as a String. Callers must parse mode,
 * as nothing here does.
 */
public class IcatchV77CurrentParam {
    private String mode;
    private int value;

    public String getMode() {
        return mode;
    }

    public int getValue() {
        return value;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
