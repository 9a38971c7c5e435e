package com.alvaza.models.internal;

/**
 * A media that carries animations.
 */
public interface AnimatableMedia {
}
