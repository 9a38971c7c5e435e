package com.pelvovik.listener;

/**
 * 画中画相册、画布样式、水印与提取音乐的入口（由编辑界面实现）
 */
public interface OnCollaageListener {
    void setPipAlbumVisibility();

    void onCanvasStyle();

    void onAddWatermark();

    void onExtractMusic();
}
