package com.alvaza.gles;

import android.opengl.GLES20;

/**
 * An empty RGBA texture of a size, drawn into as a render target.
 */
public class RawTexture extends BasicTexture {

    public RawTexture(int width, int height, boolean opaque) {
        super(width, height);
        setOpaque(opaque);
    }

    @Override
    protected void onCreate() {
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
    }

    public void setFlippedVertically(boolean flip) {
        setFlipperVertically(flip);
    }
}
