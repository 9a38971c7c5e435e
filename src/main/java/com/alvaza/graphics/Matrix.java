package com.alvaza.graphics;

/**
 * A transform of the engine's canvas; the engine owns the native matrix.
 */
public class Matrix {
    long nativePtr;

    public Matrix() {
        nativePtr = nCreate();
    }

    public long getNativeInstance() {
        return nativePtr;
    }

    private static native long nCreate();
}
