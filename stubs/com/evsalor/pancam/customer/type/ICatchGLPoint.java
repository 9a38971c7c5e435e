/*
 * Stands in for the iCatch camera SDK (closed, native) class ICatchGLPoint: a point on the SDK's panorama view.
 */
package com.evsalor.pancam.customer.type;

public class ICatchGLPoint {
    private final float x;
    private final float y;

    public ICatchGLPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
