/*
 * Wraps an Android Bitmap for the engine's canvas and keeps the bitmap's density in a public
 * field. Instances come only from the two static factories. One copies an existing bitmap into a
 * new mutable one. The other allocates a blank bitmap in one of the two Config formats. The
 * remaining getters read through to the wrapped bitmap.
 */
package com.alvaza.graphics;

import android.graphics.Bitmap;

/**
 * A picture the engine's canvas can draw into or from; its pixels are kept in an Android bitmap.
 */
public final class BitmapEx {
    /**
     * Read from the bitmap once, in the constructor, and returned by getDensity. Later density
     * changes on the wrapped bitmap do not show up here.
     */
    public int density;
    private Bitmap bitmap;

    private BitmapEx(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.density = bitmap.getDensity();
    }

    /**
     * A copy of the given bitmap's pixels, mutable.
     */
    public static BitmapEx createBitmap(Bitmap src) {
        // When the source reports no config, the copy is made as ARGB_8888.
        Bitmap.Config config = src.getConfig() != null ? src.getConfig() : Bitmap.Config.ARGB_8888;
        return new BitmapEx(src.copy(config, true));
    }

    public static BitmapEx createBitmap(int width, int height, Config config) {
        return new BitmapEx(Bitmap.createBitmap(width, height, config.value));
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getWidth() {
        return bitmap.getWidth();
    }

    public int getHeight() {
        return bitmap.getHeight();
    }

    public int getDensity() {
        return density;
    }

    public int getByteCount() {
        return bitmap.getByteCount();
    }

    public Config getConfig() {
        // Every platform config other than RGB_565 reports as ARGB_8888, including a null config.
        return bitmap.getConfig() == Bitmap.Config.RGB_565 ? Config.RGB_565 : Config.ARGB_8888;
    }

    public boolean hasAlpha() {
        return bitmap.hasAlpha();
    }

    public boolean isMutable() {
        return bitmap.isMutable();
    }

    public boolean isPremultiplied() {
        return bitmap.isPremultiplied();
    }

    public boolean isRecycled() {
        return bitmap.isRecycled();
    }

    public void recycle() {
        bitmap.recycle();
    }

    @Override
    public String toString() {
        return "BitmapEx(" + getWidth() + "x" + getHeight() + ")";
    }

    public enum Config {
        RGB_565(Bitmap.Config.RGB_565),
        ARGB_8888(Bitmap.Config.ARGB_8888);

        final Bitmap.Config value;

        Config(Bitmap.Config value) {
            this.value = value;
        }
    }
}
