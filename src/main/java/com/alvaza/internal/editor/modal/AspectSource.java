package com.alvaza.internal.editor.modal;

/**
 * Media whose display aspect ratio counts when the editor computes the output size.
 */
public interface AspectSource {
    float getDisAspectRatio(float expect);
}
