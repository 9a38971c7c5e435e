/*
 * Stands in for the iCatch camera SDK (closed, native) class ICatchGLDisplayPPI: the screen density for the SDK's renderer.
 */
package com.evsalor.pancam.customer.type;

public class ICatchGLDisplayPPI {
    private final float xdpi;
    private final float ydpi;

    public ICatchGLDisplayPPI(float xdpi, float ydpi) {
        this.xdpi = xdpi;
        this.ydpi = ydpi;
    }
}
