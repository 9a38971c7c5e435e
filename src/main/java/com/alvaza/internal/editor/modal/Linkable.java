package com.alvaza.internal.editor.modal;

/**
 * Media that links two visuals of the timeline (a transition).
 */
public interface Linkable {
}
