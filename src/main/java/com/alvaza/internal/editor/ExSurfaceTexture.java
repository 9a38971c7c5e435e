/*
 * Wraps an Android SurfaceTexture bound to a given GL texture name so native code can drive it
 * through postEventFromNative. That callback switches on an integer code to wait for a frame, hand
 * out or drop the Surface, resize the buffer, return the SurfaceTexture, or release everything.
 * Frame arrival and frame consumption meet on a shared lock. onFrameAvailable runs on the
 * HandlerProvider handler, sets frameAvailable and wakes waiters. awaitFrame clears the flag,
 * latches the image and pushes the transform matrix to native. release tears down the Surface, the
 * SurfaceTexture and the native context, in that order.
 */
package com.alvaza.internal.editor;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import com.alvaza.internal.editor.utils.Logger2;

import java.lang.ref.WeakReference;

final class ExSurfaceTexture implements SurfaceTexture.OnFrameAvailableListener, SurfaceSource {

    /**
     * Native handle that this class only reads; release skips native_release while it is zero.
     */
    private long m_lNativeContext;

    private SurfaceTexture surfaceTexture;

    private Surface surface;

    /**
     * Guards frameAvailable and the forwarded listener call; awaitFrame waits on this monitor.
     */
    private final Object lock = new Object();

    private SurfaceTexture.OnFrameAvailableListener listener;

    /**
     * True from a frame's arrival until the next awaitFrame consumes it; a second arrival before
     * that logs a possible drop.
     */
    private boolean frameAvailable;
    /**
     * Last size passed to setDefaultBufferSize; both start at 0, so the first positive request is
     * always applied.
     */
    private int width, height;
    /**
     * Holds the 4x4 matrix that getTransformMatrix fills on each consumed frame; release sets it
     * to null.
     */
    private float[] transformMatrix;
    private int texName;


    public ExSurfaceTexture(int texName) {
        // Hands a weak reference to native code before the SurfaceTexture exists, so native
        // callbacks can find this object without keeping it alive.
        setupNative();
        transformMatrix = new float[16];
        this.texName = texName;
        surfaceTexture = new SurfaceTexture(texName);
        surfaceTexture.setOnFrameAvailableListener(this, HandlerProvider.getInstance().getHandler());
    }

    private void setupNative() {
        // 将自身传入 native 层
        native_setup(new WeakReference<>(this));
    }

    public static native void native_init();

    // Called from native code
    private static Object postEventFromNative(Object weakThiz, int what, int arg1, int arg2, Object obj) {
        // Returns null once the object has been collected, whatever the event code.
        ExSurfaceTexture surf = (ExSurfaceTexture) ((WeakReference) weakThiz).get();

        if (surf == null) {
            return null;
        }

        if (what == 1) {
            // Native receives Boolean.TRUE only when a frame was consumed, and null on timeout or
            // interrupt.
            boolean r = surf.awaitFrame(arg1);
            return r ? Boolean.TRUE : null;
        } else if (what == 2) {
            return surf.getSurface();
        } else if (what == 3) {
            // Drops only the Surface and keeps the SurfaceTexture, so a later code 2 builds a
            // fresh Surface.
            if (surf.surface != null) {
                surf.surface.release();
                surf.surface = null;
            }
        } else if (what == 4) {
            surf.release();
        } else if (what == 5) {
            // Non-positive sizes are ignored.
            if (arg1 > 0 && arg2 > 0) {
                surf.setBufferSize(arg1, arg2);
            }
        } else if (what == 6) {
            return surf.getSurfaceTexture();
        }
        return null;
    }

    public void release() {
        if (surface != null) {
            surface.release();
            surface = null;
        }
        if (surfaceTexture != null) {
            surfaceTexture.setOnFrameAvailableListener(null);
            surfaceTexture.release();
            surfaceTexture = null;
        }
        if (m_lNativeContext != 0) {
            native_release();
        }
        transformMatrix = null;
        listener = null;
    }

    @Override
    public SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        // The forwarded listener runs while the lock is held.
        synchronized (lock) {
            if (listener != null) {
                listener.onFrameAvailable(surfaceTexture);
            }

            if (frameAvailable) {
                Logger2.warn("AlvaZa(RendererTex)", " frame could be dropped");
            }
            frameAvailable = true;

            lock.notifyAll();
        }
    }

    public Surface getSurface() {
        // Created lazily and reused until event code 3 or release discards it.
        if (null == surface)
            surface = new Surface(surfaceTexture);
        return surface;
    }

    private void setBufferSize(int w, int h) {
        if (width != w || height != h) {
            surfaceTexture.setDefaultBufferSize(w, h);
            width = w;
            height = h;
        }
    }


    /**
     * With a non-positive timeout this never waits: it returns true only if a frame is already
     * pending. With a positive timeout it waits once, and a wake-up without a frame returns false
     * instead of looping. Exceptions from latching are printed, and the frame still counts as
     * consumed.
     */
    private boolean awaitFrame(int iTimeoutMS) {

        long tm = System.currentTimeMillis();

        synchronized (this.lock) {
            for ( ; ; ) {
                if (this.frameAvailable) {
                    this.frameAvailable = false;
                    try {
                        // updateTexImage latches the newest buffer into texName, so the GL context
                        // that owns that texture must be current on the calling thread.
                        this.surfaceTexture.updateTexImage();
                        this.surfaceTexture.getTransformMatrix(this.transformMatrix);
                        native_setTransformMatrix(this.transformMatrix);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }

                try {
                    if (iTimeoutMS > 0) {
                        this.lock.wait(iTimeoutMS);
                    }
                    if (!this.frameAvailable) {
                        return false;
                    }
                } catch (InterruptedException e) {
                    Logger2.error("AlvaZa(RendererTex)", "updateTexImage called," + e.toString());
                    return false;
                }
            }
        }
    }

    private native void native_finalize();

    private native void native_setup(Object weakThis);

    private native void native_setTransformMatrix(float[] transformMatrix);

    private native void native_release();

}
