/*
 * Export-side queries for the scene list, duration and preview aspect, plus a request to pause the
 * video.
 */
package com.pelvovik.listener;

import com.alvaza.models.Scene;

import java.util.List;

public interface VideoExportListener {
    List<Scene> getSceneList();

    int getDuration();

    void onVideoPause();

    float getPreviewAsp();
}
