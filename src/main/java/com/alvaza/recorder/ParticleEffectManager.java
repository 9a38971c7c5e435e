/*
 * Tracks the particle effects shown on the recorder preview, keyed by each Particle's hashCode in
 * a SparseArray, with an ordered list used for iteration. addParticle sizes and positions the
 * particle's effect to the video config and returns an existing or newly built
 * RecorderParticleEffectObject, whose frame joins the preview. Timeline ticks, pauses and resets
 * are passed to every tracked effect, while remove and clearAll detach frames and recycle
 * particles. Most mutators synchronize on the manager so that the list and the map change
 * together.
 */
package com.alvaza.recorder;

import android.util.SparseArray;

import com.alvaza.internal.editor.modal.ParticleEffect;
import com.alvaza.models.Particle;
import com.alvaza.recorder.api.RecorderParticleEffectCtrl;

import java.io.IOException;
import java.util.ArrayList;

class ParticleEffectManager {
    /**
     * Insertion-ordered list used for iteration; effectMap holds the same objects keyed by
     * particle hash.
     */
    private ArrayList<RecorderParticleEffectObject> effects;
    private SparseArray<RecorderParticleEffectObject> effectMap;
    private RecorderPreviewUtil previewUtil;

    public ParticleEffectManager(RecorderPreviewUtil previewUtil) {
        this.previewUtil = previewUtil;
        effects = new ArrayList<>();
        effectMap = new SparseArray<>();
    }

    public synchronized void resetAll() {
        for (RecorderParticleEffectObject effect : effects) {
            effect.reset();
        }
    }

    /**
     * Drops the effect from both collections, detaches its frame from the preview and recycles its
     * particle. Returns false if the particle is null or not registered.
     */
    public synchronized boolean remove(Particle particle) {
        if (particle == null) {
            return false;
        }
        // Lookup is by hashCode, so two particles with equal hashes share one slot.
        RecorderParticleEffectObject effect = effectMap.get(particle.hashCode());
        if (effect != null) {
            effectMap.remove(particle.hashCode());
            effects.remove(effect);
            effect.getFrame().detach();
            effect.recycleParticle();
            return true;
        }
        return false;
    }

    public boolean hasEffects() {
        return effects.size() > 0;
    }

    public synchronized void updateTime(long time) {
        for (RecorderParticleEffectObject effect : effects) {
            effect.updateTime(time);
        }
    }

    /**
     * Recycles the particle first, then configures its effect: sized to the configured video width
     * and height, enabled, placed at the particle's gravity or center point, and set not to
     * repeat. A particle that is already tracked gets back its existing control.
     */
    public synchronized RecorderParticleEffectCtrl addParticle(Particle particle) {
        RecorderVideoConfig config = previewUtil.videoConfig();
        particle.recycle();
        ParticleEffect effect = particle.getEffect();
        effect.setSize(config.getVideoWidth(), config.getVideoHeight());
        effect.setEnabled(true);
        effect.setPosition(particle.getGravityOrCenterPoint().x, particle.getGravityOrCenterPoint().y);
        effect.setRepeat(false);
        return getOrCreate(particle, effect);
    }

    public synchronized boolean clearAll() {
        // Reports whether anything was tracked before clearing.
        boolean result = (effects.size() > 0);
        for (RecorderParticleEffectObject effect : effects) {
            effect.getFrame().detach();
            effect.recycleParticle();
        }
        effects.clear();
        effectMap.clear();
        return result;
    }

    /**
     * A null particle yields null. A cached object is returned as is; otherwise a new one is
     * created, which adds its frame to the preview at z-index 0.
     */
    private RecorderParticleEffectCtrl getOrCreate(Particle mParticle, ParticleEffect effect) {
        if (mParticle == null) {
            return null;
        }
        RecorderParticleEffectObject object;
        object = effectMap.get(mParticle.hashCode());
        if (object != null) {
            return object;
        }
        try {
            object = new RecorderParticleEffectObject(previewUtil, effect, mParticle);
        } catch (IOException e) {
            e.printStackTrace();
        }
        effectMap.put(mParticle.hashCode(), object);
        effects.add(object);
        return object;
    }

    public synchronized void setPaused(boolean pause, boolean force) {
        for (RecorderParticleEffectObject effect : effects) {
            effect.setPaused(pause, force);
        }
    }

    public void setSpeed(double speed) {
    }
}
