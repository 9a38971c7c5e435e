package com.alvaza.internal.editor;

import android.graphics.SurfaceTexture;
import android.view.Surface;

/**
 * A texture the renderer hands out for a decoder or camera to draw into.
 */
public interface SurfaceSource {

    SurfaceTexture getSurfaceTexture();

    Surface getSurface();
}
