package com.welnelin.utils;

/**
 * The audio format that the capture thread records: sample rate, sample size and channels.
 */
public class AudioConfig {
    protected int sampleRate;
    protected int bitsPerSample;
    protected int channels;

    public int getSampleRate() {
        return sampleRate;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public int getBitsPerSample() {
        return bitsPerSample;
    }

    public void setBitsPerSample(int bitsPerSample) {
        this.bitsPerSample = bitsPerSample;
    }

    public int getChannels() {
        return channels;
    }

    public void setChannels(int channels) {
        this.channels = channels;
    }
}
