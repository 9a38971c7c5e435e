package com.alvaza.internal.editor.modal;

import com.alvaza.internal.editor.EnhanceVideoEditor;

/**
 * A visual the engine lays out from text and styles (captions, labels).
 */
public abstract class SeoItem extends VisualM {

    /**
     * Places the item on the timeline from startTime for duration (ms).
     */
    public void attach(int startTime, int duration, EnhanceVideoEditor editor) {
        setTimelinePosition(startTime, startTime + duration);
    }

    public void setFrameSize(int w, int h) {
        setSize(w, h);
    }
}
