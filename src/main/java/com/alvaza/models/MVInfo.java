package com.alvaza.models;

/**
 * A registered MV (theme): its id, name, icon, aspect ratio and the lengths of its head and tail.
 */
public interface MVInfo {
    int getId();

    String getName();

    String getIcon();

    float getAspectRatio();

    float getHeadDuration();

    float getLastDuration();
}
