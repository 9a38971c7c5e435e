/*
 * Stands in for the iCatch camera SDK (closed, native) class ICatchCameraControl: the camera's control client: modes, shooting, card, events.
 */
package com.evsalor.control.customer;

import com.altavan.stub.camera.ICatchCamera;
import com.evsalor.control.customer.exception.IchStorageFormatException;
import com.evsalor.control.customer.type.ICatchCamEvent;
import com.evsalor.reliant.customer.exception.IchListenerNotExistsException;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

/**
 * Every call here reads or changes the shared in-process ICatchCamera at once, where the SDK sends
 * each command to the connected camera; events reach listeners only through that object's
 * pushEvent.
 */
public class ICatchCameraControl {
    private final List<Object[]> listeners = new ArrayList<>();

    public int getCurrentCameraMode() {
        return ICatchCamera.get().mode;
    }

    /** 1 photo, 2 video, 3 time-lapse photo, 4 time-lapse video. */
    public boolean changePreviewMode(int previewMode) {
        int[] modes = {0, ICatchCamera.MODE_PHOTO, ICatchCamera.MODE_VIDEO, ICatchCamera.MODE_TIMELAPSE_STILL,
                ICatchCamera.MODE_TIMELAPSE_VIDEO};
        ICatchCamera camera = ICatchCamera.get();
        synchronized (camera) {
            if (previewMode < 1 || previewMode > 4 || camera.recording) {
                return false;
            }
            camera.mode = modes[previewMode];
            return true;
        }
    }

    public int getCurrentBatteryLevel() {
        return ICatchCamera.get().battery;
    }

    public boolean isSDCardExist() {
        return ICatchCamera.get().sdCard;
    }

    public int getRemainRecordingTime() {
        ICatchCamera camera = ICatchCamera.get();
        return camera.sdCard ? camera.remainRecordingSeconds : 0;
    }

    public int getFreeSpaceInImages() {
        ICatchCamera camera = ICatchCamera.get();
        return camera.sdCard ? camera.freeImages : 0;
    }

    public boolean triggerCapturePhoto() {
        ICatchCamera camera = ICatchCamera.get();
        synchronized (camera) {
            if (!camera.sdCard || camera.mode != ICatchCamera.MODE_PHOTO) {
                return false;
            }
            camera.addFile(false, System.currentTimeMillis());
            camera.freeImages--;
        }
        camera.pushEvent(55, 0);
        return true;
    }

    /** 0 when started, -1 otherwise. */
    public int startMovieRecord() {
        ICatchCamera camera = ICatchCamera.get();
        synchronized (camera) {
            if (!camera.sdCard || camera.recording || camera.mode != ICatchCamera.MODE_VIDEO) {
                return -1;
            }
            camera.recording = true;
            return 0;
        }
    }

    /** 0 when stopped (the video is on the card), -1 when nothing was recording. */
    public int stopMovieRecord() {
        ICatchCamera camera = ICatchCamera.get();
        synchronized (camera) {
            if (!camera.recording) {
                return -1;
            }
            camera.recording = false;
            camera.addFile(true, System.currentTimeMillis());
        }
        camera.pushEvent(34, 0);
        return 0;
    }

    public boolean startTimeLapse() {
        ICatchCamera camera = ICatchCamera.get();
        synchronized (camera) {
            boolean still = camera.mode == ICatchCamera.MODE_TIMELAPSE_STILL;
            if (!camera.sdCard || !still && camera.mode != ICatchCamera.MODE_TIMELAPSE_VIDEO) {
                return false;
            }
            camera.timeLapseStill = still;
            camera.timeLapseVideo = !still;
            return true;
        }
    }

    public boolean stopTimeLapse() {
        ICatchCamera camera = ICatchCamera.get();
        synchronized (camera) {
            if (!camera.timeLapseStill && !camera.timeLapseVideo) {
                return false;
            }
            camera.addFile(camera.timeLapseVideo, System.currentTimeMillis());
            camera.timeLapseStill = camera.timeLapseVideo = false;
            return true;
        }
    }

    /** 0 when the card is formatted. */
    public int formatStorage() {
        ICatchCamera camera = ICatchCamera.get();
        synchronized (camera) {
            if (!camera.sdCard || camera.recording) {
                throw new IchStorageFormatException("card missing or busy");
            }
            camera.files.clear();
            return 0;
        }
    }

    public boolean addEventListener(int eventId, ICatchCameraListener listener) {
        BiConsumer<Integer, Integer> forward = (id, value) -> {
            if (id == eventId) {
                listener.eventNotify(new ICatchCamEvent(id, value));
            }
        };
        synchronized (listeners) {
            listeners.add(new Object[]{eventId, listener, forward});
        }
        ICatchCamera.get().addListener(forward);
        return true;
    }

    public boolean addCustomEventListener(int eventId, ICatchCameraListener listener) {
        return addEventListener(eventId, listener);
    }

    @SuppressWarnings("unchecked")
    public boolean delEventListener(int eventId, ICatchCameraListener listener) {
        synchronized (listeners) {
            for (Object[] entry : listeners) {
                if ((int) entry[0] == eventId && entry[1] == listener) {
                    listeners.remove(entry);
                    ICatchCamera.get().removeListener((BiConsumer<Integer, Integer>) entry[2]);
                    return true;
                }
            }
        }
        throw new IchListenerNotExistsException("no listener for " + eventId);
    }

    @SuppressWarnings("unchecked")
    void removeAll() {
        synchronized (listeners) {
            for (Object[] entry : listeners) {
                ICatchCamera.get().removeListener((BiConsumer<Integer, Integer>) entry[2]);
            }
            listeners.clear();
        }
    }
}
