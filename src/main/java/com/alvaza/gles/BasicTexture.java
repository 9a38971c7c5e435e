package com.alvaza.gles;

import android.opengl.GLES20;

/**
 * A GL texture drawn by {@link GLES20Canvas}: its id (made on first use), target, size, whether
 * it is opaque, and how it is flipped when drawn.
 */
public abstract class BasicTexture {
    protected int id = 0;
    protected int width;
    protected int height;
    private boolean opaque = true;
    private boolean flipVertically;
    private boolean flipHorizontally;

    protected BasicTexture(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * The GL texture id; the texture is made and filled on first use.
     */
    public int getId() {
        if (id == 0) {
            int[] ids = new int[1];
            GLES20.glGenTextures(1, ids, 0);
            id = ids[0];
            GLES20.glBindTexture(getTarget(), id);
            GLES20.glTexParameteri(getTarget(), GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(getTarget(), GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(getTarget(), GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(getTarget(), GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            onCreate();
        }
        return id;
    }

    /**
     * Fills the texture just made (bound to its target).
     */
    protected void onCreate() {
    }

    public int getTarget() {
        return GLES20.GL_TEXTURE_2D;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public boolean isOpaque() {
        return opaque;
    }

    public void setOpaque(boolean opaque) {
        this.opaque = opaque;
    }

    public boolean isFlippedVertically() {
        return flipVertically;
    }

    public void setFlipperVertically(boolean flip) {
        flipVertically = flip;
    }

    public boolean isFlippedHorizontally() {
        return flipHorizontally;
    }

    public void setFlipperHorizontally(boolean flip) {
        flipHorizontally = flip;
    }

    /**
     * Frees the GL texture; a texture whose id came from elsewhere is only let go.
     */
    public void recycle() {
        if (id != 0 && ownsId()) {
            GLES20.glDeleteTextures(1, new int[]{id}, 0);
        }
        id = 0;
    }

    protected boolean ownsId() {
        return true;
    }
}
