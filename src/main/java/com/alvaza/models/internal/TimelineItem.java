package com.alvaza.models.internal;

import com.alvaza.graphics.Canvas;

/**
 * Something drawn over the video for a time: its start, end and length (seconds), and how it draws
 * at a point of its progress.
 */
public interface TimelineItem {
    float getStartTime();

    float getEndTime();

    float getDuration();

    void draw(Canvas canvas, float progress);
}
