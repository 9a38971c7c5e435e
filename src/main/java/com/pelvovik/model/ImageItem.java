/*
 * Pairs a gallery image with a selection flag that starts false.
 */
package com.pelvovik.model;

import com.alvaza.base.gallery.IImage;

/**
 * 相册中的一项（图片或视频）
 */
public class ImageItem {

    public IImage image;
    public boolean selected;

    public ImageItem(IImage image) {
        this.image = image;
    }
}
