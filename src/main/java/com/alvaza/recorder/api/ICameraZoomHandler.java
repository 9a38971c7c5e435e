package com.alvaza.recorder.api;

import android.hardware.Camera;

/**
 * Zooms the camera the preview opened.
 */
public interface ICameraZoomHandler {
    void setMainCamera(Camera camera);

    void initializeZoom();

    int getZoomValue();
}
