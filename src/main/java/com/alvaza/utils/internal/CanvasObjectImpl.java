/*
 * Adapts the current frame's canvas to the CanvasObject a custom draw receives. setCanvas swaps in
 * the next frame's canvas. While the canvas is null, the width and height read as 0 and drawBitmap
 * does nothing.
 */
package com.alvaza.utils.internal;

import android.graphics.Bitmap;
import android.graphics.RectF;

import com.alvaza.graphics.Canvas;
import com.alvaza.models.CanvasObject;

/**
 * The canvas object a custom draw paints on: the canvas of the frame being drawn.
 */
class CanvasObjectImpl extends CanvasObject {
    private Canvas canvas;

    CanvasObjectImpl(Canvas canvas) {
        this.canvas = canvas;
    }

    void setCanvas(Canvas canvas) {
        this.canvas = canvas;
    }

    @Override
    public int getWidth() {
        return canvas == null ? 0 : canvas.getWidth();
    }

    @Override
    public int getHeight() {
        return canvas == null ? 0 : canvas.getHeight();
    }

    @Override
    public void drawBitmap(Bitmap bitmap, RectF dst) {
        if (canvas != null) {
            canvas.drawBitmap(bitmap, null, dst, null);
        }
    }
}
