/*
 * A mutable pair of frame numbers bounding when a replaceable text is in focus; either end can be
 * set freely, and nothing checks that the start stays at or before the end.
 */
package com.alvaza.models;

/**
 * AE 模板中一段可替换文字的焦点时间段（帧）
 */
public class AETextFocusTimeLine {

    private float startFrame;
    private float endFrame;

    public AETextFocusTimeLine(float startFrame, float endFrame) {
        this.startFrame = startFrame;
        this.endFrame = endFrame;
    }

    public float getStartFrame() {
        return startFrame;
    }

    public void setStartFrame(float startFrame) {
        this.startFrame = startFrame;
    }

    public float getEndFrame() {
        return endFrame;
    }

    public void setEndFrame(float endFrame) {
        this.endFrame = endFrame;
    }
}
