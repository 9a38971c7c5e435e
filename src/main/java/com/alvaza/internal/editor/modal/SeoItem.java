package com.alvaza.internal.editor.modal;

import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.utils.ParcelWrapper;

import java.util.List;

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

    /**
     * The key frames go to the engine as a count, then each frame (attribute 65542); a null or
     * empty list clears them. Change 2 is recorded either way.
     */
    public SeoItem setKeyFrames(List<KeyFrame> frames) {
        if (frames != null && frames.size() > 0) {
            ParcelWrapper pw = ParcelWrapper.obtain();
            pw.writeInt(frames.size());
            for (KeyFrame frame : frames) {
                frame.writeTo(pw);
            }
            native_setData(65542, pw.marshall());
            pw.recycle();
        } else {
            native_setData(65542, (byte[]) null);
        }
        notifier.record(2L);
        return this;
    }
}
