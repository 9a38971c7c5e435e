/*
 * Wraps a native canvas handle and forwards drawing, clipping, matrix and save/restore calls to
 * native methods, turning paints, paths, matrices, regions and rectangles into native handles or
 * plain coordinates. A canvas comes into being in one of three ways. It can be a raster canvas
 * bound to a mutable BitmapEx through initRaster, a wrapper around an existing native handle, or a
 * display-list canvas that obtain(RenderNode) takes from a pool of up to 25 and recycle() puts
 * back. A NativeHolder owns the handle and frees it through destroy, either from release() or when
 * it is finalized. Whether the bitmap field is null decides isHardwareAccelerated, which in turn
 * gates the property-driven draws and picks the restore mode.
 */
package com.alvaza.graphics;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;

import androidx.core.util.Pools;

import com.alvaza.internal.editor.modal.MGroup;

public final class Canvas implements CanvasBase {
    /**
     * Holds up to 25 recycled display-list canvases. acquire returns null when the pool is empty,
     * which makes obtain build a new one. androidx pools throw IllegalStateException if the same
     * instance is released twice.
     */
    private static final Pools.SynchronizedPool<Canvas> pool = new Pools.SynchronizedPool<>(25);
    /**
     * The OR of the five flag bits below: 0x01|0x02|0x04|0x08|0x10 = 0x1f. Overloads that take no
     * flags pass this value.
     */
    public final static int ALL_SAVE_FLAG = 0x1f;
    public final static int MATRIX_SAVE_FLAG = 0x01;
    public final static int CLIP_SAVE_FLAG = 0x02;
    public final static int HAS_ALPHA_LAYER_SAVE_FLAG = 0x04;
    public final static int FULL_COLOR_LAYER_SAVE_FLAG = 0x08;
    public final static int CLIP_TO_LAYER_SAVE_FLAG = 0x10;
    /**
     * Stays false until nativeInit stores the result of nIsAvailable, so isAvailable reports false
     * before that call.
     */
    private static boolean nativeAvailable = false;
    /**
     * Global switch read by restore and restoreToCount. When it is true and the canvas has no
     * bitmap, they pass restoreOver=false to native code.
     */
    public static boolean sCompatibilityRestore = false;
    /**
     * Passed as the screen density argument to every native bitmap draw. It stays 0 until
     * setScreenDensity changes it.
     */
    protected int screenDensity = 0;
    private DrawFilter drawFilter;
    /**
     * Copied from the bitmap's density in the raster constructor and set to 0 for display-list
     * canvases. drawBitmap(bitmap, left, top, paint) passes it as the canvas density.
     */
    int bitmapDensity;
    /**
     * The handle passed to every native call. NativeHolder.dispose zeroes only the holder's copy,
     * so the canvas must not be drawn on after release().
     */
    private long mNativePtr;
    /**
     * Owns the same handle as mNativePtr and is the only path through which it gets destroyed.
     */
    private final NativeHolder nativeHolder;
    /**
     * Null for canvases built from a native handle or from the pool. isHardwareAccelerated is true
     * exactly when this is null.
     */
    private BitmapEx bitmap;
    /**
     * Java-side size reported by getWidth. It is set from the bitmap or by setViewport and stays 0
     * otherwise.
     */
    private int width;
    private int height;
    /**
     * When true, drawNode surrounds each node draw with a reorder barrier before it and an
     * in-order barrier after it.
     */
    private boolean reorderBarriers;
    /**
     * The node this canvas is recording for. obtain sets it, recycle clears it, and isRecordingFor
     * compares against it by identity.
     */
    RenderNode renderNode;

    /**
     * The mutability check runs before checkBitmap and initRaster, so an immutable bitmap is
     * rejected before any native canvas is created. The width, height and density are captured
     * once here. setBitmap does not refresh them.
     */
    public Canvas(BitmapEx bitmap) {
        if (!bitmap.isMutable()) {
            throw new IllegalStateException("Immutable bitmap passed to Canvas constructor");
        }
        checkBitmap(bitmap);
        long ptr = initRaster(bitmap);
        mNativePtr = ptr;
        nativeHolder = new NativeHolder(ptr);
        this.bitmap = bitmap;
        BitmapEx bitmap1 = bitmap;
        bitmapDensity = bitmap1.density;
        width = bitmap1.getWidth();
        height = bitmap1.getHeight();
    }

    /**
     * Adopts an existing native canvas: the NativeHolder will destroy it on release or
     * finalization. bitmap stays null, so this canvas reports hardware acceleration, and its width
     * and height stay 0 until setViewport.
     */
    public Canvas(long nativeCanvas) {
        mNativePtr = nativeCanvas;
        nativeHolder = new NativeHolder(nativeCanvas);
    }

    /**
     * Rejects recycled bitmaps, and ARGB_8888 bitmaps that have alpha but are not premultiplied.
     * For example, a non-premultiplied ARGB_8888 bitmap with hasAlpha true throws, while the same
     * bitmap with hasAlpha false passes.
     */
    public static void checkBitmap(Bitmap bitmap) {
        if (bitmap.isRecycled()) {
            throw new RuntimeException(
                    "Canvas: trying to use a recycled bitmap " + bitmap);
        }
        if (!bitmap.isPremultiplied() && bitmap.getConfig() == Bitmap.Config.ARGB_8888 &&
                bitmap.hasAlpha()) {
            throw new RuntimeException("Canvas: trying to use a non-premultiplied bitmap "
                    + bitmap);
        }
    }

    /**
     * Only reached through obtain when the pool is empty. A zero handle from
     * nCreateDisplayListCanvas means creation failed and leads to IllegalStateException, so a
     * canvas from this path always has a non-zero handle.
     */
    private Canvas() {
        long nCreateDisplayListCanvas = nCreateDisplayListCanvas();
        if (nCreateDisplayListCanvas != 0) {
            mNativePtr = nCreateDisplayListCanvas;
            nativeHolder = new NativeHolder(nCreateDisplayListCanvas);
            bitmapDensity = 0;
            return;
        }
        throw new IllegalStateException();
    }

    /**
     * Same two rejections as the Bitmap overload, applied to BitmapEx and its Config enum. Every
     * BitmapEx draw path except the matrix one calls this first.
     */
    public static void checkBitmap(BitmapEx bitmap) {
        if (bitmap.isRecycled()) {
            throw new RuntimeException(
                    "Canvas: trying to use a recycled bitmap " + bitmap);
        }
        if (!bitmap.isPremultiplied() && bitmap.getConfig() == BitmapEx.Config.ARGB_8888 &&
                bitmap.hasAlpha()) {
            throw new RuntimeException("Canvas: trying to use a non-premultiplied bitmap "
                    + bitmap);
        }
    }

    /**
     * The null check runs before pool.acquire, so a rejected call never takes a canvas out of the
     * pool. A reused canvas keeps its existing native handle, and only renderNode is reassigned.
     */
    public static Canvas obtain(RenderNode node) {
        if (node == null) {
            throw new IllegalArgumentException("node cannot be null");
        }
        Canvas canvas = pool.acquire();
        if (canvas == null) {
            canvas = new Canvas();
        }
        canvas.renderNode = node;
        return canvas;
    }

    /**
     * (offset | count) < 0 is true when either value has its sign bit set, so a single test
     * catches both negatives. For example, length 10, offset 4, count 6 passes because 10 is not
     * greater than 10, while count 7 throws.
     */
    public static void checkRange(int length, int offset, int count) {
        if ((offset | count) < 0 || offset + count > length) {
            throw new ArrayIndexOutOfBoundsException();
        }
    }

    /**
     * Updates the size that getWidth and getHeight report, then tells the native renderer about
     * it.
     */
    public void setViewport(int width, int height) {
        this.width = width;
        this.height = height;
        nSetViewport(mNativePtr, width, height);
    }

    public void setHighContrastText(boolean highContrastText) {
        nSetHighContrastText(mNativePtr, highContrastText);
    }

    /**
     * The same native call as insertInorderBarrier, differing only in the flag. drawNode pairs the
     * two around each node.
     */
    public void insertReorderBarrier() {
        nInsertReorderBarrier(mNativePtr, true);
    }

    public void insertInorderBarrier() {
        nInsertReorderBarrier(mNativePtr, false);
    }

    /**
     * Returns whatever long the native renderer produces when recording ends. Callers must
     * interpret it themselves.
     */
    public long finishRecording() {
        return nFinishRecording(mNativePtr);
    }

    /**
     * Clears renderNode before pooling, so isRecordingFor stops matching the old node. The native
     * canvas is kept for reuse, not freed. If the pool already holds 25 canvases, release returns
     * false and this one is not kept.
     */
    public void recycle() {
        renderNode = null;
        pool.release(this);
    }

    /**
     * Frees the native canvas through NativeHolder. A second call does nothing, because the holder
     * zeroes its pointer after the first.
     */
    public void release() {
        nativeHolder.dispose();
    }

    public boolean quickReject(RectF rect, EdgeType type) {
        return native_quickReject(mNativePtr, rect.left, rect.top, rect.right, rect.bottom);
    }

    /**
     * Tests the path through its native instance rather than through its bounds.
     */
    public boolean quickReject(Path path, EdgeType type) {
        return native_quickReject(mNativePtr, path.getNativeInstance());
    }

    public boolean quickReject(float left, float top, float right, float bottom, EdgeType type) {
        return native_quickReject(mNativePtr, left, top, right, bottom);
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public int getWidth() {
        return width;
    }

    /**
     * With a dirty rectangle, only that region is prepared. Passing null prepares the whole
     * target. onPostDraw's nFinish closes the same pass.
     */
    public void onPreDraw(Rect dirty) {
        long nativeCanvas = mNativePtr;
        if (dirty != null) {
            nPrepareDirty(nativeCanvas, dirty.left, dirty.top, dirty.right, dirty.bottom);
        } else {
            nPrepare(nativeCanvas);
        }
    }

    public void onPostDraw() {
        nFinish(mNativePtr);
    }

    /**
     * Both maxima come from the native texture limits, not from this canvas's size.
     */
    public int getMaximumBitmapWidth() {
        return nGetMaximumTextureWidth();
    }

    public int getMaximumBitmapHeight() {
        return nGetMaximumTextureHeight();
    }

    @Override
    public int saveLayerAlpha(float left, float top, float right, float bottom, int alpha) {
        // Forwards with ALL_SAVE_FLAG (0x1f).
        return saveLayerAlpha(left, top, right, bottom, alpha, ALL_SAVE_FLAG);
    }

    @Override
    public int saveLayerAlpha(RectF bounds, int alpha) {
        return saveLayerAlpha(bounds, alpha, ALL_SAVE_FLAG);
    }

    @Override
    public int saveLayerAlpha(RectF bounds, int alpha, int saveFlags) {
        // A null bounds is replaced by a snapshot of the current clip bounds, so the layer covers
        // the visible area.
        if (bounds == null) {
            bounds = new RectF(getClipBounds());
        }
        return saveLayerAlpha(bounds.left, bounds.top, bounds.right, bounds.bottom,
                alpha, saveFlags);
    }

    @Override
    public int saveLayerAlpha(float left, float top, float right, float bottom,
                              int alpha, int saveFlags) {
        // Clamps alpha into 0..255 before the native call. For example, 300 becomes 255, -5
        // becomes 0, and 128 passes through unchanged.
        int clampedAlpha = Math.min(255, Math.max(0, alpha));

        return native_saveLayerAlpha(mNativePtr, left, top,
                right, bottom, clampedAlpha, saveFlags);
    }

    @Override
    public int saveLayer(RectF bounds, Paint paint, int saveFlags) {
        // As with saveLayerAlpha, null bounds fall back to the current clip rectangle, copied into
        // a new RectF.
        if (bounds == null) {
            bounds = new RectF(getClipBounds());
        }
        return saveLayer(bounds.left, bounds.top, bounds.right,
                bounds.bottom, paint, saveFlags);
    }

    @Override
    public int saveLayer(RectF bounds, Paint paint) {
        return saveLayer(bounds, paint, ALL_SAVE_FLAG);
    }

    @Override
    public int saveLayer(float left, float top, float right, float bottom, Paint paint) {
        return saveLayer(left, top, right, bottom, paint, ALL_SAVE_FLAG);
    }

    @Override
    public int saveLayer(float left, float top, float right,
                         float bottom, Paint paint, int saveFlags) {
        // A null paint is sent as handle 0.
        return native_saveLayer(mNativePtr, left, top, right, bottom,
                paint != null ? paint.getNativeInstance() : 0, saveFlags);
    }

    @Override
    public int save() {
        // The no-argument save stores only the matrix and the clip: 0x01|0x02 = 0x03.
        return native_save(mNativePtr, MATRIX_SAVE_FLAG | CLIP_SAVE_FLAG);
    }

    @Override
    public int save(int saveFlags) {
        return native_save(mNativePtr, saveFlags);
    }

    @Override
    public void restore() {
        // restoreOver is false only when sCompatibilityRestore is true and there is no bitmap. A
        // raster canvas always restores with true, whatever the switch says.
        boolean restoreOver = !sCompatibilityRestore || !isHardwareAccelerated();
        native_restore(mNativePtr, restoreOver);
    }

    @Override
    public int getSaveCount() {
        return native_getSaveCount(mNativePtr);
    }

    @Override
    public void restoreToCount(int saveCount) {
        // Uses the same restoreOver rule as restore(), so the two restore paths behave alike.
        boolean restoreOver = !sCompatibilityRestore || !isHardwareAccelerated();
        native_restoreToCount(mNativePtr, saveCount, restoreOver);
    }

    @Override
    public void translate(float dx, float dy) {
        native_translate(mNativePtr, dx, dy);
    }

    @Override
    public void scale(float sx, float sy) {
        native_scale(mNativePtr, sx, sy);
    }

    @Override
    public final void scale(float sx, float sy, float px, float py) {
        // The calls are applied to points in reverse order, so the pivot stays fixed. With sx=2
        // and pivot (10,10), the point (15,10) goes to (5,0), then (10,0), then (20,10), while
        // (10,10) stays where it is.
        translate(px, py);
        scale(sx, sy);
        translate(-px, -py);
    }

    @Override
    public void rotate(float degrees) {
        native_rotate(mNativePtr, degrees);
    }

    @Override
    public final void rotate(float degrees, float px, float py) {
        // Rotates around (px,py) by moving the pivot to the origin, rotating, and moving it back.
        // With 90 degrees about (10,10), the point (20,10) maps to (10,20).
        translate(px, py);
        rotate(degrees);
        translate(-px, -py);
    }

    @Override
    public void skew(float sx, float sy) {
        native_skew(mNativePtr, sx, sy);
    }

    @Override
    public void concat(Matrix matrix) {
        // A null matrix leaves the current transform unchanged, whereas setMatrix(null) passes
        // handle 0.
        if (matrix != null) native_concat(mNativePtr, matrix.nativePtr);
    }

    @Override
    public void setMatrix(Matrix matrix) {
        // Null is sent as handle 0, unlike concat, which ignores null entirely.
        native_setMatrix(mNativePtr, matrix == null ? 0 : matrix.nativePtr);
    }

    @Override
    public boolean clipRect(float left, float top, float right,
                            float bottom, Region.Op op) {

        return native_clipRect(mNativePtr, left, top, right, bottom,
                op.nativeInt);
    }

    @Override
    public boolean clipRect(float left, float top, float right, float bottom) {

        // Every clip overload without an op uses INTERSECT, so repeated calls can only shrink the
        // clip.
        return native_clipRect(mNativePtr, left, top, right, bottom,
                Region.Op.INTERSECT.nativeInt);
    }

    @Override
    public boolean clipRect(RectF rect, Region.Op op) {
        return native_clipRect(mNativePtr, rect.left, rect.top,
                rect.right, rect.bottom, op.nativeInt);
    }

    @Override
    public boolean clipRect(RectF rect) {

        return native_clipRect(mNativePtr, rect.left, rect.top,
                rect.right, rect.bottom,
                Region.Op.INTERSECT.nativeInt);
    }

    @Override
    public boolean clipRect(int left, int top, int right, int bottom) {

        // The int coordinates are widened to float for the single native clip entry point.
        return native_clipRect(mNativePtr, left, top, right, bottom,
                Region.Op.INTERSECT.nativeInt);
    }

    @Override
    public boolean clipRect(Rect rect, Region.Op op) {
        return native_clipRect(mNativePtr, rect.left, rect.top,
                rect.right, rect.bottom, op.nativeInt);
    }

    @Override
    public boolean clipRect(Rect rect) {

        return native_clipRect(mNativePtr, rect.left, rect.top,
                rect.right, rect.bottom,
                Region.Op.INTERSECT.nativeInt);
    }

    @Override
    public boolean clipPath(Path path, Region.Op op) {
        // The path and the op must both be non-null, because both are dereferenced for their
        // native values.
        return native_clipPath(mNativePtr, path.getNativeInstance(), op.nativeInt);
    }

    @Override
    public boolean clipPath(Path path) {
        return clipPath(path, Region.Op.INTERSECT);
    }

    @Override
    public boolean clipRegion(Region region) {
        return clipRegion(region, Region.Op.INTERSECT);
    }

    @Override
    public boolean clipRegion(Region region, Region.Op op) {
        return native_clipRegion(mNativePtr, region.getNativeInstance(),
                op.nativeInt);
    }

    @Override
    public DrawFilter getDrawFilter() {
        return drawFilter;
    }

    @Override
    public void setDrawFilter(DrawFilter drawFilter) {
        // The Java object is stored so that getDrawFilter can return it. A null filter is sent as
        // handle 0.
        long nativeFilter = 0;
        if (drawFilter != null) {
            nativeFilter = drawFilter.nativePtr;
        }
        this.drawFilter = drawFilter;
        nativeSetDrawFilter(mNativePtr, nativeFilter);
    }

    @Override
    public boolean getClipBounds(Rect bounds) {
        return native_getClipBounds(mNativePtr, bounds);
    }

    @Override
    public final Rect getClipBounds() {
        // Allocates a new Rect on each call and ignores the boolean result, so an empty clip
        // yields whatever the native code wrote into the fresh Rect.
        Rect r = new Rect();
        getClipBounds(r);
        return r;
    }

    private static native void nDrawPatch(long nativeObject, Bitmap bitmap,
                                          long chunkObject, float left, float top, float right, float bottom,
                                          long paintObject);

    @Override
    public void drawColor(int color) {
        // The one-argument form blends with SRC_OVER.
        native_drawColor(mNativePtr, color, PorterDuff.Mode.SRC_OVER.nativeInt);
    }

    @Override
    public void drawColor(int color, PorterDuff.Mode mode) {
        native_drawColor(mNativePtr, color, mode.nativeInt);
    }

    @Override
    public void drawRGB(int r, int g, int b) {
        // Color.rgb sets alpha to 255. For example, (255,0,0) becomes 0xFFFF0000.
        drawColor(Color.rgb(r, g, b));
    }

    @Override
    public void drawARGB(int a, int r, int g, int b) {
        // Packs the four channels with Color.argb. For example, (128,0,0,255) becomes 0x800000FF.
        drawColor(Color.argb(a, r, g, b));
    }

    @Override
    public void drawPaint(Paint paint) {
        native_drawPaint(mNativePtr, paint.getNativeInstance());
    }

    @Override
    public void drawPoint(float x, float y, Paint paint) {
        native_drawPoint(mNativePtr, x, y, paint.getNativeInstance());
    }

    @Override
    public void drawPoints(float[] pts, Paint paint) {
        // Passes the whole array, with count equal to pts.length floats rather than a number of
        // points.
        drawPoints(pts, 0, pts.length, paint);
    }

    @Override
    public void drawPoints(float[] pts, int offset, int count,
                           Paint paint) {
        native_drawPoints(mNativePtr, pts, offset, count, paint.getNativeInstance());
    }

    @Override
    public void drawLine(float startX, float startY, float stopX,
                         float stopY, Paint paint) {
        native_drawLine(mNativePtr, startX, startY, stopX, stopY,
                paint.getNativeInstance());
    }

    @Override
    public void drawLines(float[] pts, Paint paint) {
        // As with drawPoints, count is the full float length of the array.
        drawLines(pts, 0, pts.length, paint);
    }

    @Override
    public void drawLines(float[] pts, int offset, int count,
                          Paint paint) {
        native_drawLines(mNativePtr, pts, offset, count, paint.getNativeInstance());
    }

    @Override
    public void drawRect(Rect rect, Paint paint) {
        // The int rectangle is widened to float and routed through the float overload.
        drawRect(rect.left, rect.top, rect.right, rect.bottom, paint);
    }

    @Override
    public void drawRect(RectF rect, Paint paint) {
        native_drawRect(mNativePtr, rect.left, rect.top,
                rect.right, rect.bottom, paint.getNativeInstance());
    }

    @Override
    public void drawRect(float left, float top, float right,
                         float bottom, Paint paint) {
        native_drawRect(mNativePtr, left, top, right, bottom,
                paint.getNativeInstance());
    }

    @Override
    public void drawOval(float left, float top, float right, float bottom,
                         Paint paint) {
        native_drawOval(mNativePtr, left, top, right, bottom,
                paint.getNativeInstance());
    }

    @Override
    public void drawOval(RectF oval, Paint paint) {
        // Throws explicitly before any field access, so a null oval never reaches native code.
        if (oval == null) {
            throw new NullPointerException();
        }
        drawOval(oval.left, oval.top, oval.right, oval.bottom, paint);
    }

    @Override
    public void drawCircle(float cx, float cy, float radius, Paint paint) {
        native_drawCircle(mNativePtr, cx, cy, radius, paint.getNativeInstance());
    }

    @Override
    public void drawArc(RectF oval, float startAngle, float sweepAngle,
                        boolean useCenter, Paint paint) {
        // Unpacks the oval's bounds into the float overload. A null oval fails on field access.
        drawArc(oval.left, oval.top, oval.right, oval.bottom,
                startAngle, sweepAngle, useCenter, paint);
    }

    @Override
    public void drawArc(float left, float top, float right, float bottom,
                        float startAngle, float sweepAngle, boolean useCenter,
                        Paint paint) {
        native_drawArc(mNativePtr, left, top, right, bottom,
                startAngle, sweepAngle, useCenter, paint.getNativeInstance());
    }

    @Override
    public void drawRoundRect(RectF rect, float rx, float ry, Paint paint) {
        drawRoundRect(rect.left, rect.top, rect.right, rect.bottom, rx, ry,
                paint);
    }

    @Override
    public void drawRoundRect(float left, float top, float right,
                              float bottom, float rx, float ry, Paint paint) {
        native_drawRoundRect(mNativePtr, left, top, right, bottom, rx, ry, paint.getNativeInstance());
    }

    @Override
    public void drawPath(Path path, Paint paint) {
        // A path flagged as rectangular is drawn from its cached region as a set of rectangles. If
        // that region is null, nothing is drawn. Any other path goes through the general native
        // path draw.
        if (path.isRectPath) {
            Region rectRegion = path.rectRegion;
            if (null != rectRegion) {
                nDrawRects(mNativePtr, rectRegion.nativePtr, paint.getNativeInstance());
            }
        } else {
            native_drawPath(mNativePtr, path.getNativeInstance(), paint.getNativeInstance());
        }
    }

    private static native void nDrawRects(long canvasHandle, long rectHandle, long nativePaint);

    @Override
    public void drawBitmap(BitmapEx bitmap, float left, float top, Paint paint) {
        // Passes three densities: the canvas density (bitmapDensity), screenDensity and the
        // bitmap's own density. Native code can use them to scale the image.
        checkBitmap(bitmap);
        native_drawBitmap(mNativePtr, bitmap, left, top, paint != null ? paint.getNativeInstance() :
                0, bitmapDensity, screenDensity, bitmap.getDensity());
    }

    @Override
    public void drawBitmap(BitmapEx bitmap, Rect src, Rect dst, Paint paint) {
        // dst is required, while a null src selects the whole bitmap. For example, a 100x50 bitmap
        // gives the source rectangle (0,0,100,50).
        if (dst == null) {
            throw new NullPointerException();
        }
        checkBitmap(bitmap);
        long nativePaint = paint == null ? 0 : paint.getNativeInstance();

        int left, top, right, bottom;
        if (src == null) {
            left = top = 0;
            right = bitmap.getWidth();
            bottom = bitmap.getHeight();
        } else {
            left = src.left;
            right = src.right;
            top = src.top;
            bottom = src.bottom;
        }
        native_drawBitmap(mNativePtr, bitmap, left, top, right, bottom,
                dst.left, dst.top, dst.right, dst.bottom, nativePaint, screenDensity, bitmap.getDensity());

    }

    @Override
    public void drawBitmap(BitmapEx bitmap, Matrix matrix, Paint paint) {
        // Unlike the other bitmap draws, this path runs no checkBitmap. The matrix must be
        // non-null because its native instance is read directly. A null paint is sent as 0.
        nativeDrawBitmapMatrix(mNativePtr, bitmap, matrix.getNativeInstance(),
                paint != null ? paint.getNativeInstance() : 0);
    }

    public void drawBitmap(Bitmap bitmap, Rect src, RectF dst, Paint paint) {
        // Overload for platform Bitmap objects: it uses the Bitmap checkBitmap and the Bitmap
        // native entry point, with float destination coordinates.
        if (dst == null) {
            throw new NullPointerException();
        }
        checkBitmap(bitmap);
        long nativePaint = paint == null ? 0 : paint.getNativeInstance();

        final float left, top, right, bottom;
        if (src == null) {
            left = top = 0;
            right = bitmap.getWidth();
            bottom = bitmap.getHeight();
        } else {
            left = src.left;
            right = src.right;
            top = src.top;
            bottom = src.bottom;
        }
        native_drawBitmap(mNativePtr, bitmap, left, top, right, bottom,
                dst.left, dst.top, dst.right, dst.bottom, nativePaint, screenDensity, bitmap.getDensity());
    }

    @Override
    public void drawBitmap(BitmapEx bitmap, Rect src, RectF dst, Paint paint) {
        // The same logic as the Bitmap overload, applied to BitmapEx.
        if (dst == null) {
            throw new NullPointerException();
        }
        checkBitmap(bitmap);
        long nativePaint = paint == null ? 0 : paint.getNativeInstance();

        final float left, top, right, bottom;
        if (src == null) {
            left = top = 0;
            right = bitmap.getWidth();
            bottom = bitmap.getHeight();
        } else {
            left = src.left;
            right = src.right;
            top = src.top;
            bottom = src.bottom;
        }
        native_drawBitmap(mNativePtr, bitmap, left, top, right, bottom,
                dst.left, dst.top, dst.right, dst.bottom, nativePaint, screenDensity, bitmap.getDensity());
    }

    @Override
    public void drawBitmapMesh(BitmapEx bitmap, int meshWidth, int meshHeight,
                               float[] verts, int vertOffset, int[] colors, int colorOffset, Paint paint) {
        // The bitwise OR is negative if any of the four values is negative, so one comparison
        // rejects them all.
        if ((meshWidth | meshHeight | vertOffset | colorOffset) < 0) {
            throw new ArrayIndexOutOfBoundsException();
        }
        // A zero-sized mesh returns before the array checks, so no lengths are validated in that
        // case.
        if (meshWidth == 0 || meshHeight == 0) {
            return;
        }
        // The grid has (w+1)*(h+1) vertices. For example, w=2 and h=3 give 12 vertices, which need
        // 24 floats from vertOffset and 12 colors from colorOffset.
        int count = (meshWidth + 1) * (meshHeight + 1);
        // we mul by 2 since we need two floats per vertex
        checkRange(verts.length, vertOffset, count * 2);
        if (colors != null) {
            // no mul by 2, since we need only 1 color per vertex
            checkRange(colors.length, colorOffset, count);
        }
        nativeDrawBitmapMesh(mNativePtr, bitmap, meshWidth, meshHeight,
                verts, vertOffset, colors, colorOffset,
                paint != null ? paint.getNativeInstance() : 0);
    }

    private static native void nativeDrawVertices(long nativeCanvas, int mode, int vertexCount,
                                                  float[] verts, int vertOffset, float[] texs, int texOffset, int[] colors, int colorOffset,
                                                  short[] indices, int indexOffset, int indexCount, long nativePaint);

    private static native void nativeDrawBitmapMatrix(long nCanvas, BitmapEx bitmap,
                                                      long nMatrix, long nPaint);

    private static native void nativeDrawBitmapMesh(long nCanvas, BitmapEx bitmap,
                                                    int meshWidth, int meshHeight, float[] verts, int vertOffset,
                                                    int[] colors, int colorOffset, long nPaint);

    private native void native_drawBitmap(long nativeCanvas, BitmapEx bitmap,
                                          float left, float top, long nativePaint, int canvasDensity,
                                          int screenDensity, int bitmapDensity);

    private native void native_drawBitmap(long nativeCanvas, BitmapEx bitmap,
                                          float srcLeft, float srcTop, float srcRight, float srcBottom,
                                          float dstLeft, float dstTop, float dstRight, float dstBottom,
                                          long nativePaint, int screenDensity, int bitmapDensity);

    private native void native_drawBitmap(long nativeCanvas, Bitmap bitmap,
                                          float srcLeft, float srcTop, float srcRight, float srcBottom, float dstLeft,
                                          float dstTop, float dstRight, float dstBottom, long nativePaint,
                                          int screenDensity, int bitmapDensity);

    // A canvas without a backing bitmap records into a display list.
    public boolean isHardwareAccelerated() {
        return bitmap == null;
    }

    public boolean isOpaque() {
        // Always reports non-opaque, whatever the backing bitmap is.
        return false;
    }

    public void drawRoundRect(CanvasProperty<Float> left,
                              CanvasProperty<Float> top,
                              CanvasProperty<Float> right,
                              CanvasProperty<Float> bottom,
                              CanvasProperty<Float> rx,
                              CanvasProperty<Float> ry,
                              CanvasProperty<Paint> paint) {

        // Property-driven shapes are only recorded when there is no bitmap. On a raster canvas the
        // call does nothing.
        if (isHardwareAccelerated()) {
            nDrawRoundRect(mNativePtr, left.getNativeInstance(), top.getNativeInstance(),
                    right.getNativeInstance(), bottom.getNativeInstance(), rx.getNativeInstance(),
                    ry.getNativeInstance(), paint.getNativeInstance());
        }
    }

    public void setReorderBarriers(boolean enabled) {
        // Only sets the flag. The barriers are emitted later, by drawNode.
        reorderBarriers = enabled;
    }

    public void drawNode(RenderNode node) {
        drawNode(node, null);
    }

    public void drawNode(RenderNode node, Paint paint) {
        try {
            if (paint != null) {
                // A non-null paint forces the node's layer type to 2 before attaching the paint. A
                // null paint leaves the node's layer settings alone.
                if (node.getLayerType() != 2) {
                    node.setLayerType(2);
                }
                node.setLayerPaint(paint);
            }
            if (reorderBarriers) {
                insertReorderBarrier();
            }
            // An invalid node is skipped, but the barriers around it are still emitted.
            if (node.isValid()) {
                nDrawRenderNode(mNativePtr, node.getNativeInstance());
            }
        } finally {
            // Runs in finally so that a failed draw still restores in-order mode after the reorder
            // barrier.
            if (reorderBarriers) {
                insertInorderBarrier();
            }
        }
    }

    public void drawCircle(CanvasProperty<Float> cx,
                           CanvasProperty<Float> cy,
                           CanvasProperty<Float> radius,
                           CanvasProperty<Paint> paint) {
        // Like the round-rect variant, this is recorded only on a display-list canvas.
        if (isHardwareAccelerated()) {
            nDrawCircle(mNativePtr, cx.getNativeInstance(), cy.getNativeInstance(),
                    radius.getNativeInstance(), paint.getNativeInstance());
        }
    }

    public void drawMGroupLayer(MGroup groupLayer, int width, int height, Paint paint) {
        // Records the group layer only when there is no bitmap. A null paint is sent as 0.
        if (isHardwareAccelerated()) {
            long nativePaint = paint == null ? 0 : paint.getNativeInstance();
            nDrawGroupLayer(mNativePtr, groupLayer, width, height, nativePaint);
        }
    }

    public void drawMGroupLayerMesh(MGroup groupLayer, int width, int height, int meshWidth,
                                    int meshHeight, float[] verts, int vertOffset, int[] colors, int colorOffset, Paint paint) {
        // Validated the same way as drawBitmapMesh: negative inputs throw, a zero-sized mesh
        // returns early, and the vertex arrays must hold (w+1)*(h+1) entries. Unlike
        // drawMGroupLayer, this path has no hardware-acceleration check.
        if ((meshWidth | meshHeight | vertOffset | colorOffset) < 0) {
            throw new ArrayIndexOutOfBoundsException();
        }
        if (meshWidth == 0 || meshHeight == 0) {
            return;
        }
        int count = (meshWidth + 1) * (meshHeight + 1);
        // we mul by 2 since we need two floats per vertex
        checkRange(verts.length, vertOffset, count * 2);
        if (colors != null) {
            // no mul by 2, since we need only 1 color per vertex
            checkRange(colors.length, colorOffset, count);
        }
        nDrawGroupLayerMesh(mNativePtr, groupLayer, width, height, meshWidth, meshHeight,
                verts, vertOffset, colors, colorOffset, paint != null ? paint.getNativeInstance() : 0);
    }

    public boolean isRecordingFor(Object o) {
        // Compares by identity. After recycle sets renderNode to null, isRecordingFor(null)
        // returns true.
        return o == renderNode;
    }

    public void callDrawGLFunction2(long drawGLFunctionPtr) {
        // Hands the functor pointer straight to native code, without any check on the Java side.
        nCallDrawGLFunction(mNativePtr, drawGLFunctionPtr);
    }

    public static boolean isAvailable() {
        return nativeAvailable;
    }

    public static void nativeInit() {
        // Must run before isAvailable can report true. It probes native support once and caches
        // the result in a static field shared by all canvases.
        nativeAvailable = nIsAvailable();
    }

    private static native boolean nIsAvailable();

    private static native long nCreateDisplayListCanvas();

    private static native int nGetMaximumTextureWidth();

    private static native int nGetMaximumTextureHeight();

    private static native void nSetViewport(long renderer, int width, int height);

    private static native void nSetHighContrastText(long renderer, boolean highContrastText);

    private static native void nInsertReorderBarrier(long renderer, boolean enable);

    public static native long nFinishRecording(long renderer);

    private static native void nDrawRenderNode(long renderer, long renderNode);

    private static native void nDrawCircle(long renderer, long propCx, long propCy,
                                           long propRadius, long propPaint);

    private static native void nDrawRoundRect(long renderer, long propLeft, long propTop,
                                              long propRight, long propBottom, long propRx, long propRy,
                                              long propPaint);

    private static native void nDrawGroupLayer(long renderer, Object groupLayer, int width, int height, long paint);
    private static native void nDrawGroupLayerMesh(long renderer, Object groupLayer, int width,
                                                   int height, int meshWidth, int meshHeight, float[] verts,
                                                   int vertOffset, int[] colors, int colorOffset, long paint);


    private static native void nPrepare(long renderer);

    private static native void nPrepareDirty(long renderer, int left, int top, int right, int bottom);

    private static native void nFinish(long renderer);

    private static native void nCallDrawGLFunction(long renderer, long functor);

    public void setScreenDensity(int screenDensity) {
        // Affects only later bitmap draws, which read this field at call time.
        this.screenDensity = screenDensity;
    }

    public static native void freeCaches();

    private static native long initRaster(BitmapEx bitmap);

    public static void destroy(long nNativeCanvas) {
        // Static, so NativeHolder can free a handle without holding the canvas itself.
        finalizer(nNativeCanvas);
    }

    private static native void finalizer(long nNativeCanvas);

    public void setBitmap(BitmapEx bitmap) {
        // Only swaps the Java field. The native raster target, width, height and bitmapDensity
        // stay as they were, but isHardwareAccelerated changes with the nullness of the new value.
        this.bitmap = bitmap;
    }

    private native static boolean native_isOpaque(long canvasHandle);

    private native static int native_getWidth(long canvasHandle);

    private native static int native_getHeight(long canvasHandle);

    private native static int native_getSaveCount(long canvasHandle);

    private static native void native_setMatrix(long nativeCanvas, long nativeMatrix);

    private native static boolean native_clipRect(long nativeCanvas, float left, float top,
                                                  float right, float bottom, int regionOp);

    private native static boolean native_clipPath(long nativeCanvas, long nativePath,
                                                  int regionOp);

    private native static boolean native_clipRegion(long nativeCanvas, long nativeRegion,
                                                    int regionOp);

    private native static boolean native_getClipBounds(long nativeCanvas, Rect bounds);

    private native static boolean native_quickReject(long nativeCanvas, float left, float top,
                                                     float right, float bottom);

    private native static boolean native_quickReject(long nativeCanvas, long nativePath);

    private native static void native_concat(long nativeCanvas, long nativeMatrix);

    private native static int native_save(long nativeCanvas, int saveFlags);

    private native static int native_saveLayer(long nativeCanvas, float l, float t,
                                               float r, float b, long nativePaint,
                                               int layerFlags);

    private native static int native_saveLayerAlpha(long nativeCanvas, float l, float t,
                                                    float r, float b, int alpha,
                                                    int layerFlags);

    private native static void native_getCTM(long nativeCanvas, long nativeMatrix);

    private native static void native_restore(long canvasHandle, boolean restoreOver);

    private native static void native_restoreToCount(long canvasHandle, int saveCount,
                                                     boolean restoreOver);

    private native static void native_translate(long canvasHandle, float dx, float dy);

    private native static void native_scale(long canvasHandle, float sx, float sy);

    private native static void native_rotate(long canvasHandle, float degrees);

    private native static void native_skew(long canvasHandle, float sx, float sy);

    private native static void native_drawColor(long nativeCanvas, int color, int mode);

    private native static void native_drawPaint(long nativeCanvas, long paint);

    private native static void native_drawLine(long nativeCanvas, float startX,
                                               float startY, float stopX, float stopY, long nativePaint);

    private native static void native_drawRect(long nativeCanvas, float left, float top,
                                               float right, float bottom, long nativePaint);

    private native static void native_drawOval(long nativeCanvas, float left, float top,
                                               float right, float bottom, long nativePaint);

    private native static void native_drawCircle(long nativeCanvas, float cx, float cy,
                                                 float radius, long nativePaint);

    private native static void native_drawArc(long nativeCanvas, float left, float top,
                                              float right, float bottom, float startAngle, float sweep, boolean useCenter,
                                              long nativePaint);

    private native static void native_drawRoundRect(long nativeCanvas, float left, float top,
                                                    float right, float bottom, float rx, float ry,
                                                    long nativePaint);

    private native static void native_drawPath(long nativeCanvas, long nativePath,
                                               long nativePaint);

    private native static void native_drawPoint(long canvasHandle, float x, float y,
                                                long paintHandle);

    private native static void native_drawPoints(long canvasHandle, float[] pts, int offset,
                                                 int count, long paintHandle);

    private static native void native_drawLines(long nativeCanvas, float[] pts,
                                                int offset, int count, long nativePaint);

    private native static void nativeSetDrawFilter(long nativeCanvas, long nativeFilter);

    private native static void native_drawText(long nativeCanvas, String text,
                                               int start, int end, float x, float y, int flags,
                                               long nativePaint, long nativeTypeface);

    private native static void native_drawText(long nativeCanvas, char[] text,
                                               int index, int count, float x, float y, int flags,
                                               long nativePaint, long nativeTypeface);

    private native static void native_drawTextOnPath(long nativeCanvas,
                                                     char[] text, int index, int count, long nativePath, float hOffset,
                                                     float vOffset, int bidiFlags, long nativePaint, long nativeTypeface);

    private native static void native_drawTextOnPath(long nativeCanvas,
                                                     String text, long nativePath, float hOffset,
                                                     float vOffset, int flags, long nativePaint, long nativeTypeface);

    private native static void native_drawTextRun(long nativeCanvas, char[] text,
                                                  int index, int count, int contextIndex, int contextCount,
                                                  float x, float y, boolean isRtl, long nativePaint, long nativeTypeface);

    private native static void native_drawTextRun(long nativeCanvas, String text,
                                                  int start, int end, int contextStart, int contextEnd,
                                                  float x, float y, boolean isRtl, long nativePaint, long nativeTypeface);

    /**
     * Owns one native canvas handle and frees it at most once. release() calls it explicitly, and
     * finalization acts as a fallback.
     */
    public static final class NativeHolder {
        private long nativePtr;

        public NativeHolder(long ptr) {
            nativePtr = ptr;
        }

        public void dispose() {
            // Zeroing after destroy makes repeated calls, including the one from finalize, do
            // nothing.
            if (nativePtr != 0) {
                destroy(nativePtr);
                nativePtr = 0;
            }
        }

        @Override
        public void finalize() throws Throwable {
            // super.finalize runs in finally, so an exception from dispose does not skip it.
            try {
                dispose();
            } finally {
                super.finalize();
            }
        }
    }

    /**
     * The nativeInt codes 0, 1 and 2 identify each mode to native code.
     */
    public enum VertexMode {
        TRIANGLES(0),
        TRIANGLE_STRIP(1),
        TRIANGLE_FAN(2);
        public final int nativeInt;

        VertexMode(int i) {
            this.nativeInt = i;
        }
    }

    /**
     * The nativeInt codes are 0 for BW and 1 for AA.
     */
    public enum EdgeType {
        BW(0),
        AA(1);

        public final int nativeInt;

        EdgeType(int i) {
            this.nativeInt = i;
        }
    }
}
