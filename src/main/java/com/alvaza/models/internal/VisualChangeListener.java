package com.alvaza.models.internal;

import com.alvaza.internal.editor.modal.VisualM;

/**
 * Takes a changed visual (and, for a group, the child that changed) to the playback.
 */
public interface VisualChangeListener {
    boolean updateVisual(VisualM root, boolean autoPlay);

    boolean updateVisual(VisualM root, VisualM note, boolean centerPos, boolean autoPlay);
}
