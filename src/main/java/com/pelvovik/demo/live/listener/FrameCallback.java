/*
 * Receives preview frames as Bitmaps, called from a pool thread.
 */
package com.pelvovik.demo.live.listener;

import android.graphics.Bitmap;

public interface FrameCallback {
    void frame(Bitmap bitmap);
}
