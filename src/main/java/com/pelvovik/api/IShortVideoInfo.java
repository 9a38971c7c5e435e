/*
 * Read-only view of a saved draft: its identity, folders, cover, length, times, type and state
 * flags, plus onUpgrade to convert an old draft before it is opened.
 */
package com.pelvovik.api;

/**
 * 草稿
 */
public interface IShortVideoInfo {
    int getId();

    String getName();

    String getUBid();

    String getBackupFile();

    String getBasePath();

    String getCover();

    float getDuration();

    long getCreateTime();

    long getUpdateTime();

    /**
     * 1: 模板草稿
     */
    int getExtDraftType();

    boolean isUpload();

    boolean isBackup();

    /**
     * true: 旧版草稿，打开前先 onUpgrade()
     */
    boolean isUpgrade();

    void onUpgrade();
}
