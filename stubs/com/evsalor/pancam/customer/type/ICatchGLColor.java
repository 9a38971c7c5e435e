/*
 * Stands in for the iCatch camera SDK (closed, native) class ICatchGLColor: a colour for the SDK's renderer.
 */
package com.evsalor.pancam.customer.type;

public class ICatchGLColor {
    public static final ICatchGLColor BLACK = new ICatchGLColor(0, 0, 0, 1);

    private final float red;
    private final float green;
    private final float blue;
    private final float alpha;

    public ICatchGLColor(float red, float green, float blue, float alpha) {
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.alpha = alpha;
    }
}
