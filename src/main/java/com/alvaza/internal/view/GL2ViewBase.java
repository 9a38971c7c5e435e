package com.alvaza.internal.view;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * A surface that hands its life (created, changed, frames, destroyed) to a Renderer. The engine
 * owns the GL context; events and frame requests run on this view's thread.
 */
public class GL2ViewBase extends SurfaceView implements SurfaceHolder.Callback {
    /**
     * Build options handed to the engine with each build (0: none).
     */
    private static int buildOption;
    private static final long FRAME_INTERVAL_MS = 16;
    private Renderer renderer;
    private int clientVersion = 2;
    private boolean globalContext;
    private int depthSize;
    private int stencilSize;
    private boolean surfaceReady;
    private int renderMode = GLSurfaceView.RENDERMODE_CONTINUOUSLY;
    private boolean frameQueued;
    private final Runnable drawFrame = new Runnable() {
        @Override
        public void run() {
            frameQueued = false;
            if (surfaceReady && renderer != null) {
                renderer.onDrawFrame(null);
                if (renderMode == GLSurfaceView.RENDERMODE_CONTINUOUSLY) {
                    frameQueued = true;
                    postDelayed(this, FRAME_INTERVAL_MS);
                }
            }
        }
    };

    public GL2ViewBase(Context context) {
        this(context, null);
    }

    public GL2ViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public static int getBuildOption() {
        return buildOption;
    }

    /**
     * Called by subclasses once they are ready to draw.
     */
    public void initGL(boolean isGlobal, int depthSize, int stencilSize) {
        setupEGL(isGlobal, depthSize, stencilSize);
    }

    public void setEGLContextClientVersion(int version) {
        clientVersion = version;
    }

    public void setupEGL(boolean isGlobal, int depthSize, int stencilSize) {
        this.globalContext = isGlobal;
        this.depthSize = depthSize;
        this.stencilSize = stencilSize;
    }

    public void setRenderer(Renderer renderer) {
        this.renderer = renderer;
    }

    public void queueEvent(Runnable r) {
        post(r);
    }

    /**
     * Asks for a frame; it is drawn when the surface exists. In continuous mode frames follow
     * each other until the surface goes.
     */
    public void requestRender() {
        if (!frameQueued) {
            frameQueued = true;
            post(drawFrame);
        }
    }

    /**
     * @param renderMode GLSurfaceView.RENDERMODE_WHEN_DIRTY (frames only on request) or
     *                   RENDERMODE_CONTINUOUSLY (frames start now)
     */
    public void setRenderMode(int renderMode) {
        this.renderMode = renderMode;
        if (renderMode == GLSurfaceView.RENDERMODE_CONTINUOUSLY) {
            requestRender();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        if (renderer != null) {
            renderer.onSurfaceCreated(null, null);
        }
        requestRender();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (renderer != null) {
            renderer.onSurfaceChanged(null, width, height);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        removeCallbacks(drawFrame);
        frameQueued = false;
        if (renderer != null) {
            renderer.onSurfaceDestroyed(null);
        }
    }

    public interface Renderer {
        void onSurfaceCreated(GL10 gl, EGLConfig config);

        void onSurfaceChanged(GL10 gl, int width, int height);

        boolean onDrawFrame(GL10 gl);

        void onSurfaceDestroyed(GL10 gl);
    }
}
