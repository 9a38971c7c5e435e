/*
 * Tracks filter effects on the recorder preview and forwards recorder state and time to each of
 * them. Each effect is held both in an ordered list, which is used to broadcast onStateChanged,
 * onTimeChanged and resetAll, and in a SparseArray keyed by the EffectInfo hash code, which is
 * used to find duplicates on add and entries on remove. The methods that read or change the two
 * collections after construction are synchronized, so a broadcast never runs while an effect is
 * being added or removed.
 */
package com.alvaza.recorder;

import android.util.SparseArray;

import com.alvaza.models.EffectInfo;
import com.alvaza.recorder.api.RecorderFilterEffectCtrl;
import com.alvaza.recorder.modal.RecordTimeListener;

import java.util.ArrayList;

class FilterEffectManager implements RecordTimeListener {
    private RecorderPreviewUtil previewUtil;
    /**
     * Holds the same entries as effectMap. Add, remove and clear always change both together so
     * the two stay matched.
     */
    private ArrayList<FilterEffectInfoEx> effectInfos;
    private SparseArray<FilterEffectInfoEx> effectMap;

    public FilterEffectManager(RecorderPreviewUtil previewUtil) {
        this.previewUtil = previewUtil;
        this.effectInfos = new ArrayList<>();
        this.effectMap = new SparseArray<>();
    }

    @Override
    public synchronized void onStateChanged(boolean pause, boolean recording) {
        for (FilterEffectInfoEx effectInfo : effectInfos) {
            effectInfo.setLocked(pause, recording);
        }
    }

    public void onSpeedChanged(double speed) {

    }

    public synchronized void resetAll() {
        for (FilterEffectInfoEx effectInfo : effectInfos) {
            effectInfo.reset();
        }
    }

    @Override
    public synchronized void onTimeChanged(long pts) {
        for (FilterEffectInfoEx effectInfo : effectInfos) {
            effectInfo.updateTime(pts);
        }
    }

    /**
     * A null effect gets null back and nothing is stored.
     */
    public synchronized RecorderFilterEffectCtrl addEffect(EffectInfo effect, int renderHint) {
        if (effect == null) {
            return null;
        }

        // Lookup is by hashCode, so an EffectInfo whose hash matches one already added gets that
        // existing controller back and no second entry is made.
        FilterEffectInfoEx infoEx = effectMap.get(effect.hashCode());
        if (infoEx != null) {
            return infoEx;
        }
        infoEx = new FilterEffectInfoEx(previewUtil, effect);
        effectMap.put(effect.hashCode(), infoEx);
        effectInfos.add(infoEx);
        return infoEx;
    }

    public synchronized boolean removeEffect(EffectInfo effect) {
        if (effect == null) {
            return false;
        }
        // Any EffectInfo with the same hashCode removes the entry, even if it is a different
        // instance.
        FilterEffectInfoEx infoEx = effectMap.get(effect.hashCode());
        if (infoEx != null) {
            // Drops the entry, takes its layer out of the preview and releases it.
            infoEx.getFrame().detach();
            effectMap.remove(effect.hashCode());
            effectInfos.remove(infoEx);
            return true;
        }
        return false;
    }

    public synchronized boolean clearEffects() {
        // True only if at least one effect was present. An empty manager returns false and changes
        // nothing.
        boolean clear = effectInfos.size() > 0;

        for (FilterEffectInfoEx infoEx : effectInfos) {
            // Layers are taken out of the preview and released while the entries are still
            // reachable, before both collections are emptied.
            infoEx.getFrame().detach();
        }
        effectInfos.clear();
        effectMap.clear();

        return clear;
    }
}
