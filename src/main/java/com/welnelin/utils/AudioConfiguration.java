package com.welnelin.utils;

/**
 * The audio format plus the encoder bitrate, handed to the encoder as an int array.
 */
public class AudioConfiguration extends AudioConfig {
    private int bitrate;

    /**
     * 44.1 kHz, 16-bit, stereo, 128 kbit/s.
     */
    public void applyDefaults() {
        sampleRate = 44100;
        bitsPerSample = 16;
        channels = 2;
        bitrate = 128000;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    /**
     * sample rate, bits per sample, channels, bitrate
     */
    public int[] getValues() {
        return new int[]{sampleRate, bitsPerSample, channels, bitrate};
    }

    @Override
    public String toString() {
        return "AudioConfiguration{" + sampleRate + "Hz " + bitsPerSample + "bit x" + channels + " " + bitrate + "bps}";
    }
}
