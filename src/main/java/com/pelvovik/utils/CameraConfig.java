/*
 * Maps an orientation and a quality level to recorder dimensions.
 */
package com.pelvovik.utils;

import com.alvaza.BaseVirtual;

/**
 * 录制尺寸
 */
public class CameraConfig {
    /**
     * 各档的短边：0 480p，1 540p，2 720p，3 1080p
     */
    private static final int[] SHORT_SIDES = {480, 540, 720, 1080};

    /**
     * @param type 1 横屏（16:9），其他为竖屏（9:16）
     * @param mode 清晰度档位，超出范围时取最近的一档
     */
    public static BaseVirtual.Size getRecorderSize(int type, int mode) {
        int shortSide = SHORT_SIDES[Math.max(0, Math.min(mode, SHORT_SIDES.length - 1))];
        // The long side is the integer 16/9 of the short side rounded up to an even number: 480
        // gives 853 and then 854, and 720 gives 1280.
        int longSide = (shortSide * 16 / 9 + 1) / 2 * 2;
        return type == 1 ? new BaseVirtual.Size(longSide, shortSide) : new BaseVirtual.Size(shortSide, longSide);
    }
}
