/*
 * Describes a brush resource for writing animations. The id, icon and download URL are fixed at
 * construction; the local directory is assigned after download and is checked on disk by
 * isDownload.
 */
package com.pelvovik.model;

import android.text.TextUtils;

import java.io.File;

/**
 * 笔刷（书写动画的笔）：资源 id、图标、下载地址与下载后的本地目录
 */
public class AnimPaint {
    private final String mId;
    private final String mIcon;
    private final String mUrl;
    private String mLocalPath;

    public AnimPaint(String id, String icon, String url) {
        mId = id;
        mIcon = icon;
        mUrl = url;
    }

    public String getId() {
        return mId;
    }

    public String getIcon() {
        return mIcon;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getLocalPath() {
        return mLocalPath;
    }

    public void setLocalPath(String localPath) {
        mLocalPath = localPath;
    }

    /**
     * 已下载：本地目录存在
     */
    public boolean isDownload() {
        // A null or empty path means not downloaded. Otherwise the directory must still exist, so
        // a deleted folder counts as not downloaded again, and each call touches the file system.
        return !TextUtils.isEmpty(mLocalPath) && new File(mLocalPath).exists();
    }
}
