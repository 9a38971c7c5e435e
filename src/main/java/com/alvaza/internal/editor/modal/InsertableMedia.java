package com.alvaza.internal.editor.modal;

/**
 * A media that can be inserted into the engine's timeline.
 */
public interface InsertableMedia {
}
