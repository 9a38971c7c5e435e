package com.alvaza.models.internal;

/**
 * Something that redraws its visuals on request: the preview view, a playback holder, a caption
 * group.
 */
public interface Refreshable {
    void refresh();
}
