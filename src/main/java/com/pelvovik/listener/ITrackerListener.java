/*
 * Tracking contract that supplies the drag-view and track-view rectangles, the tracking state and
 * the TrackView, and toggles main-fragment dragging.
 */
package com.pelvovik.listener;

import android.graphics.RectF;

import com.pelvovik.ui.TrackView;

public interface ITrackerListener {

    RectF getEditDragViewRectF();

    RectF getTrackViewRectF();

    boolean isTracking();

    void updateItemRectF();

    TrackView getTackView();

    /**
     * 执行MainFragment拖拽
     *
     * @param isEnabled
     */
    void onMainDragEnable(boolean isEnabled);
}
