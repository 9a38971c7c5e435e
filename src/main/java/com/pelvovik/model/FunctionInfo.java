/*
 * Named feature switch whose integer status counts as enabled only when it equals ENABLE, which is
 * 1.
 */
package com.pelvovik.model;

public class FunctionInfo {

    private String name;
    private int status;
    public static final int ENABLE = 1;

    public FunctionInfo(String name, int status) {
        this.name = name;
        this.status = status;
    }

    public boolean enable() {
        return status == ENABLE;
    }

    public String getName() {
        return name;
    }
}
