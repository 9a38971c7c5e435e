package com.alvaza.internal.editor.modal;

/**
 * Media that has a place on the timeline.
 */
public interface Timeable {
}
