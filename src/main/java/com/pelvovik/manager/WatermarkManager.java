/*
 * Builds a watermark as a CollageInfo: a MediaObject for the image, placed in the top-right of the
 * frame in normalized 0..1 coordinates, shown from 0 to duration at the given alpha. The lazily
 * created shared instance holds no state.
 */
package com.pelvovik.manager;

import android.graphics.RectF;

import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.MediaObject;
import com.pelvovik.model.CollageInfo;

/**
 * 水印：一张图片放在画面右上角（宽占画面的五分之一，保持图片宽高比），贯穿整个视频
 */
public class WatermarkManager {
    private static final float WIDTH = 0.2f;
    /**
     * The right gap is in frame-width units. The top gap is the same distance converted to height
     * units by multiplying by aspectRatio.
     */
    private static final float MARGIN = 0.03f;
    private static WatermarkManager sInstance;

    private WatermarkManager() {
    }

    public static synchronized WatermarkManager getInstance() {
        if (sInstance == null) {
            sInstance = new WatermarkManager();
        }
        return sInstance;
    }

    /**
     * @param path        水印图片
     * @param aspectRatio 画面宽高比
     * @param duration    视频时长（秒）
     * @param alpha       透明度（0~1）
     */
    public CollageInfo getWatermark(String path, float aspectRatio, float duration, float alpha) throws InvalidArgumentException {
        MediaObject mediaObject = new MediaObject(path);
        mediaObject.setClearImageDefaultAnimation(true);
        // If the image size is unknown, it is treated as square (ratio 1).
        float imageAsp = mediaObject.getWidth() > 0 && mediaObject.getHeight() > 0
                ? mediaObject.getWidth() / (float) mediaObject.getHeight() : 1f;
        // 高度换成画面的比例：宽的比例 × 画面宽高比 ÷ 图片宽高比
        float height = WIDTH * aspectRatio / imageAsp;
        float marginTop = MARGIN * aspectRatio;
        // Example: with aspectRatio 1.778 and a 2:1 image, height is about 0.178 and marginTop
        // about 0.053, giving the rect (0.77, 0.053, 0.97, 0.231).
        mediaObject.setShowRectF(new RectF(1 - MARGIN - WIDTH, marginTop, 1 - MARGIN, marginTop + height));
        mediaObject.setTimelineRange(0, duration);
        mediaObject.setAlpha(alpha);
        return new CollageInfo(mediaObject, path, null);
    }
}
