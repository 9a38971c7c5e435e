package com.dalrivio.camera.handler;

/**
 * A pinch on the camera preview: when it starts, and each step of it.
 */
public interface ZoomCallback {
    void onScale();

    void onScaleBegin();
}
