/*
 * Holds one text material: its name, the file address it downloads from, the local path it was
 * saved to and the text read from it.
 */
package com.pelvovik.fragment.subtitle.tts;

import com.alvaza.base.lib.utils.FileUtils;

/**
 * 文案素材：名字与文案文件（下载后读出文字）
 */
public class ItemText {

    private final String mName;
    private final String mFile;
    private String mLocalPath;
    private String mText;

    /**
     * @param file 文案文件的地址
     */
    public ItemText(String name, String file) {
        mName = name;
        mFile = file;
    }

    public String getName() {
        return mName;
    }

    public String getFile() {
        return mFile;
    }

    /**
     * 下载地址
     */
    public String getUrl() {
        // Same value as getFile: the file address doubles as the download URL.
        return mFile;
    }

    public void setLocalPath(String localPath) {
        mLocalPath = localPath;
    }

    public boolean isExistFile() {
        // Checks the local path given to setLocalPath, not mFile; until that call the path is
        // null.
        return FileUtils.isExist(mLocalPath);
    }

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        mText = text;
    }
}
