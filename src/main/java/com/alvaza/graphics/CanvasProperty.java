package com.alvaza.graphics;

/**
 * A value that the engine animates while it draws a recorded canvas.
 */
public final class CanvasProperty<T> {
    private final long nativeProperty;

    private CanvasProperty(long nativeProperty) {
        this.nativeProperty = nativeProperty;
    }

    public long getNativeInstance() {
        return nativeProperty;
    }
}
