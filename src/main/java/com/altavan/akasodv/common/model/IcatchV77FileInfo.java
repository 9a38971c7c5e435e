/*
 * Holds width, height, duration and frame rate for one file; the int fields default to 0 and fps
 * to 0.0 until their setters run.
 */
package com.altavan.akasodv.common.model;

public class IcatchV77FileInfo {
    private int width;
    private int height;
    private int duration;
    /**
     * A double, so fractional frame rates are kept.
     */
    private double fps;

    public int getDuration() {
        return duration;
    }

    public double getFps() {
        return fps;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setFps(double fps) {
        this.fps = fps;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
