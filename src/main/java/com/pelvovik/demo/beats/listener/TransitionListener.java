/*
 * Host callbacks for the transition panel: confirm, preview, the current and all scenes, the
 * VirtualVideo used for previews, and the longest allowed transition.
 */
package com.pelvovik.demo.beats.listener;

import com.alvaza.VirtualVideo;
import com.alvaza.models.Scene;

import java.util.ArrayList;

/**
 * 转场面板的宿主：当前片段、全部片段、预览的虚拟视频
 */
public interface TransitionListener {
    void onSure();

    /**
     * @param isAll true 预览全部片段，false 只预览当前转场
     */
    void onPreview(boolean isAll);

    Scene getScene();

    ArrayList<Scene> getSceneList();

    VirtualVideo getVirtualVideo();

    /**
     * 当前转场最长时长（秒）
     */
    float getMaxTransition();
}
