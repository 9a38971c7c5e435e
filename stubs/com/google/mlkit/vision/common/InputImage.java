package com.google.mlkit.vision.common;

import android.graphics.Bitmap;

/**
 * Stand-in for ML Kit's InputImage (com.google.mlkit, not served here): a picture to analyse, from
 * a bitmap or a camera frame (NV21 bytes) (the rotation is not used).
 */
public class InputImage {
    private final Bitmap bitmap;
    private final int width;
    private final int height;

    private InputImage(Bitmap bitmap, int width, int height, int rotationDegrees) {
        this.bitmap = bitmap;
        this.width = width;
        this.height = height;
    }

    public static InputImage fromBitmap(Bitmap bitmap, int rotationDegrees) {
        return new InputImage(bitmap, bitmap.getWidth(), bitmap.getHeight(), rotationDegrees);
    }

    public static InputImage fromByteArray(byte[] byteArray, int width, int height, int rotationDegrees, int format) {
        if (byteArray == null || byteArray.length < width * height * 3 / 2) {
            throw new IllegalArgumentException("Image dimension, ByteBuffer size and format don't match");
        }
        return new InputImage(null, width, height, rotationDegrees);
    }

    /** The bitmap given, or null for a camera frame. */
    public Bitmap getBitmapInternal() {
        return bitmap;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
