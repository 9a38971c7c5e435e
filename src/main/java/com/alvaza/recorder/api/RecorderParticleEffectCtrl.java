package com.alvaza.recorder.api;

import com.alvaza.internal.editor.modal.ParticleEffect;

/**
 * A particle effect added to the recorder: shown or hidden.
 */
public interface RecorderParticleEffectCtrl {
    ParticleEffect getParticleEffect();

    boolean isVisibility();

    void setVisibility(boolean visible);
}
