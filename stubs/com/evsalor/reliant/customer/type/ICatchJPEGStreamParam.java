/*
 * Stands in for the iCatch camera SDK (closed, native) class ICatchJPEGStreamParam: an MJPG stream's parameters.
 */
package com.evsalor.reliant.customer.type;

public class ICatchJPEGStreamParam implements ICatchStreamParam {
    private final int width;
    private final int height;
    private final int frameRate;
    private final int bitRate;

    public ICatchJPEGStreamParam(int width, int height, int frameRate, int bitRate) {
        this.width = width;
        this.height = height;
        this.frameRate = frameRate;
        this.bitRate = bitRate;
    }

    public int getCodec() {
        return 64;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getBitRate() {
        return bitRate;
    }

    public int getFrameRate() {
        return frameRate;
    }

    public int getTransportType() {
        return 0;
    }

    public String getCmdLineParam() {
        return "MJPG?W=" + width + "&H=" + height + "&BR=" + bitRate;
    }
}
