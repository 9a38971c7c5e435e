/*
 * Music entry whose file presence is cached in a flag: setLocalPath refreshes it, and isExists
 * returns only the last result without touching the disk.
 */
package com.pelvovik.model;

import android.text.TextUtils;

import java.io.File;

/**
 * 一首音乐（本地或资源服务器上的）：名称、歌手、地址、本地文件与时长（毫秒）
 */
public class WebMusicInfo {
    private String mMusicName;
    private String mArtName;
    private String mMusicUrl;
    private String mLocalPath;
    private long mDuration;
    /**
     * Becomes stale once the file is deleted or created later; call checkExists again before
     * trusting isExists.
     */
    private boolean mExists;

    public String getMusicName() {
        return mMusicName;
    }

    public void setMusicName(String musicName) {
        mMusicName = musicName;
    }

    public void setArtName(String artName) {
        mArtName = artName;
    }

    public String getMusicUrl() {
        return mMusicUrl;
    }

    public void setMusicUrl(String musicUrl) {
        mMusicUrl = musicUrl;
    }

    public String getLocalPath() {
        return mLocalPath;
    }

    public void setLocalPath(String localPath) {
        mLocalPath = localPath;
        // Recomputed on every path change, so a null or empty path gives false at once.
        checkExists();
    }

    public long getDuration() {
        return mDuration;
    }

    public void setDuration(long duration) {
        mDuration = duration;
    }

    /**
     * 重新看本地文件是否在
     */
    public void checkExists() {
        mExists = !TextUtils.isEmpty(mLocalPath) && new File(mLocalPath).exists();
    }

    public boolean isExists() {
        return mExists;
    }
}
