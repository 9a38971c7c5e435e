package com.alvaza.internal.editor.transition;

import com.alvaza.internal.editor.modal.MGroup;
import com.alvaza.internal.editor.modal.VisualM;

/**
 * Transition drawn by a registered custom filter (Transition with a filter id).
 */
public class TCustomShader extends TCustomShaderBase {

    /**
     * @param duration the transition's length (ms)
     */
    public TCustomShader(MGroup leftGroup, MGroup rightGroup, int filterId, VisualM.EffectParams params, int duration) {
        super(leftGroup, rightGroup, filterId, params, 0);
        setTimingOffset(duration);
    }
}
