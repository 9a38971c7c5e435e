/*
 * Fills a texture from a bitmap's pixels the first time the GL id is made; its size is the
 * bitmap's size.
 */
package com.alvaza.gles;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

/**
 * A texture holding a bitmap's pixels.
 */
public class BitmapTexture extends BasicTexture {
    private final Bitmap bitmap;

    public BitmapTexture(Bitmap bitmap) {
        super(bitmap.getWidth(), bitmap.getHeight());
        this.bitmap = bitmap;
    }

    @Override
    protected void onCreate() {
        // getId has already bound the new texture, so level 0 loads into it.
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
    }
}
