package com.alvaza.base.gallery;

import android.graphics.Bitmap;

/**
 * Colour filters applied to a picture on the CPU.
 */
public class PhotoProcessing {
    /**
     * Maps each pixel through a lookup table image: 8 x 8 tiles of 64 x 64 (512 x 512), blue
     * picking the tile, red and green the place in it.
     *
     * @param intensity 0 = the picture as it is, 1 = fully filtered
     * @return a new bitmap; the picture itself when there is no table
     */
    public static Bitmap filterPhotoLookup(Bitmap src, Bitmap lookup, float intensity) {
        if (src == null || lookup == null || lookup.getWidth() < 512 || lookup.getHeight() < 512) {
            return src;
        }
        float mix = Math.max(0f, Math.min(1f, intensity));
        int w = src.getWidth();
        int h = src.getHeight();
        int[] pixels = new int[w * h];
        src.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] table = new int[512 * 512];
        lookup.getPixels(table, 0, 512, 0, 0, 512, 512);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int a = p >>> 24, r = (p >> 16) & 0xff, g = (p >> 8) & 0xff, b = p & 0xff;
            int tile = b >> 2;
            int x = (tile % 8) * 64 + (r >> 2);
            int y = (tile / 8) * 64 + (g >> 2);
            int q = table[y * 512 + x];
            int nr = Math.round(r + (((q >> 16) & 0xff) - r) * mix);
            int ng = Math.round(g + (((q >> 8) & 0xff) - g) * mix);
            int nb = Math.round(b + ((q & 0xff) - b) * mix);
            pixels[i] = a << 24 | nr << 16 | ng << 8 | nb;
        }
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }
}
