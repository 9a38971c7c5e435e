/*
 * Timeline-driven preview resource that can be updated, reset and released, plus a holder that
 * exposes one.
 */
package com.alvaza.recorder;

import com.alvaza.recorder.api.RecorderResourceCtrlBase;

interface RecorderResource extends RecorderResourceCtrlBase {
    void updateTime(long time);
    void reset();
    void release();
    interface  ResourceHolder{
        RecorderResource getResource();
    }
}
