/*
 * Wraps an engine render node by its native handle and records drawing into it. start obtains a
 * Canvas tied to the node, sets its viewport and opens drawing. end closes drawing, takes the
 * finished display list, hands it to the node and recycles the canvas, so each start pairs with
 * one end on the same canvas. destroy frees the native node once and zeroes the handle.
 */
package com.alvaza.graphics;

/**
 * A display list the engine replays: start() gives a canvas that records, end() hands the record
 * to the node.
 */
public class RenderNode {
    private long nativeRenderNode;
    private int layerType;

    private RenderNode(long nativeRenderNode) {
        this.nativeRenderNode = nativeRenderNode;
    }

    public static RenderNode createRootNode() {
        return new RenderNode(nCreate());
    }

    public Canvas start(int width, int height) {
        Canvas canvas = Canvas.obtain(this);
        canvas.setViewport(width, height);
        canvas.onPreDraw(null);
        return canvas;
    }

    public void end(Canvas canvas) {
        canvas.onPostDraw();
        long displayList = canvas.finishRecording();
        nSetDisplayList(nativeRenderNode, displayList);
        // Recycled only after its recording has been handed to the node. The canvas must not be
        // used after end.
        canvas.recycle();
    }

    public boolean isValid() {
        // The handle is checked first, so a destroyed node with handle 0 never reaches native
        // code.
        return nativeRenderNode != 0 && nIsValid(nativeRenderNode);
    }

    public long getNativeInstance() {
        return nativeRenderNode;
    }

    public void setLayerType(int layerType) {
        this.layerType = layerType;
        nSetLayerType(nativeRenderNode, layerType);
    }

    public int getLayerType() {
        return layerType;
    }

    public void setLayerPaint(Paint paint) {
        nSetLayerPaint(nativeRenderNode, paint != null ? paint.getNativeInstance() : 0);
    }

    public void destroy() {
        if (nativeRenderNode != 0) {
            nDestroyRenderNode(nativeRenderNode);
            nativeRenderNode = 0;
        }
    }

    private static native long nCreate();

    private static native void nDestroyRenderNode(long renderNode);

    private static native void nSetDisplayList(long renderNode, long newData);

    private static native boolean nIsValid(long renderNode);

    private static native void nSetLayerType(long renderNode, int layerType);

    private static native void nSetLayerPaint(long renderNode, long paint);
}
