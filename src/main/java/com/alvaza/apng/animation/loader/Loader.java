package com.alvaza.apng.animation.loader;

import java.io.IOException;
import java.io.InputStream;

/**
 * A source of an animation file's bytes; each call opens a new stream.
 */
public interface Loader {
    InputStream obtain() throws IOException;
}
