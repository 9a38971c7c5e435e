package com.alvaza.models;

public enum AspectRatioFitMode {
    /** Stretch to the frame. */
    IGNORE_ASPECTRATIO,
    /** Fit inside the frame, keeping the aspect ratio. */
    KEEP_ASPECTRATIO,
    /** Fill the frame, keeping the aspect ratio (cropping what overflows). */
    KEEP_ASPECTRATIO_EXPANDING
}
