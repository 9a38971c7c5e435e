package com.alvaza.models;

import com.alvaza.internal.editor.modal.AudioConfig2;

/**
 * Audio encoding of an export: channels, sample rate (Hz) and bit rate (bit/s).
 */
public class AudioConfig {
    private int channels = 2;
    private int sampleRate = 44100;
    private int bitrate = 128000;

    /**
     * Values of 0 or below keep the current one.
     */
    public void setAudioEncodingParameters(int channels, int sampleRate, int bitrate) {
        if (channels > 0) {
            this.channels = channels;
        }
        if (sampleRate > 0) {
            this.sampleRate = sampleRate;
        }
        if (bitrate > 0) {
            this.bitrate = bitrate;
        }
    }

    public int getAudioNumChannels() {
        return channels;
    }

    public int getAudioSampleRate() {
        return sampleRate;
    }

    public int getAudioBitrate() {
        return bitrate;
    }

    /**
     * The engine's form of these settings.
     */
    public AudioConfig2 getAudioConfiguration() {
        AudioConfig2 config = new AudioConfig2();
        config.setSampleRate(sampleRate);
        config.setMaxBitrate(bitrate);
        config.setChannels(channels);
        return config;
    }

    @Override
    public String toString() {
        return "channels:" + channels + ",sampleRate:" + sampleRate + ",bitrate:" + bitrate;
    }
}
