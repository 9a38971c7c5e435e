/*
 * Opens a new buffered stream on the file path on each obtain call; the caller closes it.
 */
package com.alvaza.apng.animation.loader;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileLoader implements Loader {
    private final String path;

    public FileLoader(String path) {
        this.path = path;
    }

    @Override
    public InputStream obtain() throws IOException {
        return new BufferedInputStream(new FileInputStream(path));
    }
}
