/*
 * Mutable settings for a music filter: type, name, a dry/wet mix that defaults to 0.5, a reverb
 * time that defaults to 0, and reverb option, mode and level arrays. setReverb replaces the mix
 * and all four reverb arrays at once, and reset puts every field back to its default.
 */
package com.alvaza.models.internal;

import com.alvaza.models.MusicFilterType;

public class MusicFilterParams {
    private MusicFilterType type;
    /**
     * Defaults to 0.5 both here and after reset.
     */
    private float dryWet = 0.5f;
    private MusicFilterType.MusicReverbOption[] primaryReverb;
    private MusicFilterType.MusicReverbOption[] secondaryReverb;
    private int[] reverbModes;
    private float[] reverbLevels;
    private float reverbTime = 0;
    private String name = null;

    public float getReverbTime() {
        return reverbTime;
    }

    public MusicFilterType.MusicReverbOption[] getSecondaryReverb() {
        return secondaryReverb;
    }

    public String getName() {
        return name;
    }

    /**
     * Restores the same defaults as the field initializers, including null arrays and a null type.
     */
    public void reset() {
        primaryReverb = null;
        secondaryReverb = null;
        type = null;
        dryWet = 0.5f;
        reverbTime = 0;
        name = null;
        reverbModes = null;
        reverbLevels = null;
    }

    public int[] getReverbModes() {
        return reverbModes;
    }

    public MusicFilterType.MusicReverbOption[] getPrimaryReverb() {
        return primaryReverb;
    }

    public float[] getReverbLevels() {
        return reverbLevels;
    }

    public float getDryWet() {
        return dryWet;
    }

    public MusicFilterType getType() {
        return type;
    }

    public void setReverbTime(float reverbTime) {
        this.reverbTime = reverbTime;
    }

    /**
     * Leaves the type, name and reverb time unchanged. The arrays are stored by reference, so
     * later changes made by the caller show through the getters.
     */
    public void setReverb(float dryWet, MusicFilterType.MusicReverbOption[] primaryReverb, MusicFilterType.MusicReverbOption[] secondaryReverb, int[] reverbModes,
                          float[] reverbLevels) {
        this.dryWet = dryWet;
        this.primaryReverb = primaryReverb;
        this.secondaryReverb = secondaryReverb;
        this.reverbModes = reverbModes;
        this.reverbLevels = reverbLevels;
    }

    public void setType(MusicFilterType type) {
        this.type = type;
    }

    public void setName(String name) {
        this.name = name;
    }
}
