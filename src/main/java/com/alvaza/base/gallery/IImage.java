package com.alvaza.base.gallery;

/**
 * A picture (or video) of the device's media store.
 */
public interface IImage {
    long getId();

    String getDataPath();

    String getMimeType();

    /**
     * Whether the entry has a path and a positive id.
     */
    boolean isValid();
}
