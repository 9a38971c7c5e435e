/*
 * A Frame backed by an AnimationEffects visual built from a width and effect parameters. Filter
 * calls go through applyFilters so that callers get this subtype back from the base setFilters.
 */
package com.alvaza.recorder.modal;

import com.alvaza.internal.editor.modal.AnimationEffects;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.VisualFilterConfig;
import com.alvaza.recorder.RecorderPreviewUtil;

import java.util.List;

public class AnimationEffectsMedia extends Frame {

    public AnimationEffectsMedia(VisualM frameMedia,RecorderPreviewUtil previewUtil){
        super(frameMedia,previewUtil);
    }

    public static AnimationEffectsMedia create(int width, VisualM.EffectParams params, RecorderPreviewUtil previewUtil) {
        AnimationEffects animationEffects = new AnimationEffects(width,params);
        return new AnimationEffectsMedia(animationEffects,previewUtil);
    }

    @Override
    public Frame setFilters(List configs) {
        return applyFilters(configs);
    }

    /**
     * The cast throws ClassCastException unless the base setFilters returns an
     * AnimationEffectsMedia.
     */
    public AnimationEffectsMedia applyFilters(List<VisualFilterConfig> configs) {
        return (AnimationEffectsMedia)super.setFilters(configs);
    }
}
