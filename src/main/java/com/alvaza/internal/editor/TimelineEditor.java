package com.alvaza.internal.editor;

/**
 * What the editor and its playback view share: a hook for drawing over each frame, and muting.
 */
public interface TimelineEditor {
    void setExtraDrawListener(EnhanceVideoEditor.DrawFrameCallback drawFrameCallback);

    void setMute(boolean mute);
}
