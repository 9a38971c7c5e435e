/*
 * Immutable set of three addresses for one music-video theme, fixed in the constructor.
 */
package com.pelvovik.demo.musicvideo.mode;

/**
 * 音乐视频的一个主题：封面、背景图、彩色视频（MV 遮罩），均为地址（file:///android_asset/...）
 */
public class ThemeInfo {
    private final String mCover;
    private final String mBg;
    private final String mVideo;

    public ThemeInfo(String cover, String bg, String video) {
        mCover = cover;
        mBg = bg;
        mVideo = video;
    }

    public String getmCover() {
        return mCover;
    }

    public String getmBg() {
        return mBg;
    }

    public String getmVideo() {
        return mVideo;
    }
}
