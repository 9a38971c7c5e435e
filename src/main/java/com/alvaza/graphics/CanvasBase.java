/*
 * Declares the drawing surface the editor draws through. It covers size queries, a save/restore
 * stack with layer variants, matrix transforms, clipping, a draw filter, and primitive, path and
 * bitmap draws. Its parameters use this package's Paint, Matrix, Path, Region, DrawFilter and
 * BitmapEx, each backed by a native handle, in place of the platform's graphics types. Rectangles
 * stay as android.graphics.Rect and RectF.
 */
package com.alvaza.graphics;

import android.graphics.Rect;
import android.graphics.RectF;

/**
 * The drawing calls of the editor's canvas (Canvas draws through the engine).
 */
public interface CanvasBase {
    int getHeight();

    int getWidth();

    /**
     * The four forms give the layer's bounds either as four floats or as a RectF, each with or
     * without save flags.
     */
    int saveLayerAlpha(float left, float top, float right, float bottom, int alpha);

    int saveLayerAlpha(RectF bounds, int alpha);

    int saveLayerAlpha(RectF bounds, int alpha, int saveFlags);

    int saveLayerAlpha(float left, float top, float right, float bottom, int alpha, int saveFlags);

    /**
     * Takes this package's Paint in place of an alpha value, in the same four bounds-and-flags
     * forms.
     */
    int saveLayer(RectF bounds, Paint paint, int saveFlags);

    int saveLayer(RectF bounds, Paint paint);

    int saveLayer(float left, float top, float right, float bottom, Paint paint);

    int saveLayer(float left, float top, float right, float bottom, Paint paint, int saveFlags);

    int save();

    int save(int saveFlags);

    void restore();

    int getSaveCount();

    /**
     * Takes a count of the same int kind that getSaveCount, save and the saveLayer forms return.
     */
    void restoreToCount(int saveCount);

    void translate(float dx, float dy);

    void scale(float sx, float sy);

    void scale(float sx, float sy, float px, float py);

    void rotate(float degrees);

    void rotate(float degrees, float px, float py);

    void skew(float sx, float sy);

    void concat(Matrix matrix);

    void setMatrix(Matrix matrix);

    /**
     * Each clip shape has a form with a Region.Op and a form without one. The int Rect and float
     * RectF forms clip rectangles, while Path and Region clips take this package's native-backed
     * shapes.
     */
    boolean clipRect(float left, float top, float right, float bottom, Region.Op op);

    boolean clipRect(float left, float top, float right, float bottom);

    boolean clipRect(RectF rect, Region.Op op);

    boolean clipRect(RectF rect);

    boolean clipRect(int left, int top, int right, int bottom);

    boolean clipRect(Rect rect, Region.Op op);

    boolean clipRect(Rect rect);

    boolean clipPath(Path path, Region.Op op);

    boolean clipPath(Path path);

    boolean clipRegion(Region region);

    boolean clipRegion(Region region, Region.Op op);

    DrawFilter getDrawFilter();

    void setDrawFilter(DrawFilter drawFilter);

    boolean getClipBounds(Rect bounds);

    Rect getClipBounds();

    void drawColor(int color);

    /**
     * PorterDuff.Mode is this package's enum, and SRC_OVER is its only value, so this form can
     * only ask for that blend.
     */
    void drawColor(int color, PorterDuff.Mode mode);

    void drawRGB(int r, int g, int b);

    void drawARGB(int a, int r, int g, int b);

    void drawPaint(Paint paint);

    void drawPoint(float x, float y, Paint paint);

    void drawPoints(float[] pts, Paint paint);

    /**
     * offset and count select a span of pts in place of the whole array.
     */
    void drawPoints(float[] pts, int offset, int count, Paint paint);

    void drawLine(float startX, float startY, float stopX, float stopY, Paint paint);

    void drawLines(float[] pts, Paint paint);

    void drawLines(float[] pts, int offset, int count, Paint paint);

    void drawRect(Rect rect, Paint paint);

    void drawRect(RectF rect, Paint paint);

    void drawRect(float left, float top, float right, float bottom, Paint paint);

    void drawOval(float left, float top, float right, float bottom, Paint paint);

    void drawOval(RectF oval, Paint paint);

    void drawCircle(float cx, float cy, float radius, Paint paint);

    void drawArc(RectF oval, float startAngle, float sweepAngle, boolean useCenter, Paint paint);

    void drawArc(float left, float top, float right, float bottom, float startAngle, float sweepAngle, boolean useCenter, Paint paint);

    void drawRoundRect(RectF rect, float rx, float ry, Paint paint);

    void drawRoundRect(float left, float top, float right, float bottom, float rx, float ry, Paint paint);

    void drawPath(Path path, Paint paint);

    /**
     * Bitmaps come as BitmapEx, whose constructor is private. An Android Bitmap must therefore
     * first be copied through BitmapEx.createBitmap or decoded by BitmapExFactory.
     */
    void drawBitmap(BitmapEx bitmap, float left, float top, Paint paint);

    void drawBitmap(BitmapEx bitmap, Rect src, Rect dst, Paint paint);

    void drawBitmap(BitmapEx bitmap, Matrix matrix, Paint paint);

    void drawBitmap(BitmapEx bitmap, Rect src, RectF dst, Paint paint);

    void drawBitmapMesh(BitmapEx bitmap, int meshWidth, int meshHeight, float[] verts, int vertOffset, int[] colors, int colorOffset, Paint paint);

}
