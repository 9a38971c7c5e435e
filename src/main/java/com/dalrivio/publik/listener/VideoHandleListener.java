package com.dalrivio.publik.listener;

import com.alvaza.models.Scene;

import java.util.List;

/**
 * The edited video's clips and the preview's position (ms), for a panel's timeline.
 */
public interface VideoHandleListener {
    List<Scene> getSceneList();

    int getCurrentPosition();
}
