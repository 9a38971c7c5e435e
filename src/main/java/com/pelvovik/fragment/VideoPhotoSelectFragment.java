/*
 * Reuses the photo picker, asking ImageManager.allMedia for a list of both images and videos.
 */
package com.pelvovik.fragment;

import com.alvaza.base.gallery.ImageManager;

/**
 * 全部：相册（或一个目录）里的图片与视频
 */
public class VideoPhotoSelectFragment extends PhotoSelectFragment {

    @Override
    protected ImageManager.ImageListParam getListParam() {
        return ImageManager.allMedia(true, true);
    }
}
