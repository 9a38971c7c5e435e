/*
 * A GL renderer that drives a native editing pipeline through a GL2ViewBase. onDrawFrame runs a
 * state machine under the viewport monitor: 1 after surface creation, 2 for layout, 3 for sync, 4
 * for reset and 5 for steady rendering. It sends numbered commands to native code through
 * applyCommand and native_applyFeature. Native code calls back into postEventFromNative to create
 * ExSurfaceTexture sources, request draws, syncs or resets, deliver bitmaps, post FrameListener
 * events through RenderHandler, and query the FeatureHook. Setters on other threads either lock
 * the viewport and let requestRedraw drop the state back to 2, or queue a command onto the GL
 * thread with view.queueEvent. Rendering runs continuously while states catch up and switches to
 * when-dirty once steady.
 */
package com.alvaza.internal.editor;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;

import com.alvaza.graphics.Canvas;
import com.alvaza.internal.editor.modal.MediaObject2;
import com.alvaza.internal.editor.utils.Logger2;
import com.alvaza.internal.editor.utils.ParcelWrapper;
import com.alvaza.internal.view.GL2ViewBase;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public final class SurfaceRenderer implements GL2ViewBase.Renderer {
    private static final String TAG = "AlvaZa(EditorRenderer)";
    /**
     * While this stays at zero, state 2 never lays out and only clears the screen.
     */
    private float aspectRatio;
    private BitmapListener bitmapListener;
    private int borderColor;
    private int clearColor;
    private FeatureHook drawHook;
    private boolean enabled;
    private FrameListener frameListener;
    private RenderHandler handler;
    /**
     * Native handle; release, finalize and most native events check it for zero.
     */
    private long m_lNativeContext;
    /**
     * Records a sync request that arrived before layout finished; the next layout in state 2
     * issues it and clears the flag.
     */
    private boolean needSync;
    /**
     * One-shot flag: onDrawFrame skips a single frame and resets it.
     */
    private boolean paused;
    /**
     * Adds bit 2 to the draw mode on each steady frame until native_renderFrame returns 2.
     */
    private boolean flushPending;
    /**
     * Set when the surface size changes; it adds bit 4 to the next steady frame and also keeps
     * state 2 rendering continuously.
     */
    private boolean sizeChanged;
    private RenderCallback renderCallback;
    /**
     * In state 2, while disabled, 2 and 1 pick different fitRect argument orders and any other
     * value fills the whole view.
     */
    private int scaleMode;
    /**
     * Zero means resize commands are not capped.
     */
    private int maxTextureSize;
    private int viewHeight;
    private int viewWidth;
    private GL2ViewBase view;
    /**
     * Read and written under the viewport monitor by the setters, the native events and
     * onDrawFrame.
     */
    private int state = 0;
    private final Point videoSize = new Point();
    /**
     * Also serves as the monitor for state, flags and layout fields.
     */
    private final Rect viewport = new Rect();
    /**
     * Sources created on native request; releaseTextures frees them when the surface is destroyed.
     */
    private ArrayList<ExSurfaceTexture> textures;


    public SurfaceRenderer(GL2ViewBase glViewBase) {
        this.aspectRatio = 0.0f;
        this.scaleMode = 1;
        this.clearColor = 0xFF000000;
        this.borderColor = 0xFF000000;
        if (glViewBase == null) {
            throw new NullPointerException("GL2View is null");
        }

        if (!EnhanceVideoEditor.isInitialized()) {
            throw new IllegalStateException("AlvaZa not initialized!");
        }

        view = glViewBase;

        setup();
        // Passing 0 leaves the resize cap off until a positive size is set.
        setMaxTextureSize(0);
    }

    public static int getClearColor(SurfaceRenderer renderer) {
        return renderer.clearColor;
    }

    public static int getState(SurfaceRenderer renderer) {
        return renderer.state;
    }

    public static int getBorderColor(SurfaceRenderer renderer) {
        return renderer.borderColor;
    }

    public static FrameListener getFrameListener(SurfaceRenderer renderer) {
        return renderer.frameListener;
    }

    public static void drawFrame(SurfaceRenderer renderer) {
        renderer.drawFrame();
    }

    /**
     * States 3 to 5 fall back to 2 so the next frame lays out again. A pending sync (state 3)
     * becomes needSync, so the layout pass still issues it. States 0 to 2 are left as they are.
     */
    private void requestRedraw() {
        if (this.state > 2) {
            if (this.state == 3) {
                this.needSync = true;
            }
            this.state = 2;
        }

        if (view != null) {
            view.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
        } else {
            Logger2.info("AlvaZa(EditorRenderer)", "Has be released.");
        }
    }

    /**
     * Initialises the native parts of Canvas, this class and ExSurfaceTexture, in that order.
     */
    public static void initLibraries() {
        Canvas.nativeInit();
        native_init();
        ExSurfaceTexture.native_init();
    }

    private void releaseTextures() {
        if (this.textures != null) {
            Iterator<ExSurfaceTexture> it = this.textures.iterator();
            while (it.hasNext()) {
                it.next().release();
            }
            this.textures.clear();
            this.textures = null;
        }
    }

    /**
     * Applies the fitted viewport rectangle computed in state 2 to GL.
     */
    private void setViewport() {
        Rect rect = this.viewport;
        GLES20.glViewport(rect.left, rect.top, rect.width(), this.viewport.height());
    }

    private static native void native_init();

    private native void native_finalize();

    private native void native_reset();

    private native void native_release();

    private native void native_viewDestroyed();

    private native void native_setup(Object obj);

    private native long native_renderFrame(int i);

    private native Object native_applyFeature(int i, int i2, int i3, Object obj);

    /**
     * The handler uses the calling thread's looper, falling back to the main looper. FrameListener
     * events from native code therefore arrive on that thread.
     */
    private void setup() {
        Looper looper = Looper.myLooper();
        if (looper != null) {
            handler = new RenderHandler(this, looper);
        } else {
            Looper android_looper = Looper.getMainLooper();
            if (android_looper == null) {
                handler = null;
            } else {
                handler = new RenderHandler(this, android_looper);
            }
        }

        native_setup(new WeakReference(this));
    }

    @Override
    public void finalize() throws Throwable {
        try {
            if (m_lNativeContext != 0) {
                native_finalize();
            }
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
                handler = null;
            }
            view = null;
            frameListener = null;
            renderCallback = null;
            bitmapListener = null;
            drawHook = null;
        } finally {
            super.finalize();
        }
    }

    /**
     * Releases the native side only if it exists and drops every listener; afterwards onDrawFrame
     * sees a null view and returns false.
     */
    public void release() {
        if (m_lNativeContext != 0) {
            native_release();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        view = null;
        frameListener = null;
        renderCallback = null;
        bitmapListener = null;
        drawHook = null;
    }

    /**
     * Called for native event code 2 with a texture id. It keeps the source so releaseTextures can
     * free it later.
     */
    private SurfaceSource createSource(int texId) {
        ExSurfaceTexture source = new ExSurfaceTexture(texId);
        if (textures == null) {
            textures = new ArrayList<>();
        }
        textures.add(source);
        return source;
    }

    public GL2ViewBase getView() {
        return this.view;
    }

    /**
     * A positive request is first clamped to 172..7680, and that value stands when the display's
     * short side exceeds 720. Otherwise it is clamped to 172..long side; for example, 4000 on a
     * 720x1280 display gives 1280. A non-positive request gives 0, meaning no cap.
     * onSurfaceCreated may lower the cap further to GL_MAX_TEXTURE_SIZE.
     */
    public SurfaceRenderer setMaxTextureSize(int res) {
        int minRes;
        if (res > 0) {
            DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
            int shortSide = Math.min(dm.widthPixels, dm.heightPixels);
            int maxRes = Math.max(dm.widthPixels, dm.heightPixels);
            this.maxTextureSize = Math.max(172, Math.min(7680, res));
            if (shortSide > 720) {
                return this;
            }
            minRes = Math.max(172, Math.min(maxRes, res));
        } else {
            minRes = 0;
        }
        this.maxTextureSize = minRes;
        return this;
    }

    public void setClearColor(int color) {
        this.clearColor = color;
        if (view != null) {
            // The queued task reads the field when it runs on the GL thread, so the latest colour
            // wins if several tasks are queued; command 3 with 3 carries the clear colour.
            view.queueEvent(new Runnable() {
                @Override
                public void run() {
                    SurfaceRenderer.dispatch(SurfaceRenderer.this, 3, 3, SurfaceRenderer.getClearColor(SurfaceRenderer.this));
                }
            });
        } else {
            Logger2.info(TAG, "Has be released.");
        }
    }

    public void setBorderColor(int color) {
        this.borderColor = color;
        if (view != null) {
            view.queueEvent(new Runnable() {
                @Override
                public void run() {
                    // Command 3 with 4 carries the border colour.
                    SurfaceRenderer.dispatch(SurfaceRenderer.this, 3, 4, SurfaceRenderer.getBorderColor(SurfaceRenderer.this));
                }
            });
        } else {
            Logger2.info(TAG, "Has be released.");
        }
    }

    public SurfaceRenderer setFrameListener(FrameListener listener) {
        this.frameListener = listener;
        return this;
    }

    public int getViewportWidth() {
        return this.viewport.width();
    }

    public int getViewportHeight() {
        return this.viewport.height();
    }

    /**
     * Takes the viewport lock so the flag cannot change while onDrawFrame is checking it.
     */
    public void setPaused(boolean paused) {
        synchronized (this.viewport) {
            this.paused = paused;
        }
    }

    public void setScaleMode(int mode) {
        synchronized (this.viewport) {
            if (this.scaleMode != mode) {
                this.scaleMode = mode;
                requestRedraw();
            }
        }
    }

    public void setEnabled(boolean enabled) {
        synchronized (this.viewport) {
            if (this.enabled != enabled) {
                this.enabled = enabled;
                requestRedraw();
            }
        }
    }

    public void setAspectRatio(float ratio) {
        synchronized (this.viewport) {
            if (this.aspectRatio != ratio) {
                this.aspectRatio = ratio;
                requestRedraw();
            }
        }
    }

    /**
     * Returns null while disabled. It returns 0x0 if native code does not answer with an int
     * array.
     */
    public EnhanceVideoEditor.Size2 getVideoSize() {
        if (this.enabled) {
            EnhanceVideoEditor.Size2 size = new EnhanceVideoEditor.Size2();
            Object o = native_applyFeature(5, 3, 0, null);
            if (o instanceof int[]) {
                int[] ls = (int[]) o;
                size.width = ls[0];
                size.height = ls[1];
            }
            return size;
        }
        return null;
    }

    public Point getFrameSize() {
        // Returns a copy, so callers cannot change the stored size.
        return this.enabled ? new Point(this.videoSize) : null;
    }

    /**
     * Ignored while disabled; the parcel holds width, height and fps in that order.
     */
    public void setRenderSize(int width, int height, float fps) {
        if (this.enabled) {
            this.videoSize.set(width, height);
            ParcelWrapper params = ParcelWrapper.obtain();
            params.writeInt(width);
            params.writeInt(height);
            params.writeFloat(fps);
            native_applyFeature(5, 2, 0, params.marshall());
            params.recycle();
        }
    }

    public void sendParams() {
        synchronized (this.viewport) {
            ParcelWrapper params = ParcelWrapper.obtain();
            params.writeBoolean(this.enabled);
            params.writeInt(this.scaleMode);
            // onDrawFrame calls this only after checking that both view dimensions are non-zero.
            params.writeFloat((float) this.viewWidth / this.viewHeight);
            native_applyFeature(5, 1, 0, params.marshall());
            params.recycle();
        }
    }

    public Object applyFeature(int type, Object param) {
        // Command 4 passes the caller's type and object straight to native code.
        return native_applyFeature(4, type, 0, param);
    }

    /**
     * Sentinel values make the next onSurfaceChanged see a change and request a redraw.
     */
    public void resetSize() {
        this.viewWidth = -1;
        this.viewHeight = -1;
    }

    public void requestFlush() {
        synchronized (this.viewport) {
            this.flushPending = true;
        }
    }

    /**
     * Converts the packed colour to 0..1 channels; 0xFF000000 gives red, green and blue 0 and
     * alpha 1.
     */
    private void clearScreen(int clearColor) {
        GLES20.glClearColor(((float) Color.red(clearColor)) / 255.0f, ((float) Color.green(clearColor)) / 255.0f, ((float) Color.blue(clearColor)) / 255.0f, ((float) Color.alpha(clearColor)) / 255.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT | GLES20.GL_STENCIL_BUFFER_BIT);
    }

    private void drawFrame() {
        this.view.requestRender();
    }

    @Override // com.alvaza.internal.view.GL2ViewBase.Renderer
    public void onSurfaceCreated(GL10 gl10, EGLConfig eGLConfig) {
        int[] inums = new int[1];
        this.state = 1;
        this.view.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
        GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, inums, 0);
        if (inums[0] > 0) {
            this.maxTextureSize = Math.min(this.maxTextureSize, inums[0]);
        }
        resetSize();
        requestFlush();
    }

    @Override // com.alvaza.internal.view.GL2ViewBase.Renderer
    public void onSurfaceDestroyed(GL10 gl10) {
        // Sources are released before the native side is told, then the callback is notified, and
        // finally everything is released.
        releaseTextures();
        native_viewDestroyed();
        if (renderCallback != null) {
            renderCallback.onDetach(this);
        }
        release();
    }

    private void applyCommand(int type, int intValue0, int intValue1) {
        // Fit the size into the max texture size, keeping the aspect and even dimensions
        if (type == 1 && intValue0 > 0 && intValue1 > 0 && this.maxTextureSize > 0
                && Math.max(intValue0, intValue1) > this.maxTextureSize) {
            int oldWidth = intValue0;
            int oldHeight = intValue1;
            int maxSize = this.maxTextureSize;
            // Example with a cap of 1920: 3840x2160 becomes width 1920, height
            // (int)(1920*2160/3840)=1080, then (1080+1)&-2=1080. With a cap of 500, 1000x335 gives
            // 167, which rounds up to 168. A square input uses the cap itself, rounded up to even.
            float aspectRatio = ((float) intValue0) / ((float) intValue1);
            if (aspectRatio == 1.0f) {
                intValue0 = (maxSize + 1) & (-2);
                intValue1 = intValue0;
            } else if (oldWidth >= oldHeight) {
                intValue0 = maxSize;
                intValue1 = (((int) ((((float) maxSize) * ((float) oldHeight)) / ((float) oldWidth))) + 1) & (-2);
            } else {
                intValue0 = (((int) ((((float) maxSize) * ((float) oldWidth)) / ((float) oldHeight))) + 1) & (-2);
                intValue1 = maxSize;
            }
        }

        // onResizing sees the capped size before native code does; onResized follows the native
        // command.
        if (type == 1 && renderCallback != null) {
            renderCallback.onResizing(this, intValue0, intValue1);
        }

        native_applyFeature(type, intValue0, intValue1, null);

        if (type == 1 && renderCallback != null) {
            renderCallback.onResized(this);
        }

    }

    @Override // com.alvaza.internal.view.GL2ViewBase.Renderer
    public void onSurfaceChanged(GL10 gl10, int width, int height) {
        // Only a real change triggers relayout, so repeated calls with the same size cost nothing.
        if (this.viewWidth != width || this.viewHeight != height) {
            this.viewWidth = width;
            this.viewHeight = height;
            requestRedraw();
            this.sizeChanged = true;
        }
    }

    @Override // com.alvaza.internal.view.GL2ViewBase.Renderer
    public boolean onDrawFrame(GL10 gl10) {
        synchronized (this.viewport) {
            if (this.view == null || this.paused) {
                if (this.view == null) {
                    Logger2.info(TAG, "Has be released.");
                }
                // A pause consumes exactly one frame.
                this.paused = false;
                return false;
            }
            switch (this.state) {
                case 1:
                    // Runs the initial command 0 and sends both colours, then returns, so the next
                    // continuous frame does the layout.
                    applyCommand(0, 0, 0);
                    applyCommand(3, 3, this.clearColor);
                    applyCommand(3, 4, this.borderColor);
                    this.state = 2;
                    return false;
                case 2:
                    // Layout needs a non-zero view size and a positive aspect ratio. Otherwise the
                    // screen is cleared and continuous rendering stops until a setter calls
                    // requestRedraw.
                    if (this.viewWidth != 0 && this.viewHeight != 0 && this.aspectRatio > 0.0f) {
                        if (!this.enabled) {
                            if (this.scaleMode == 2) {
                                MediaObject2.fitRect(this.aspectRatio, this.viewWidth, this.viewHeight, this.viewport);
                            } else if (this.scaleMode == 1) {
                                MediaObject2.fitRect(this.viewWidth, this.viewHeight, this.aspectRatio, this.viewport);
                            } else {
                                this.viewport.set(0, 0, this.viewWidth, this.viewHeight);
                            }
                        } else {
                            // While enabled, the mode-2 argument order is always used.
                            MediaObject2.fitRect(this.aspectRatio, this.viewWidth, this.viewHeight, this.viewport);
                        }
                        sendParams();
                        setViewport();
                        applyCommand(1, this.viewport.width(), this.viewport.height());
                        if (this.needSync) {
                            applyCommand(2, this.viewport.width(), this.viewport.height());
                            this.needSync = false;
                        }
                        this.state = 5;
                        // After a size change, rendering stays continuous so the next frame
                        // reaches state 5 and sends bit 4.
                        if (this.sizeChanged) {
                            this.view.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
                            return false;
                        }
                    } else {
                        clearScreen(this.clearColor);
                        this.view.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
                        return true;
                    }
                    break;
                // A sync requested by native code while steady is applied to the current viewport.
                case 3:
                    applyCommand(2, this.viewport.width(), this.viewport.height());
                    this.needSync = false;
                    this.state = 5;
                    break;
                case 4:
                    // Command 4 from native code ends up here; this frame draws nothing.
                    native_reset();
                    this.state = 5;
                    return false;
                // Draw mode bits: 1 when prepareFrame returns 1, 2 while a flush is pending, 4
                // once after a size change. For example, a callback result of 1 with a pending
                // flush gives 3. A result of -1 skips native rendering and leaves both flags set.
                case 5:
                    setViewport();

                    this.view.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
                    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                    int drawMode = 0;
                    if (this.renderCallback != null) {
                        int result = this.renderCallback.prepareFrame(this);
                        if (result == -1) {
                            return false;
                        }
                        if (result == 1) {
                            drawMode = 1;
                        }
                    }
                    if (this.flushPending) {
                        drawMode |= 2;
                    }
                    if (this.sizeChanged) {
                        drawMode |= 4;
                        this.sizeChanged = false;
                    }
                    long renderResult = native_renderFrame(drawMode);
                    boolean rendered = renderResult >= 0;
                    // Only a native result of 2 clears the pending flush; any negative result
                    // counts as not rendered.
                    if (renderResult == 2) {
                        this.flushPending = false;
                    }
                    if (this.renderCallback != null) {
                        this.renderCallback.onFrameRendered(this, renderResult);
                    }
                    return rendered;
                default:
                    return false;
            }
            // States 2 (once laid out without a size change) and 3 end here, drawing nothing and
            // waiting for the next render request.
            this.view.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
            return false;
        }
    }

    public static void dispatch(final SurfaceRenderer renderer, final int type, final int intValue0, final int intValue1) {
        renderer.applyCommand(type, intValue0, intValue1);
    }

    public void setFeatureHook(FeatureHook hook) {
        this.drawHook = hook;
    }

    public void setRenderCallback(RenderCallback callback) {
        this.renderCallback = callback;
    }

    public void setBitmapListener(BitmapListener listener) {
        this.bitmapListener = listener;
    }

    public interface RenderCallback {
        void onDetach(SurfaceRenderer surfaceRenderer);

        void onFrameRendered(SurfaceRenderer surfaceRenderer, long result);

        void onResized(SurfaceRenderer surfaceRenderer);

        void onResizing(SurfaceRenderer surfaceRenderer, int width, int height);

        /**
         * A return value of -1 skips the frame and 1 adds draw-mode bit 1.
         */
        int prepareFrame(SurfaceRenderer surfaceRenderer);
    }

    public interface FrameListener {
        void onEvent(SurfaceRenderer surfaceRenderer, int type, int value, Object object);
    }

    public interface FeatureHook {
        long onFeature(SurfaceRenderer surfaceRenderer, int type, int value, Object object);
    }

    public interface BitmapListener {
        void onBitmap(SurfaceRenderer surfaceRenderer, Bitmap bitmap);
    }

    /**
     * Holds the renderer weakly, delivers only message code 6 to the FrameListener, and logs
     * messages that arrive after the renderer is collected.
     */
    public static class RenderHandler extends Handler {
        private WeakReference<SurfaceRenderer> rendererRef;

        public RenderHandler(SurfaceRenderer renderer, Looper mainLooper) {
            super(mainLooper);
            this.rendererRef = new WeakReference<>(renderer);
        }

        @Override // android.os.Handler
        public void handleMessage(Message msg) {
            if (this.rendererRef != null && this.rendererRef.get() != null) {
                SurfaceRenderer renderer = this.rendererRef.get();
                if (renderer != null && msg.what == 6) {
                    if (SurfaceRenderer.getFrameListener(renderer) != null) {
                        SurfaceRenderer.getFrameListener(renderer).onEvent(renderer, msg.arg1, msg.arg2, null);
                        return;
                    }
                    return;
                }
                return;
            }
            Logger2.warn(SurfaceRenderer.TAG, "Renderer went away with unhandled events");
        }
    }

    // Called from native code
    private static Object postEventFromNative(Object weakThiz, final int what, final int arg1, final int arg2, Object obj) {
        final SurfaceRenderer renderer = (SurfaceRenderer) ((WeakReference) weakThiz).get();
        if (renderer == null) {
            return null;
        }
        if (what == 2) {
            return renderer.createSource(arg1);
        }
        if (what == 8) {
            if (renderer.bitmapListener != null && (obj instanceof ByteBuffer)) {
                ByteBuffer buffer = (ByteBuffer) obj;
                // Rewound because copyPixelsFromBuffer reads from the current position. ARGB_8888
                // needs arg1 * arg2 * 4 bytes.
                buffer.rewind();
                // The pixels are copied into a new bitmap, so the listener owns that bitmap
                // independently of the buffer.
                Bitmap bitmap = Bitmap.createBitmap(arg1, arg2, Bitmap.Config.ARGB_8888);
                bitmap.copyPixelsFromBuffer(buffer);
                renderer.bitmapListener.onBitmap(renderer, bitmap);
            }
        } else if (renderer.m_lNativeContext == 0) {
            Logger2.warn(TAG, "Surface renderer went away with unhandled events");
        } else if (what == 1) {
            if (renderer.state == 5) {
                renderer.drawFrame();
            } else {
                renderer.view.queueEvent(new Runnable() {
                    @Override // java.lang.Runnable
                    public void run() {
                        if (renderer.state == 5) {
                            renderer.drawFrame();
                        }
                    }
                });
            }
        } else if (what != 3) {
            if (what != 4) {
                if (what == 5) {
                    renderer.view.queueEvent(new Runnable() {
                        @Override // java.lang.Runnable
                        public void run() {
                            SurfaceRenderer.dispatch(renderer, 3, arg1, arg2);
                        }
                    });
                } else if (what == 6) {
                    if (renderer.handler != null) {
                        renderer.handler.obtainMessage(what, arg1, arg2).sendToTarget();
                    }
                } else if (what != 7) {
                    Logger2.info(TAG, "Unknown message type " + what);
                } else if (renderer.drawHook != null) {
                    return Long.valueOf(renderer.drawHook.onFeature(renderer, arg1, arg2, obj));
                }
            } else {
                synchronized (renderer.viewport) {
                    // Only steady state 5 drops to reset. Continuous rendering is requested either
                    // way.
                    if (renderer.state > 4) {
                        renderer.state = 4;
                    }
                    renderer.view.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
                }
            }
        } else {
            synchronized (renderer.viewport) {
                // When steady, the sync runs on the next frame. Otherwise it is remembered and
                // issued after the next layout.
                if (renderer.state > 3) {
                    renderer.state = 3;
                    renderer.view.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
                } else {
                    renderer.needSync = true;
                }
            }
        }
        return null;
    }

    /**
     * Same value as the static getClearColor accessor, read through the instance.
     */
    public int getClearColor() {
        return this.clearColor;
    }
}
