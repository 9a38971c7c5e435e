/*
 * Stands in for the iCatch camera SDK (closed, native) class ICatchCustomerStreamParam: a stream named by port and URL parameters.
 */
package com.evsalor.reliant.customer.type;

public class ICatchCustomerStreamParam implements ICatchStreamParam {
    private final int port;
    private final String cmdLineParam;

    public ICatchCustomerStreamParam(int port, String cmdLineParam) {
        this.port = port;
        this.cmdLineParam = cmdLineParam;
    }

    /** 64 (MJPG) or 41 (H.264), from the URL's stream name. */
    public int getCodec() {
        return cmdLineParam.startsWith("MJPG") ? 64 : 41;
    }

    public int getWidth() {
        return number("W", 640);
    }

    public int getHeight() {
        return number("H", 360);
    }

    public int getBitRate() {
        return number("BR", 0);
    }

    public int getFrameRate() {
        return number("FPS", 30);
    }

    public int getTransportType() {
        return port;
    }

    public String getCmdLineParam() {
        return cmdLineParam;
    }

    private int number(String name, int absent) {
        for (String part : cmdLineParam.substring(cmdLineParam.indexOf('?') + 1).split("&")) {
            if (part.startsWith(name + "=")) {
                return Integer.parseInt(part.substring(name.length() + 1));
            }
        }
        return absent;
    }
}
