/*
 * Stands in for the iCatch camera SDK (closed, native) class ICatchCameraState: the camera's recording state.
 */
package com.evsalor.control.customer;

import com.altavan.stub.camera.ICatchCamera;

public class ICatchCameraState {

    public boolean isMovieRecording() {
        return ICatchCamera.get().recording;
    }

    public boolean isTimeLapseStillOn() {
        return ICatchCamera.get().timeLapseStill;
    }

    public boolean isTimeLapseVideoOn() {
        return ICatchCamera.get().timeLapseVideo;
    }

    public boolean isCameraBusy() {
        return isMovieRecording() || isTimeLapseStillOn() || isTimeLapseVideoOn();
    }
}
