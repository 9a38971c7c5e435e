package com.alvaza.graphics;

/**
 * How the engine's canvas draws (colour, anti-aliasing); the engine owns the native paint.
 */
public class Paint {
    private final long nativePaint;

    public Paint() {
        nativePaint = nInit();
    }

    public long getNativeInstance() {
        return nativePaint;
    }

    public void setAntiAlias(boolean aa) {
        nSetAntiAlias(nativePaint, aa);
    }

    public void setColor(int color) {
        nSetColor(nativePaint, color);
    }

    private static native long nInit();

    private static native void nSetAntiAlias(long paintPtr, boolean aa);

    private static native void nSetColor(long paintPtr, int color);
}
