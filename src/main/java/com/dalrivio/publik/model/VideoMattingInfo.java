package com.dalrivio.publik.model;

/**
 * A keying effect of the server's list (its icon, its file's address, and the local copy once downloaded), or a
 * fixed entry drawn from a drawable.
 */
public class VideoMattingInfo {
    private String mIcon;
    private String mFile;
    private String mLocalPath;
    private int mDrawableId;
    /**
     * The effect's id in the engine once registered (0: not yet).
     */
    private int mCoreId;

    public String getIcon() {
        return mIcon;
    }

    public String getLocalPath() {
        return mLocalPath;
    }

    public int getDrawableId() {
        return mDrawableId;
    }

    /**
     * A fixed entry drawn from a drawable.
     */
    public void setDrawableId(int drawableId) {
        mDrawableId = drawableId;
    }

    public int getCoreId() {
        return mCoreId;
    }

    public void setCoreId(int coreId) {
        mCoreId = coreId;
    }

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
