/*
 * Bundles the recording settings that RecSdkManager.startRec puts into the start intent as a
 * Serializable extra. Sample rate, channel count, bitrate and bits per sample live in one int
 * array indexed by the position constants. Source, nsLevel, filter type, output path and the two
 * gain factors are separate fields. The constructor fills the array with AAC defaults, so a fresh
 * object is usable without any setter call.
 */
package com.pelvovik.demo.recorder.core;

import com.alvaza.models.MusicFilterType;

import java.io.Serializable;

public class AudioRecordConfig implements Serializable {
    /**
     * Slot order is fixed by the position constants: 0 sample rate, 1 channels, 2 bitrate, 3 bits
     * per sample.
     */
    private int[] configuration = new int[4];

    private int nAudioSource = 1;
    private int nsLevel = -1;
    private MusicFilterType mMusicFilterType;

    private String mPath;


    private int nMicFactor = 100;
    private int nAppFactor = 100;


    private static final int SIZE = 4;

    // IDX for Configuration value saving
    private static final int IN_SAMPLERATE_POSITION = 0;
    private static final int NUM_CHANNELS_POSITION = 1;
    private static final int BITRATE_POSITION = 2;
    private static final int BIT_PER_SAMPLE_POSITION = 3;

    public AudioRecordConfig() {
        // Without this call every slot would stay 0.
        setDefaultAACConfiguration();
    }

    public int getAppFactor() {
        return nAppFactor;
    }

    public int getAudioSource() {
        return nAudioSource;
    }

    public int getBitPerSample() {
        return configuration[BIT_PER_SAMPLE_POSITION];
    }

    public int getBitrate() {
        return configuration[BITRATE_POSITION];
    }

    /**
     * Returns the live array, so writes through it change this config and skip the channel clamp
     * in setNumChannels.
     */
    public int[] getConfiguration() {
        return configuration;
    }

    public int getInSamplerate() {
        return configuration[IN_SAMPLERATE_POSITION];
    }

    public int getMICFactor() {
        return nMicFactor;
    }

    public MusicFilterType getMusicFilterType() {
        return mMusicFilterType;
    }

    public int getNsLevel() {
        return nsLevel;
    }

    public int getNumChannels() {
        return configuration[NUM_CHANNELS_POSITION];
    }

    public String getPath() {
        return mPath;
    }

    public void setAppFactor(int nAppFactor) {
        this.nAppFactor = nAppFactor;
    }

    public void setAudioSource(int nAudioSource) {
        this.nAudioSource = nAudioSource;
    }

    public void setBitPerSample(int bitPerSample) {
        configuration[BIT_PER_SAMPLE_POSITION] = bitPerSample;
    }

    public void setBitrate(int bitrate) {
        configuration[BITRATE_POSITION] = bitrate;
    }

    public void setDefaultAACConfiguration() {
        setInSamplerate(44100);
        // 160 * 1024 / 10 = 163840 / 10 = 16384 in integer arithmetic.
        setBitrate(160 * 1024 / 10);
        setNumChannels(2);
        setBitPerSample(16);
    }

    public void setFilterType(MusicFilterType musicFilterType) {
        this.mMusicFilterType = musicFilterType;
    }

    public void setInSamplerate(int inSamplerate) {
        configuration[IN_SAMPLERATE_POSITION] = inSamplerate;
    }

    public void setMicFactor(int nMicFactor) {
        this.nMicFactor = nMicFactor;
    }

    public void setNsLevel(int nsLevel) {
        this.nsLevel = nsLevel;
    }

    // clamped to mono or stereo
    public void setNumChannels(int numChannels) {
        // For example 0 or -3 becomes 1, 6 becomes 2, and 1 or 2 stays as given.
        configuration[NUM_CHANNELS_POSITION] = Math.max(1, Math.min(2, numChannels));
    }

    public void setPath(String path) {
        this.mPath = path;
    }
}
