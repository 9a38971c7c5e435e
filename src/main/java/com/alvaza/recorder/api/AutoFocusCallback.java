package com.alvaza.recorder.api;

/**
 * The end of a focus at a point of the camera preview.
 */
public interface AutoFocusCallback {
    void onAutoFocus(boolean success);
}
