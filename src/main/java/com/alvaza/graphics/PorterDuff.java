package com.alvaza.graphics;

/**
 * Blend modes of the engine's canvas; nativeInt is the engine's code.
 */
public class PorterDuff {
    public enum Mode {
        SRC_OVER(3);

        public final int nativeInt;

        Mode(int nativeInt) {
            this.nativeInt = nativeInt;
        }
    }
}
