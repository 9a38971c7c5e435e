package com.alvaza.base.gallery;

import java.util.HashMap;

/**
 * A query's media, read from its cursor on demand.
 */
public interface IImageList {
    int getCount();

    IImage getImageAt(int index);

    /**
     * Bucket (folder) id to bucket name, of every entry.
     */
    HashMap<String, String> getBucketIds();

    void close();
}
