package com.alvaza.stub;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import com.alvaza.internal.editor.SurfaceSource;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

/**
 * Stand-in for the native members of com.alvaza.recorder.RecorderPreviewUtil (the recording SDK's
 * native preview compositor, not rebuilt). Setup gives the util a native context, which release
 * clears; a layer query (feature 1, action 0) answers the layer's camera texture (a SurfaceSource,
 * one per util); every other feature call (layer attach, size, scale, filters, frame begin/end) is
 * taken and answers null, which the util reads as success; the layers of each preview frame are
 * taken and, as the engine does with a new frame, the renderer is asked to draw. Nothing is drawn.
 * Tests switch it on with {@code @Config(shadows = ShadowRecorderPreviewUtil.class)}.
 */
@Implements(className = "com.alvaza.recorder.RecorderPreviewUtil", isInAndroidSdk = false)
public class ShadowRecorderPreviewUtil {
    private static long nextContext = 1;

    @RealObject
    private Object real;

    @Implementation
    protected static void native_init() {
    }

    private Object renderer;

    @Implementation
    protected void native_setup(Object selfRef, Object surfaceRenderer) {
        ReflectionHelpers.setField(real, "m_lNativeContext", nextContext++);
        renderer = surfaceRenderer;
    }

    private SurfaceSource cameraTexture;

    @Implementation
    protected Object native_applyFeature(int type, int arg1, int arg2, Object data) {
        if (type == 1 && arg1 == 0) {
            if (cameraTexture == null) {
                final SurfaceTexture texture = new SurfaceTexture(0);
                cameraTexture = new SurfaceSource() {
                    @Override
                    public SurfaceTexture getSurfaceTexture() {
                        return texture;
                    }

                    @Override
                    public Surface getSurface() {
                        return new Surface(texture);
                    }
                };
            }
            return cameraTexture;
        }
        return null;
    }

    @Implementation
    protected int native_setPreviewFrames(Object[] mediaObjects, long currentMs) {
        if (renderer != null) {
            ReflectionHelpers.callInstanceMethod(renderer, "drawFrame");
        }
        return mediaObjects == null ? 0 : mediaObjects.length;
    }

    @Implementation
    protected void native_release() {
    }
}
