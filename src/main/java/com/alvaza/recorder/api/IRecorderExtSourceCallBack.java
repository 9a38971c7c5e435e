package com.alvaza.recorder.api;

import android.graphics.SurfaceTexture;

/**
 * A recorder callback that is handed the texture an outside source draws into once prepared.
 */
public interface IRecorderExtSourceCallBack extends IRecorderCallBack {
    void onPrepared(int result, String msg, SurfaceTexture surface);
}
