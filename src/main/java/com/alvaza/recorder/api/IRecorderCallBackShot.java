package com.alvaza.recorder.api;

/**
 * A recorder callback that also hears of each shot saved (its path).
 */
public interface IRecorderCallBackShot extends IRecorderCallBack {
    void onScreenShot(int result, String path);
}
