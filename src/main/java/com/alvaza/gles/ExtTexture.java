package com.alvaza.gles;

/**
 * A texture of a given target (for example an external OES camera texture): a new one, or one
 * that already exists under an id.
 */
public class ExtTexture extends BasicTexture {
    private final int target;
    private final boolean owned;

    public ExtTexture(GLES20Canvas canvas, int target) {
        super(canvas.getWidth(), canvas.getHeight());
        this.target = target;
        this.owned = true;
    }

    public ExtTexture(GLES20Canvas canvas, int target, int id) {
        super(canvas.getWidth(), canvas.getHeight());
        this.target = target;
        this.id = id;
        this.owned = false;
    }

    @Override
    public int getTarget() {
        return target;
    }

    @Override
    protected boolean ownsId() {
        return owned;
    }
}
