/*
 * Holds audio settings in seven int slots of one array, each setter writing one slot and each
 * getter reading one. reset fills all slots with defaults and clear zeroes slots 0, 1 and 4.
 * getRawValues hands out the live array, so later setter calls show through it.
 */
package com.alvaza.internal.editor.modal;

import java.util.Locale;

public class AudioConfig2 {
    /**
     * Slot 0 sample rate, 1 profile, 2 setBitrate, 3 setChannels, 4 max bitrate, 5 buffer size, 6
     * extra flags.
     */
    private int[] values = new int[7];

    public AudioConfig2() {
        reset();
    }

    public int getSampleRate() {
        return values[0];
    }

    public void reset() {
        setSampleRate(44100);
        setMaxBitrate(131072);
        setBitrate(100);
        setProfile(2);
        setBufferSize(16);
        setChannels(0);
        setExtraFlags(0xC0);
    }

    /**
     * 获取音频码率
     */
    public int getBitrate() {
        return values[4];
    }

    public void setProfile(int profile) {
        // A zero or negative profile is ignored, so the slot keeps its previous value.
        if (profile > 0) {
            values[1] = profile;
        }
    }

    public int getChannels() {
        // Reads slot 1, the slot setProfile writes; setChannels writes slot 3.
        return values[1];
    }

    public void setChannels(int chn) {
        values[3] = chn;
    }

    public void clear() {
        // These are exactly the slots isValid checks, so isValid returns false after clear.
        values[4] = values[1] = values[0] = 0;
    }

    @Override
    public String toString() {
        return String.format(Locale.getDefault(), "bitrate:%d,sample rate:%d,channels:%d",
                getBitrate(), getSampleRate(), getChannels());
    }

    public void setBitrate(int rate) {
        values[2] = rate;
    }

    public void setSampleRate(int sampleRate) {
        values[0] = sampleRate;
    }

    public void setBufferSize(int bufferSize) {
        values[5] = bufferSize;
    }

    public int[] getRawValues() {
        return values;
    }

    public void setExtraFlags(int flags) {
        values[6] = flags;
    }

    public boolean isValid() {
        // Checks slots 1, 0 and 4; after reset they hold 2, 44100 and 131072, so a fresh instance
        // is valid.
        return getChannels() > 0 && getSampleRate() > 0 && getBitrate() > 0;
    }

    public void setMaxBitrate(int maxBitrate) {
        values[4] = maxBitrate;
    }
}
