package com.dalrivio.publik.listener;

import com.alvaza.VirtualVideoView;
import com.alvaza.models.EffectInfo;
import com.alvaza.models.MediaObject;

import java.util.ArrayList;

/**
 * The editor that hosts the effects panel: its player, the effects applied to the video, and the panel's result.
 */
public interface IEffectHandler {
    VirtualVideoView getPlayer();

    /**
     * The effects the video has now; the panel edits this list in place.
     */
    ArrayList<EffectInfo> getEffectInfos();

    /**
     * Applies the effects to the preview (not yet kept).
     */
    void updateEffects(ArrayList<EffectInfo> effects);

    /**
     * Applies the effects to the preview with the video rebuilt (a time effect changed), then seeks to the
     * position (ms).
     */
    void updateEffectsReload(ArrayList<EffectInfo> effects, int position);

    /**
     * Keeps the effects and leaves the panel.
     */
    void onEffectSure(ArrayList<EffectInfo> effects);

    /**
     * Leaves the panel without keeping its changes.
     */
    void onEffectBackToMain();

    /**
     * The reversed copy of the clip that the reverse effect plays, or null.
     */
    MediaObject getReverseMediaObjcet();
}
