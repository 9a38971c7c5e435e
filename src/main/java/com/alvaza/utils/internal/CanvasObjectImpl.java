package com.alvaza.utils.internal;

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
}
