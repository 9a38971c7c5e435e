package com.alvaza.recorder.api;

/**
 * An on-screen display drawn over the recording, registered with RecorderCore.registerOSD.
 */
public interface OSDBuilder {
}
