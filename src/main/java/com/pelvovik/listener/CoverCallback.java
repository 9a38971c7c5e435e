/*
 * Callback interface that hands a VirtualVideo to a single load method.
 */
package com.pelvovik.listener;

import com.alvaza.VirtualVideo;

public interface CoverCallback {
    void load(VirtualVideo virtualVideo);
}
