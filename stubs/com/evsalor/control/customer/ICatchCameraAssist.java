/*
 * Stands in for the iCatch camera SDK (closed, native) class ICatchCameraAssist: the firmware update on the camera.
 */
package com.evsalor.control.customer;

import com.altavan.stub.camera.ICatchCamera;
import com.evsalor.reliant.customer.exception.IchNoSuchFileException;

import java.io.File;

public class ICatchCameraAssist {

    /** Puts the file on the camera as its new firmware, telling the update's events: check (96), completed (97), power off (98). */
    public boolean updateFw(ICatchCameraSession session, String path) {
        File file = new File(path);
        if (!file.isFile()) {
            throw new IchNoSuchFileException(path);
        }
        ICatchCamera camera = ICatchCamera.get();
        camera.pushEvent(96, 0);
        synchronized (camera) {
            camera.firmware = file.getName() + ":" + file.length();
        }
        camera.pushEvent(97, 0);
        camera.pushEvent(98, 0);
        return true;
    }
}
