package com.dalrivio.lite.model;

/**
 * A media slot of an AE template: how long (ms) the media shows in it.
 */
public class LayerInfo {
    private final int mDuration;

    public LayerInfo(int duration) {
        mDuration = duration;
    }

    public int getDuration() {
        return mDuration;
    }
}
