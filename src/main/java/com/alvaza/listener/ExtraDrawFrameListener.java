package com.alvaza.listener;

import com.alvaza.models.ExtraDrawFrame;

/**
 * Draws over each frame of a media before it is shown or exported.
 */
public interface ExtraDrawFrameListener {
    /**
     * @param frame the frame's texture
     * @param pts   the frame's time (ms)
     * @param data  what the frame belongs to
     * @return the texture to show (the frame's own to leave it), 0 for none
     */
    long onDrawFrame(ExtraDrawFrame frame, long pts, Object data);
}
