package com.alvaza.utils.internal.result;

/**
 * Pairs a rectangle result with a key-frame flag. The result stays null until setRectResult is called.
 */
public class MediaResult {
    private RectResult mResult;
    private boolean hasKeyFrame;

    public MediaResult(boolean hasKeyFrame) {
        this.hasKeyFrame = hasKeyFrame;
    }

    public void setRectResult(RectResult mResult) {
        this.mResult = mResult;
    }

    public RectResult getBounds() {
        return mResult;
    }

    @Override
    public String toString() {
        return "MediaResult{" +
                "mResult=" + mResult +
                ", hasKeyFrame=" + hasKeyFrame +
                '}';
    }

    public boolean isChanged() {
        return hasKeyFrame;
    }
}
