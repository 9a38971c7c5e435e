/*
 * Declares the calls a matting screen accepts from its panels: resizing, moving and fading the
 * overlaid material, pausing video, swapping keying strokes, backgrounds and colors, picking a
 * color, setting proportion, and changing music and video volume. The interface holds no state and
 * sets no call order.
 */
package com.dalrivio.lite.demo.matting;

import com.alvaza.models.MattingStrokeObject;

public interface MattingHandler {
    /**
     * 调整叠加素材大小
     */
    void setSize(float size);

    /**
     * 调整叠加素材位置X
     */
    void setOffSetX(float offsetX);

    /**
     * 调整叠加素材位置Y
     */
    void setOffSetY(float offsetY);

    /**
     * 调整叠加素材透明度
     */
    void setAlpha(float alpha);

    /**
     * 暂停视频
     */
    void pauseVideo();

    /**
     * 恢复默认背景音
     */
    void onDefaultMusic();

    void onReplaceKeying(int position, MattingStrokeObject st, boolean showVideo);

    void onBgPath(int position, String bg);

    void onColorFragment(boolean isHide);

    void onOriginalBg();

    void onBgColor(int color);

    void onPickupColor(boolean isPickup);

    void onKeyingColor(int colorInt);

    String getPath();

    void onProportion(float proportion);

    boolean isShifting();

    /**
     * 调整背景音
     */
    void onMusicVolume(int volume);

    /**
     * 调整视频自音
     */
    void onVideoVolume(int volume);

    /**
     * 点击替换音乐
     */
    void onReplaceMusic();

}
