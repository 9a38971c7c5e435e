package com.alvaza.models;

import android.graphics.RectF;

/**
 * An image over the exported video: placed by gravity and offsets, or in a rectangle given in
 * fractions of the output (see the show modes).
 */
public class Watermark {
    /** The rectangle's left/top place the image in the free space; right/bottom scale it. */
    public static final int MODE_DEFAULT = 0;
    /** The image fills the rectangle. */
    public static final int MODE_CUSTOM_RECT_NONE = 1;
    /** The image fills the rectangle, keeping its aspect ratio and expanding over it. */
    public static final int MODE_CUSTOM_RECT_EXPANDING = 2;

    private final String path;
    private RectF showRect;
    private int showMode = MODE_DEFAULT;
    private boolean useLayoutRect;
    private boolean gravityMode;
    private int gravity;
    private int xAdj, yAdj;
    private float startTime, endTime;

    public Watermark(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setShowRect(RectF rect) {
        showRect = rect;
        gravityMode = false;
    }

    public RectF getShowRect() {
        return showRect;
    }

    public void setShowMode(int showMode) {
        this.showMode = showMode;
    }

    public int getShowMode() {
        return showMode;
    }

    public void setUseLayoutRect(boolean useLayoutRect) {
        this.useLayoutRect = useLayoutRect;
    }

    public boolean isUseLayoutRect() {
        return useLayoutRect;
    }

    /**
     * Places the image by an android.view.Gravity value (with setXAdj/setYAdj offsets).
     */
    public void setGravity(int gravity) {
        this.gravity = gravity;
        gravityMode = true;
    }

    public int getGravity() {
        return gravity;
    }

    public boolean isGravityMode() {
        return gravityMode;
    }

    public void setXAdj(int xAdj) {
        this.xAdj = xAdj;
    }

    public int getXAdj() {
        return xAdj;
    }

    public void setYAdj(int yAdj) {
        this.yAdj = yAdj;
    }

    public int getYAdj() {
        return yAdj;
    }

    /**
     * @param startTime seconds
     */
    public void setStartTime(float startTime) {
        this.startTime = startTime;
    }

    public float getStartTime() {
        return startTime;
    }

    /**
     * @param endTime seconds; 0 = to the end
     */
    public void setEndTime(float endTime) {
        this.endTime = endTime;
    }

    public float getEndTime() {
        return endTime;
    }
}
