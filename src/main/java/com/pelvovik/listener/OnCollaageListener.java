/*
 * Implemented by the editing screen; each method takes no arguments and starts one feature.
 */
package com.pelvovik.listener;

/**
 * 画中画相册、画布样式、水印与提取音乐的入口（由编辑界面实现）
 */
public interface OnCollaageListener {
    /**
     * 收起画中画的相册（音频类面板打开前）
     */
    void setPipAlbumVisibility();

    void onCanvasStyle();

    void onAddWatermark();

    void onExtractMusic();
}
