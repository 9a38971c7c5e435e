package com.google.mlkit.vision.face;

/** Stand-in for ML Kit's FaceDetection client factory (com.google.mlkit, not served here). */
public class FaceDetection {
    public static FaceDetector getClient(FaceDetectorOptions options) {
        return new FaceDetector(options);
    }
}
