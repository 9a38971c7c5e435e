package com.alvaza.internal.editor;

import com.alvaza.internal.editor.modal.M;

/**
 * What the editor and its playback view share: a hook for drawing over each frame, and muting.
 */
public interface TimelineEditor {
    void setExtraDrawListener(EnhanceVideoEditor.DrawFrameCallback drawFrameCallback);

    void setMute(boolean mute);

    /**
     * With false, the frames are drawn without calling the extra draw listener.
     */
    void setExtraDrawEnabled(boolean enabled);

    boolean addItem(M item);
}
