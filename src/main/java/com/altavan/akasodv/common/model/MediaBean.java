package com.altavan.akasodv.common.model;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * One photo or video of the phone's album, as the Photo screens list and hand it on. Sizes are in
 * the unit the caller gives; the thumbnail is not carried across screens.
 */
public class MediaBean implements Serializable {

    public enum TYPE {IMAGE, VIDEO}

    private TYPE type;
    private String path;
    private long size;
    private String fileName;
    private transient Bitmap thumpBitmap;
    private long modifyTime;
    private int duration;
    private long id;

    public MediaBean(TYPE type, String path, long size, String fileName, Bitmap thumpBitmap, long modifyTime) {
        this.type = type;
        this.path = path;
        this.size = size;
        this.fileName = fileName;
        this.thumpBitmap = thumpBitmap;
        this.modifyTime = modifyTime;
    }

    public MediaBean(TYPE type, String path, Bitmap thumpBitmap, int duration, long size, String fileName,
                     long modifyTime, long id) {
        this(type, path, size, fileName, thumpBitmap, modifyTime);
        this.duration = duration;
        this.id = id;
    }

    public TYPE getType() {
        return type;
    }

    public String getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }

    public String getFileName() {
        return fileName;
    }

    public Bitmap getThumpBitmap() {
        return thumpBitmap;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public int getDuration() {
        return duration;
    }

    public long getId() {
        return id;
    }
}
