package com.alvaza.listener;

/**
 * Told the status of a label (text) layer once the engine has measured it (VirtualVideo.measureLabel).
 */
public interface ExtraLabelUpdatedListener {
    void onStatusUpdated(Object status);
}
