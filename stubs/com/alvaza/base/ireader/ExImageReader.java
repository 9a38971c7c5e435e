// Stand-in for the editing SDK's native image reader (com.alvaza.base.ireader.ExImageReader, whose
// body is the SDK's native engine, not rebuilt): its set-up is recorded; no frames are read.
package com.alvaza.base.ireader;

public final class ExImageReader {
    private static boolean initialized;

    public static void native_init() {
        initialized = true;
    }
}
