/*
 * Holds a width and height that a caller can resize in place through the public fields or set;
 * toString prints 1920 by 1080 as 1920*1080.
 */
package app.recorder;

/**
 * An output frame size that MediaUtils2.fixOutputSize may change in place.
 */
public class MediaSize {
    public int width;
    public int height;

    public MediaSize(int width, int height) {
        set(width, height);
    }

    public void set(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public String toString() {
        return width + "*" + height;
    }
}
