package com.google.mlkit.vision.face;

import java.util.Map;

/** Stand-in for ML Kit's Face (com.google.mlkit, not served here): a found face's contours and its turn (yaw). */
public class Face {
    private final Map<Integer, FaceContour> contours;
    private float headEulerAngleY;

    Face(Map<Integer, FaceContour> contours) {
        this.contours = contours;
    }

    /** The face's turn to the left or right, in degrees. */
    public float getHeadEulerAngleY() {
        return headEulerAngleY;
    }

    public FaceContour getContour(int contourType) {
        return contours.get(contourType);
    }
}
