/*
 * Kept for compatibility: behaves as a FileLoader built with the given path.
 */
package com.alvaza.apng.animation.apng;

import com.alvaza.apng.animation.loader.FileLoader;

/**
 * @see FileLoader
 * @deprecated 兼容代法
 */
@Deprecated
public class APNGFileLoader extends FileLoader {
    public APNGFileLoader(String path) {
        super(path);
    }
}
