/*
 * Hooks the cover screen fires to its host; the implementer handles each.
 */
package com.pelvovik.fragment.cover;

import com.pelvovik.model.MediaCoverInfo;

/**
 * 封面界面的回调：确定封面、添加图片、编辑图片
 */
public interface CoverCallback {
    void onSure(MediaCoverInfo info);

    void onAddPhoto();

    void onEditPhoto(String path);
}
