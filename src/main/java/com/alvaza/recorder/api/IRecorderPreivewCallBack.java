package com.alvaza.recorder.api;

/**
 * Receives each camera preview frame (NV21) with its size.
 */
public interface IRecorderPreivewCallBack {
    void onPreviewFrame(byte[] data, int width, int height);
}
