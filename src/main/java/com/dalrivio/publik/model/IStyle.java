package com.dalrivio.publik.model;

/**
 * A background picture of the server's list: its cover, its file's address and name, and the local copy once
 * downloaded.
 */
public class IStyle {
    private final String mCover;
    private final String mGlidePath;
    private final String mName;
    private String mLocalPath;

    public IStyle(String cover, String glidePath, String name) {
        mCover = cover;
        mGlidePath = glidePath;
        mName = name;
    }

    public String getGlidePath() {
        return mGlidePath;
    }

    public void setLocalPath(String localPath) {
        mLocalPath = localPath;
    }
}
