package com.pelvovik.model;

/**
 * An item of the online material library (a video or picture): its id, name, cover and file address.
 * The file downloads to PathUtils.getMaterialPath(url).
 */
public class MaterialLibrary {

    private final String mId;
    private final String mName;
    private final String mCover;
    private final String mUrl;

    public MaterialLibrary(String id, String name, String cover, String url) {
        mId = id;
        mName = name;
        mCover = cover;
        mUrl = url;
    }

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public String getCover() {
        return mCover;
    }

    public String getUrl() {
        return mUrl;
    }
}
