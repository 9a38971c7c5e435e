/*
 * Reads and changes the exposure lock, the white-balance lock and the white balance on an
 * android.hardware.Camera given through setCamera. Each setter fetches the current
 * Camera.Parameters, changes one value and writes the whole set back, so other parameters keep
 * their values. Every method first checks for a camera and catches RuntimeException, printing its
 * stack trace. With no camera or on such a failure, getters return false or null and setters
 * return false, so a caller cannot tell a missing camera from a rejected value.
 */
package com.alvaza.recorder;

import android.hardware.Camera;

import java.util.List;

public class CameraSettings {
    /**
     * May be null until setCamera is called. Every method checks it before use.
     */
    private Camera camera;

    public void setCamera(Camera camera) {
        this.camera = camera;
    }

    public boolean isAutoExposureLocked() {
        if (camera != null) {
            try {
                return camera.getParameters().getAutoExposureLock();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }

        }
        return false;
    }

    public String getWhiteBalance2() {
        if (null != camera) {
            try {
                return camera.getParameters().getWhiteBalance();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public boolean setAutoWhiteBalanceLock(boolean toggle) {
        if (camera != null) {
            try {
                Camera.Parameters params = camera.getParameters();
                params.setAutoWhiteBalanceLock(toggle);
                // setParameters throws RuntimeException when the device rejects a value. The catch
                // below turns that into a false result.
                camera.setParameters(params);
                return true;
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public boolean setAutoExposureLock(boolean toggle) {
        if (camera != null) {
            try {
                Camera.Parameters params = camera.getParameters();
                params.setAutoExposureLock(toggle);
                camera.setParameters(params);
                return true;
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public boolean isAutoWhiteBalanceLock() {
        if (camera != null) {
            try {
                return camera.getParameters().getAutoWhiteBalanceLock();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * The result is null both with no camera and on failure, so callers must check it before
     * iterating.
     */
    public List<String> getSupportedWhiteBalance() {
        if (null != camera) {
            try {
                return camera.getParameters().getSupportedWhiteBalance();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        return null;
    }


    /**
     * The value should come from getSupportedWhiteBalance. A rejected one is reported as false,
     * not thrown.
     */
    public boolean setWhiteBalance(String cameraSupportedWhiteBalance) {
        if (camera != null) {
            try {
                Camera.Parameters params = camera.getParameters();
                params.setWhiteBalance(cameraSupportedWhiteBalance);
                camera.setParameters(params);
                return true;
            } catch (RuntimeException e) {
                e.printStackTrace();
            }

        }
        return false;
    }
}
