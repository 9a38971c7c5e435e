/*
 * Wraps a MediaObject so it can be used as a Pip: each method hands the call straight to that
 * media, so both share one state.
 */
package com.alvaza.models;

import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.internal.ExtMediaObject;

/**
 * A picture laid over the video as a picture-in-picture, carried by its media.
 */
public class PEImageObject implements Pip {
    private final MediaObject mMedia;

    public PEImageObject(MediaObject media) {
        // Keeps the given media itself, not a copy.
        mMedia = media;
    }

    public MediaObject getInternal() {
        return mMedia;
    }

    public ExtMediaObject getInternalObj() {
        return mMedia.getInternalObj();
    }

    @Override
    public Object getBindObject() {
        return mMedia.getBindObject();
    }

    @Override
    public VisualM getInsertAtImp() {
        return mMedia.getInsertAtImp();
    }
}
