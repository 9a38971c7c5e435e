/*
 * Wraps one android.hardware.Camera, given through setCamera, and answers questions about it by
 * reading its Camera.Parameters again on each call. Every method goes through parameters(), which
 * gives null when no camera is set or reading fails, so each query falls back to null, false or
 * "no camera" instead of throwing. The two lock setters read the parameters, check that the lock
 * is supported, change it and write it back through apply, returning false if any step fails.
 */
package com.alvaza.recorder;

import android.hardware.Camera;

import java.util.List;

/**
 * Asks the open camera what it supports and sets its exposure and white-balance locks; with no
 * camera (or one that fails) it answers no.
 */
class CameraControl {
    private Camera camera;

    public void setCamera(Camera camera) {
        this.camera = camera;
    }

    public boolean isReady() {
        return camera != null;
    }

    public String getTag() {
        Camera.Parameters p = parameters();
        // Builds the text from the preview size, e.g. "camera 1280x720".
        return p == null ? "no camera" : "camera " + p.getPreviewSize().width + "x" + p.getPreviewSize().height;
    }

    public List<String> getFocusModes() {
        Camera.Parameters p = parameters();
        return p == null ? null : p.getSupportedFocusModes();
    }

    public boolean isFlashReady() {
        Camera.Parameters p = parameters();
        return p != null && p.getSupportedFlashModes() != null && !p.getSupportedFlashModes().isEmpty();
    }

    public boolean isFlashModeSupported(String mode) {
        Camera.Parameters p = parameters();
        return p != null && p.getSupportedFlashModes() != null && p.getSupportedFlashModes().contains(mode);
    }

    public boolean setAutoExposureLock(boolean lock) {
        Camera.Parameters p = parameters();
        if (p == null || !p.isAutoExposureLockSupported()) {
            return false;
        }
        p.setAutoExposureLock(lock);
        return apply(p);
    }

    /**
     * Locks (or frees) the camera's white balance.
     */
    public boolean setCameraLock(boolean lock) {
        Camera.Parameters p = parameters();
        if (p == null || !p.isAutoWhiteBalanceLockSupported()) {
            return false;
        }
        p.setAutoWhiteBalanceLock(lock);
        return apply(p);
    }

    /**
     * A RuntimeException from getParameters is caught and turned into null, so callers only need a
     * null check.
     */
    private Camera.Parameters parameters() {
        try {
            return camera == null ? null : camera.getParameters();
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Only reached after parameters() gave a non-null result; a camera that rejects the new
     * parameters gives false instead of an exception.
     */
    private boolean apply(Camera.Parameters p) {
        try {
            camera.setParameters(p);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
