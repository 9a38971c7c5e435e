package com.dalrivio.publik.model;

/**
 * A style picture: a background of the server's list (its cover, its file's address and name, and the local copy
 * once downloaded), a fixed entry drawn from a drawable, or a picture in the app's assets (asset:///...).
 */
public class IStyle {
    private String mCover;
    private String mGlidePath;
    private String mName;
    private String mLocalPath;
    private int mDrawableId;
    private String mAssetFile;

    public IStyle() {
    }

    public IStyle(String cover, String glidePath, String name) {
        mCover = cover;
        mGlidePath = glidePath;
        mName = name;
    }

    public String getGlidePath() {
        return mGlidePath;
    }

    public String getCover() {
        return mCover;
    }

    public void setCover(String cover) {
        mCover = cover;
    }

    public String getName() {
        return mName;
    }

    public String getLocalPath() {
        return mLocalPath;
    }

    public void setLocalPath(String localPath) {
        mLocalPath = localPath;
    }

    public int getDrawableId() {
        return mDrawableId;
    }

    public void setDrawableId(int drawableId) {
        mDrawableId = drawableId;
    }

    public String getAssetFile() {
        return mAssetFile;
    }

    public void setAssetFile(String assetFile) {
        mAssetFile = assetFile;
    }
}
