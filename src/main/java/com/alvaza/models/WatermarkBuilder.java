/*
 * Collects where and when a watermark appears: a view and a path fixed at construction, a
 * placement, and a start/end time. Placement is either a show rect or a gravity with x/y
 * adjustments. setShowRect and setGravity each flip gravityMode, so whichever was called last
 * decides which set of values applies. Setters return this so calls chain.
 */
package com.alvaza.models;

import android.graphics.RectF;
import android.view.View;

/**
 * A watermark drawn from a view: the view is saved as an image at the path when the export starts.
 */
public class WatermarkBuilder {
    private final View view;
    private final String path;
    private RectF showRect;
    /**
     * False until setGravity is called, so a new builder is placed by showRect, which stays null
     * until setShowRect is called.
     */
    private boolean gravityMode;
    private int gravity, xAdj, yAdj;
    private float startTime, endTime;

    public WatermarkBuilder(View view, String path) {
        this.view = view;
        this.path = path;
    }

    public View getView() {
        return view;
    }

    public String getPath() {
        return path;
    }

    public WatermarkBuilder setShowRect(RectF rect) {
        showRect = rect;
        gravityMode = false;
        return this;
    }

    public RectF getShowRect() {
        return showRect;
    }

    public WatermarkBuilder setGravity(int gravity, int xAdj, int yAdj) {
        this.gravity = gravity;
        this.xAdj = xAdj;
        this.yAdj = yAdj;
        gravityMode = true;
        return this;
    }

    public boolean isGravityMode() {
        return gravityMode;
    }

    public int getGravity() {
        return gravity;
    }

    public int getXAdj() {
        return xAdj;
    }

    public int getYAdj() {
        return yAdj;
    }

    public WatermarkBuilder setTimeRange(float startTime, float endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
        return this;
    }

    public float getStartTime() {
        return startTime;
    }

    public float getEndTime() {
        return endTime;
    }
}
