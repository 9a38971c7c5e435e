package com.alvaza.models;

/**
 * Something filters apply to: a media, or the whole video.
 */
public interface VisualFilterInterface {
}
