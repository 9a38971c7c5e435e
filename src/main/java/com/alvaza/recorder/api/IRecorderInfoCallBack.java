package com.alvaza.recorder.api;

/**
 * Receives the recorder's information events.
 */
public interface IRecorderInfoCallBack {
    void onInfo(int what, int extra, Object obj);
}
