package com.google.mlkit.vision.face;

/** Stand-in for ML Kit's FaceDetectorOptions (com.google.mlkit, not served here). */
public class FaceDetectorOptions {
    public static final int PERFORMANCE_MODE_FAST = 1;
    public static final int CONTOUR_MODE_ALL = 2;

    /**
     * Setters ignore their values, unlike ML Kit, whose builder keeps them.
     */
    public static class Builder {
        public Builder setPerformanceMode(int performanceMode) {
            return this;
        }

        public Builder setContourMode(int contourMode) {
            return this;
        }

        public FaceDetectorOptions build() {
            return new FaceDetectorOptions();
        }
    }
}
