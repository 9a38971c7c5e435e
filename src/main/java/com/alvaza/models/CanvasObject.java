package com.alvaza.models;

import android.graphics.Bitmap;
import android.graphics.RectF;

/**
 * The canvas a custom draw object paints on at each frame; the SDK hands it the one it draws
 * through.
 */
public abstract class CanvasObject {

    /**
     * The frame's size in pixels.
     */
    public abstract int getWidth();

    public abstract int getHeight();

    /**
     * Draws the whole bitmap into dst (frame pixels).
     */
    public abstract void drawBitmap(Bitmap bitmap, RectF dst);
}
