/*
 * Reuses the photo picker, swapping in the list parameter from ImageManager.allVideos.
 */
package com.pelvovik.fragment;

import com.alvaza.base.gallery.ImageManager;

/**
 * 视频选择：相册（或一个目录）里的视频
 */
public class VideoSelectFragment extends PhotoSelectFragment {

    @Override
    protected ImageManager.ImageListParam getListParam() {
        return ImageManager.allVideos(true, true);
    }
}
