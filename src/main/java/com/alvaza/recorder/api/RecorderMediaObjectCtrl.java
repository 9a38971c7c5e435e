package com.alvaza.recorder.api;

import com.alvaza.models.MediaObject;

/**
 * A media added over (or under) the camera picture: its time line and visibility.
 */
public interface RecorderMediaObjectCtrl {
    MediaObject getMediaObject();

    boolean isBackground();

    boolean isVisibility();

    void setVisibility(boolean visibility);

    MediaObject setTimelineRange(float start, float end);
}
