package com.alvaza.recorder.api;

import com.alvaza.listener.ExtraDrawFrameListener;

/**
 * Draws over each camera frame, and hears where a frame's drawing begins and ends and when the
 * preview goes away.
 */
public abstract class RecorderExtraDrawFrameListener implements ExtraDrawFrameListener {
    public void onDrawFrameBegin() {
    }

    public void onDrawFrameEnd() {
    }

    public void onDestroyed() {
    }
}
