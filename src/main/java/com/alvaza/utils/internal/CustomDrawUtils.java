/*
 * Renders timeline content onto a Canvas inside a saved layer that is bounded by renderArea and
 * composited with framePaint. draw wraps the current canvas in a CanvasObject, binds it to a
 * CustomDrawObject and hands the object a progress fraction. drawItem fits a TimelineItem to the
 * canvas through drawLayer and then draws it with its own progress fraction. Both paths end with
 * restoreToCount, so transforms and layers pushed while drawing do not leak into later frames.
 */
package com.alvaza.utils.internal;

import android.graphics.Rect;

import com.alvaza.base.lib.utils.LogUtil;
import com.alvaza.graphics.Canvas;
import com.alvaza.graphics.Paint;
import com.alvaza.models.CanvasObject;
import com.alvaza.models.CustomDrawObject;
import com.alvaza.models.internal.AeFragTimeLineInfo;
import com.alvaza.models.internal.TimelineItem;
import com.alvaza.utils.internal.extview.ExtEditor;

/**
 * Drawing helpers for custom draw objects and custom timelines.
 */
 public  class CustomDrawUtils {

    public static void draw(Canvas canvas, ExtEditor editor, CustomDrawObject drawObject, float position, Rect renderArea, Paint framePaint) {
        // The CanvasObject stays bound to the draw object across frames and is only pointed at the
        // new canvas; a wrapper is created only when none is bound yet.
        CanvasObject canvasObject = drawObject.getCanvasObject();
        if (canvasObject == null) {
            canvasObject = new CanvasObjectImpl(canvas);
        }else {
            ((CanvasObjectImpl) canvasObject).setCanvas(canvas);
        }
        // Binding runs on every call, so the object always sees the current wrapper and editor
        // before drawing.
        drawObject.bindCanvasObjectInternal(canvasObject,editor);

        // saveLayer returns the save count, and restoreToCount pops this layer together with
        // anything the object pushed on top of it.
        int count = canvas.saveLayer(renderArea.left, renderArea.top,renderArea.right, renderArea.bottom, framePaint);
        // progress relative to the object's own timeline
        float d = (position - drawObject.getTimelineFrom()) / drawObject.getDuration();
        // With position 3, timelineFrom 2 and duration 4, the object receives 0.25. d is not
        // clamped, so positions outside the object's span give values below 0 or above 1.
        drawObject.draw(canvasObject, d);
        canvas.restoreToCount(count);
    }

    /**
     * fit to view
     */
    public static void drawLayer(Canvas canvas, TimelineItem item) {
        // Translates to centre the fragment, then scales it to fit. A 720x720 fragment on a
        // 1080x1920 canvas gives s = 1.5, tx = 0, ty = 420.
        if (item instanceof AeFragTimeLineInfo) {
            // Only fragment items are transformed; other item types draw in raw canvas
            // coordinates.
            int w = ((AeFragTimeLineInfo) item).getFragmentInfo()
                    .getWidth();
            int h = ((AeFragTimeLineInfo) item).getFragmentInfo()
                    .getHeight();


            float width = canvas.getWidth() + 0.0f;
            float height = canvas.getHeight() + 0.0f;
            // Taking the smaller ratio keeps the whole fragment visible and leaves empty bands on
            // the other axis.
            float s = Math.min(width / w, height / h);
            float tx, ty;

            // Both the scaled size and the offset are truncated to whole pixels, so the centring
            // can shift by up to a pixel.
            tx = (int) ((width - (int) (w * s)) / 2.0f);
            ty = (int) ((height - (int) (h * s)) / 2.0f);
            canvas.translate(tx, ty);
            canvas.scale(s, s);

        }

    }

    public static void drawItem(Canvas canvas,  TimelineItem timelineItem, float position, Rect renderArea, Paint framePaint) {
        int count = canvas.saveLayer(renderArea.left, renderArea.top,renderArea.right, renderArea.bottom, framePaint);
        // The fit transform is applied after saveLayer, so restoreToCount undoes it along with the
        // layer.
        drawLayer(canvas, timelineItem);
        // Progress is taken from the item's start time, so start 1, duration 2 and position 2 give
        // 0.5.
        float childProgress = (position - timelineItem.getStartTime()) / timelineItem.getDuration();
        LogUtil.i("CustomDrawTimelineHandl", "drawCustomTimeline: "+canvas+" "+position+" childProgress:"+childProgress+" timeline:"+timelineItem);
        timelineItem.draw(canvas, childProgress);
        canvas.restoreToCount(count);
    }

}
