/*
 * Holds compression settings that are fixed once built through the nested Builder. Each setter
 * stores one value and returns the builder so calls chain. get() copies the values current at that
 * moment into a new configuration. Defaults are hardware encoding on, 4 Mbps and 30 fps. Width and
 * height stay 0 and the save path stays null unless set.
 */
package com.dalrivio.api.manager;

/**
 * How a video is compressed (SdkEntry.onCompressVideo): its size, bit rate (Mbps), frame rate, whether the hardware
 * encoder is used, and the folder the result goes to.
 */
public class CompressConfiguration {
    public final boolean enableHWCode;
    public final float bitRate;
    public final int videoWidth;
    public final int videoHeight;
    public final int frameRate;
    public final String savePath;

    /**
     * Copies every field, so builder calls made after get() leave an already returned
     * configuration unchanged.
     */
    private CompressConfiguration(Builder builder) {
        enableHWCode = builder.enableHWCode;
        bitRate = builder.bitRate;
        videoWidth = builder.videoWidth;
        videoHeight = builder.videoHeight;
        frameRate = builder.frameRate;
        savePath = builder.savePath;
    }

    public static class Builder {
        private boolean enableHWCode = true;
        private float bitRate = 4;
        private int videoWidth;
        private int videoHeight;
        private int frameRate = 30;
        private String savePath;

        public Builder enableHWCode(boolean enable) {
            enableHWCode = enable;
            return this;
        }

        /**
         * @param bitRate Mbps
         */
        public Builder setBitRate(float bitRate) {
            this.bitRate = bitRate;
            return this;
        }

        public Builder setVideoSize(int width, int height) {
            videoWidth = width;
            videoHeight = height;
            return this;
        }

        public Builder setFrameRate(int frameRate) {
            this.frameRate = frameRate;
            return this;
        }

        public Builder setSavePath(String savePath) {
            this.savePath = savePath;
            return this;
        }

        /**
         * Can be called more than once; each call yields a separate object holding the builder's
         * values at that moment.
         */
        public CompressConfiguration get() {
            return new CompressConfiguration(this);
        }
    }
}
