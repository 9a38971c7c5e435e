package com.dalrivio.publik.model;

import android.graphics.Bitmap;

/**
 * A thumbnail of the timeline in the memory cache: its picture, or none while it is being made (isloading).
 */
public class ThumbInfo {
    public Bitmap bmp;
    public boolean isloading;

    public ThumbInfo(Bitmap bmp) {
        this.bmp = bmp;
    }

    public void setIsloading(boolean isloading) {
        this.isloading = isloading;
    }
}
