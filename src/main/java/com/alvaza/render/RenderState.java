package com.alvaza.render;

/**
 * What a frame is drawn for: the preview, the saved video, or the saved video's background.
 */
public class RenderState {
    public enum RenderMode {
        STATE_PREVIEW,
        STATE_SAVE,
        STATE_SAVE_BG
    }
}
