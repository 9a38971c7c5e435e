package com.pelvovik.model;

/**
 * A background style picture: its file address (a path, a web address or a res:// drawable), its
 * cover (a path, or a drawable id for the fixed entries) and where it was downloaded to.
 */
public class ImageBean {

    private final String mFileUrl;
    private String mCoverPath;
    private int mCoverId;
    private String mLocalPath;

    public ImageBean(String fileUrl, String coverPath) {
        mFileUrl = fileUrl;
        mCoverPath = coverPath;
    }

    public ImageBean(String fileUrl, int coverId) {
        mFileUrl = fileUrl;
        mCoverId = coverId;
    }

    public String getFileUrl() {
        return mFileUrl;
    }

    public String getCoverPath() {
        return mCoverPath;
    }

    public int getCoverId() {
        return mCoverId;
    }

    public String getLocalPath() {
        return mLocalPath;
    }

    public void setLocalPath(String localPath) {
        mLocalPath = localPath;
    }
}
