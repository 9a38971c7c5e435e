package com.alvaza.models;

import com.alvaza.internal.editor.modal.VisualM;

/**
 * Something laid over the main track (picture in picture, caption, effect): the engine object
 * bound to it, and the visual it is inserted after.
 */
public interface Pip {
    Object getBindObject();

    VisualM getInsertAtImp();
}
