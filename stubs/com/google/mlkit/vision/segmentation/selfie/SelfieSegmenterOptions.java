package com.google.mlkit.vision.segmentation.selfie;

/** Stand-in for ML Kit's SelfieSegmenterOptions (com.google.mlkit, not served here). */
public class SelfieSegmenterOptions {
    public static final int STREAM_MODE = 1;

    /**
     * Setters ignore their values, unlike ML Kit, whose builder keeps them.
     */
    public static class Builder {
        public Builder setDetectorMode(int detectorMode) {
            return this;
        }

        public Builder enableRawSizeMask() {
            return this;
        }

        public SelfieSegmenterOptions build() {
            return new SelfieSegmenterOptions();
        }
    }
}
