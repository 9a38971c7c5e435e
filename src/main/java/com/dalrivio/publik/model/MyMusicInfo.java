package com.dalrivio.publik.model;

import com.pelvovik.model.WebMusicInfo;

/**
 * A music row of the music panel's list.
 */
public class MyMusicInfo {
    private final WebMusicInfo mInfo;

    public MyMusicInfo(WebMusicInfo info) {
        mInfo = info;
    }

    public WebMusicInfo getInfo() {
        return mInfo;
    }
}
