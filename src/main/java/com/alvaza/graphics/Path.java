package com.alvaza.graphics;

/**
 * A shape for the engine's canvas and masks; a path made only of rectangles keeps them as a region.
 */
public class Path {
    public long nativePtr;
    public boolean isRectPath;
    public Region rectRegion;

    public Path() {
        nativePtr = init1();
    }

    public long getNativeInstance() {
        return nativePtr;
    }

    private static native long init1();
}
