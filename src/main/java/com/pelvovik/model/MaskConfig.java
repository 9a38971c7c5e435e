/*
 * Holds a shape-mask image path and a tiling flag, both fixed in the constructor and only read
 * afterwards.
 */
package com.pelvovik.model;

/**
 * 一个形状蒙版包：蒙版图片，是否平铺重复
 */
public class MaskConfig {
    private final String mMediaPath;
    private final boolean mRepeat;

    public MaskConfig(String mediaPath, boolean repeat) {
        mMediaPath = mediaPath;
        mRepeat = repeat;
    }

    public String getMediaPath() {
        return mMediaPath;
    }

    public boolean isRepeat() {
        return mRepeat;
    }
}
