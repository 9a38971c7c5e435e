package com.dalrivio.publik.model;

/**
 * A keying background of the server's list: its icon, its file's address, and the local copy once downloaded.
 */
public class VideoMattingInfo {
    private String mIcon;
    private String mFile;
    private String mLocalPath;

    public void setIcon(String icon) {
        mIcon = icon;
    }

    public String getFile() {
        return mFile;
    }

    public void setFile(String file) {
        mFile = file;
    }

    public void setLocalPath(String localPath) {
        mLocalPath = localPath;
    }
}
