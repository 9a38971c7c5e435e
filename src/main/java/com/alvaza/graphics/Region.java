package com.alvaza.graphics;

/**
 * A clip area of the engine's canvas; the engine owns the native region.
 */
public class Region {
    long nativePtr;

    public Region() {
        nativePtr = nativeConstructor();
    }

    public long getNativeInstance() {
        return nativePtr;
    }

    private static native long nativeConstructor();

    /**
     * How a clip combines with the current one; nativeInt is the engine's code.
     */
    public enum Op {
        DIFFERENCE(0),
        INTERSECT(1),
        UNION(2),
        XOR(3),
        REVERSE_DIFFERENCE(4),
        REPLACE(5);

        public final int nativeInt;

        Op(int nativeInt) {
            this.nativeInt = nativeInt;
        }
    }
}
