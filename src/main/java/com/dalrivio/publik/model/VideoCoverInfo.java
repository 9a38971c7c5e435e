package com.dalrivio.publik.model;

/**
 * The video's cover: a picture or video put before the video (its path, none: a frame of the video) and how long
 * it shows (s).
 */
public class VideoCoverInfo {
    private String mPath;
    private float mDuration = 1f;

    public String getPath() {
        return mPath;
    }

    public void setPath(String path) {
        mPath = path;
    }

    public float getDuration() {
        return mDuration;
    }

    public void setDuration(float duration) {
        mDuration = duration;
    }
}
