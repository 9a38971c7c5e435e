package com.pelvovik.model;

import com.alvaza.base.gallery.IImage;

/**
 * An album folder of the media picker: its bucket id ("0" for all media), name, item count as
 * shown, and the picture or video that stands as its cover.
 */
public class DirectoryInfo {

    private final String mId;
    private final String mName;
    private final String mSize;
    private final IImage mImage;

    public DirectoryInfo(String id, String name, String size, IImage image) {
        mId = id;
        mName = name;
        mSize = size;
        mImage = image;
    }

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public String getSize() {
        return mSize;
    }

    public IImage getImage() {
        return mImage;
    }
}
