package com.pelvovik.utils;

import com.alvaza.base.lib.utils.CoreUtils;

/**
 * Sizes and values of the editor's timeline: one thumbnail (THUMB_WIDTH px, square) stands for
 * ITEM_TIME seconds, so time (ms) to px is ms / s2ms(ITEM_TIME) * THUMB_WIDTH; picture-in-picture
 * rows are PIP_HEIGHT high and tiled PIP_WIDTH wide. The pinch zoom changes ITEM_TIME.
 */
public class EditValueUtils {

    /**
     * Width (= height) of one thumbnail on the timeline, px
     */
    public static int THUMB_WIDTH = CoreUtils.dpToPixel(50);
    /**
     * Height of the thumbnail line, px
     */
    public static int THUMB_HEIGHT = CoreUtils.dpToPixel(50);
    /**
     * Tile width of a picture-in-picture row, px
     */
    public static int PIP_WIDTH = CoreUtils.dpToPixel(30);
    /**
     * Height of one picture-in-picture / data row, px (the pad layout sets it again)
     */
    public static int PIP_HEIGHT = CoreUtils.dpToPixel(30);
    /**
     * Width of the side menu on pad, px
     */
    public static int EDIT_MENU_WIDTH = CoreUtils.dpToPixel(80);
    /**
     * Height of the centre line over the thumbnails, px
     */
    public static int LINE_HEIGHT = CoreUtils.dpToPixel(60);

    /**
     * Seconds one thumbnail stands for (zoom: 0.1 .. 10)
     */
    public static float ITEM_TIME = 1f;
    /**
     * Length of the cover clip, seconds (the cover is taken at two thirds of it)
     */
    public static final float COVER_TIME = 3f;
    /**
     * Length of the ending clip, seconds
     */
    public static final float ENDING_TIME = 2f;

    /**
     * Export bit rate (Mbps) by [size 480P, 720P, 1080P, 2K/4K][fps 24, 25, 30, 50, 60]
     */
    public static final float[][] BIT_RATE = {
            {2f, 2f, 2.5f, 4f, 5f},
            {4f, 4f, 5f, 7.5f, 9f},
            {8f, 8f, 10f, 15f, 18f},
            {30f, 30f, 35f, 53f, 60f}
    };

    public static final int COLOR_PIP = 0xFF3D8BFF;
    public static final int COLOR_STICKER = 0xFFFFA33A;
    public static final int COLOR_TEXT_TEMPLATE = 0xFFB36BFF;
    public static final int COLOR_PARTICLE = 0xFF30C9B0;
    public static final int COLOR_MASK = 0xFF7A7F8A;
    public static final int COLOR_DOODLE = 0xFFFF6B9A;
    public static final int COLOR_FILTER = 0xFF6BCB3A;
    public static final int COLOR_ADJUST = 0xFF3AB8FF;
    /**
     * Colour of a watermark-removal area on the timeline
     */
    public static final int MODE_DELETE_WATERMARK = 0xFFE05050;

    public static void setItemTime(float itemTime) {
        ITEM_TIME = itemTime;
    }
}
