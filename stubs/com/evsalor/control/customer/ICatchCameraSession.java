/*
 * Stands in for the iCatch camera SDK (closed, native) class ICatchCameraSession: a control session with the camera (here the in-process ICatchCamera).
 */
package com.evsalor.control.customer;

import com.altavan.stub.camera.ICatchCamera;
import com.evsalor.reliant.customer.exception.IchInvalidSessionException;
import com.evsalor.reliant.customer.transport.ICatchITransport;

/**
 * The transport argument of prepareSession, getCameraConfig and getCameraAssist is ignored,
 * whereas the SDK reaches the camera through it; preparing only marks the shared ICatchCamera
 * connected, and destroySession clears that mark.
 */
public class ICatchCameraSession {
    private ICatchCameraControl control;

    public static ICatchCameraSession createSession() {
        return new ICatchCameraSession();
    }

    public static ICatchCameraConfig getCameraConfig(ICatchITransport transport) {
        return new ICatchCameraConfig();
    }

    public static ICatchCameraAssist getCameraAssist(ICatchITransport transport) {
        return new ICatchCameraAssist();
    }

    public boolean prepareSession(ICatchITransport transport) {
        control = new ICatchCameraControl();
        ICatchCamera.get().connected = true;
        return true;
    }

    public boolean destroySession() {
        if (control != null) {
            control.removeAll();
            control = null;
        }
        ICatchCamera.get().connected = false;
        return true;
    }

    public ICatchCameraControl getControlClient() {
        check();
        return control;
    }

    public ICatchCameraInfo getInfoClient() {
        check();
        return new ICatchCameraInfo();
    }

    public ICatchCameraProperty getPropertyClient() {
        check();
        return new ICatchCameraProperty();
    }

    public ICatchCameraPlayback getPlaybackClient() {
        check();
        return new ICatchCameraPlayback();
    }

    public ICatchCameraState getStateClient() {
        check();
        return new ICatchCameraState();
    }

    private void check() {
        if (control == null) {
            throw new IchInvalidSessionException("session not prepared");
        }
    }
}
