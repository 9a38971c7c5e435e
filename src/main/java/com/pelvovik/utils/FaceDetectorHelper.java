/*
 * Decodes an image file at reduced size and runs the platform face detector on it, returning the
 * highest confidence among up to five detected faces.
 */
package com.pelvovik.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.FaceDetector;

import com.alvaza.models.MediaObject;

/**
 * 图片中的人脸（系统人脸检测）
 */
public class FaceDetectorHelper {
    private static final int MAX_FACES = 5;
    private static final int MAX_SIDE = 720;

    /**
     * @return 检测到的人脸的最高可信度（0~1），没有人脸或不能检测时为 0
     */
    public static float getFace(MediaObject mediaObject) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With only the bounds decoded, no pixels are loaded, and a missing or unreadable file
        // leaves width and height at zero, so the method returns 0 early.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(mediaObject.getMediaPath(), options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return 0;
        }
        options.inSampleSize = BitmapUtils.sampleSize(options.outWidth, options.outHeight, MAX_SIDE, MAX_SIDE);
        options.inJustDecodeBounds = false;
        // 系统检测要求 RGB_565、宽为偶数
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap bitmap = BitmapFactory.decodeFile(mediaObject.getMediaPath(), options);
        if (bitmap == null) {
            return 0;
        }
        // Drops the last column when the width is odd, e.g. 721x480 becomes 720x480, and the
        // variable then points to the new bitmap.
        if (bitmap.getWidth() % 2 != 0) {
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth() - 1, bitmap.getHeight());
        }
        float max = 0;
        try {
            FaceDetector.Face[] faces = new FaceDetector.Face[MAX_FACES];
            int count = new FaceDetector(bitmap.getWidth(), bitmap.getHeight(), MAX_FACES).findFaces(bitmap, faces);
            for (int i = 0; i < count; i++) {
                max = Math.max(max, faces[i].confidence());
            }
        } catch (RuntimeException | UnsatisfiedLinkError e) {
            return 0;
        }
        return max;
    }
}
