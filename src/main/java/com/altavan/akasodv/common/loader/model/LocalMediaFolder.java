/*
 * Groups the media of one album under its bucket id and name, collecting the items in a list that
 * is created empty with the folder.
 */
package com.altavan.akasodv.common.loader.model;

import java.util.ArrayList;

/**
 * One album (MediaStore bucket) of the phone and its media, newest first.
 */
public class LocalMediaFolder {
    private final long bucketId;
    private final String folderName;
    private final ArrayList<LocalMedia> data = new ArrayList<>();

    public LocalMediaFolder(long bucketId, String folderName) {
        this.bucketId = bucketId;
        this.folderName = folderName;
    }

    public long getBucketId() {
        return bucketId;
    }

    public String getFolderName() {
        return folderName;
    }

    /**
     * Returns the live list, so callers add items to the folder through it.
     */
    public ArrayList<LocalMedia> getData() {
        return data;
    }
}
