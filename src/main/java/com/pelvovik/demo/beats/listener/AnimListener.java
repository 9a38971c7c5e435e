/*
 * Callbacks a host gives the animation panel: confirm, pause playback, preview, and read the
 * current and all scenes.
 */
package com.pelvovik.demo.beats.listener;

import com.alvaza.models.Scene;

import java.util.ArrayList;

/**
 * 动画面板的宿主：当前片段、全部片段与预览
 */
public interface AnimListener {
    void onSure();

    void onVideoPause();

    /**
     * @param isAll true 预览全部片段，false 只预览当前片段
     */
    void onPreview(boolean isAll);

    Scene getScene();

    ArrayList<Scene> getSceneList();
}
