/*
 * Plain holder for an audio path and its duration; the setters store values unchanged, with no
 * checks.
 */
package com.pelvovik.fragment.book.bean;

/**
 * 一段音频：文件路径与时长（毫秒）
 */
public class Song {

    private String mPath;
    private int mDuration;

    public String getPath() {
        return mPath;
    }

    public void setPath(String path) {
        mPath = path;
    }

    public int getDuration() {
        return mDuration;
    }

    public void setDuration(int duration) {
        mDuration = duration;
    }
}
