/*
 * Holds the encoder's video size, preview size, frame rate and bitrate, and flattens them into a
 * six-int array for the encoder.
 */
package com.welnelin.utils;

/**
 * The encoder's video settings, handed to it as an int array.
 */
public class VideoConfiguration {
    private int videoWidth;
    private int videoHeight;
    private int previewWidth;
    private int previewHeight;
    private int frameRate;
    private int bitrate;

    public VideoConfiguration(int videoWidth, int videoHeight, int frameRate, int bitrate) {
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        // The preview size starts equal to the video size and changes only through setPreviewSize.
        this.previewWidth = videoWidth;
        this.previewHeight = videoHeight;
        this.frameRate = frameRate;
        this.bitrate = bitrate;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public void setPreviewSize(int width, int height) {
        previewWidth = width;
        previewHeight = height;
    }

    /**
     * video width, height, preview width, height, frame rate, bitrate
     */
    public int[] getValues() {
        // The positions are fixed. For example, a 1280x720, 30 fps config with no preview size set
        // gives 1280, 720, 1280, 720, 30, then the bitrate.
        return new int[]{videoWidth, videoHeight, previewWidth, previewHeight, frameRate, bitrate};
    }

    @Override
    public String toString() {
        return "VideoConfiguration{" + videoWidth + "*" + videoHeight + " preview " + previewWidth + "*" + previewHeight
                + " " + frameRate + "fps " + bitrate + "bps}";
    }
}
