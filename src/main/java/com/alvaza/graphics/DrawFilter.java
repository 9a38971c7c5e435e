package com.alvaza.graphics;

/**
 * A filter the engine applies to every draw of a canvas; the engine owns the native filter.
 */
public class DrawFilter {
    long nativePtr;
}
