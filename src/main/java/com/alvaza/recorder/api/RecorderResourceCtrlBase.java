package com.alvaza.recorder.api;

/**
 * What every layer added to the recorder can be told: shown or hidden, paused, its speed.
 */
public interface RecorderResourceCtrlBase {
    boolean isVisibility();

    void setVisibility(boolean visible);

    void setPaused(boolean pause, boolean force);

    void setSpeed(double speed);
}
