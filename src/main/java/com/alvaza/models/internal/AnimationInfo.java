/*
 * Holds fixed animation settings behind the IAnimation interface: the constructor stores five
 * values, and the getters return them unchanged.
 */
package com.alvaza.models.internal;

import com.alvaza.models.customfilter.IAnimation;

/**
 * {@link IAnimation}实现类
 */
public class AnimationInfo implements IAnimation {
    private int id;
    private boolean paintMode;
    private boolean kok;
    private boolean applyScreen;
    private int writingMode;

    /**
     * The parameter order (applyScreen, kok, paintMode) differs from the field order, so callers
     * must pass the arguments in this order.
     */
    public AnimationInfo(int id, boolean applyScreen, boolean kok, boolean paintMode, int writingMode) {
        this.id = id;
        this.applyScreen = applyScreen;
        this.kok = kok;
        this.paintMode = paintMode;
        this.writingMode = writingMode;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public int getWritingMode() {
        return writingMode;
    }

    @Override
    public boolean isApplyScreen() {
        return applyScreen;
    }

    @Override
    public boolean isKok() {
        return kok;
    }

    @Override
    public boolean isPaintMode() {
        return paintMode;
    }
}
