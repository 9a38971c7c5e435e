package com.google.mlkit.vision.face;

import java.util.Map;

/** Stand-in for ML Kit's Face (com.google.mlkit, not served here): a found face's contours. */
public class Face {
    private final Map<Integer, FaceContour> contours;

    Face(Map<Integer, FaceContour> contours) {
        this.contours = contours;
    }

    public FaceContour getContour(int contourType) {
        return contours.get(contourType);
    }
}
