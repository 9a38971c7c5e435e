/*
 * Audio encoding settings held in a six-slot int array: 0 sample rate, 1 sample format, 2 output
 * sample rate, 3 channels, 4 bitrate, 5 codec. The whole array can be passed out with toArray and
 * read back through the int[] constructor, and equals compares all six slots.
 */
package com.alvaza.recorder.modal;

import java.io.Serializable;
import java.util.Locale;

public class AudioConfig2 implements Serializable{
    private final int[] values = new int[6];

    public AudioConfig2() {
    }

    public int getChannels() {
        return values[3];
    }

    /**
     * Defaults are 44100 Hz for input and output, format 1 (16-bit), two channels, bitrate 65536
     * and codec 16.
     */
    public void applyDefaults() {
        setSampleRate(44100);
        setFormat(1);
        setOutputSampleRate(44100);
        setChannels(2);
        setBitrate(65536);
        setCodec(16);
    }

    public int getBitrate() {
        return values[4];
    }

    public int getOutputSampleRate() {
        return values[2];
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof AudioConfig2) {
            AudioConfig2 that = (AudioConfig2) o;
            return getSampleRate() == that.getSampleRate() &&
                    values[1] == that.values[1] &&
                    getOutputSampleRate() == that.getOutputSampleRate() &&
                    getChannels() == that.getChannels() &&
                    getCodec() == that.getCodec() &&
                    getBitrate() == that.getBitrate();
        } else {
            return false;
        }
    }

    public int getCodec() {
        return values[5];
    }

    public int getSampleRate() {
        return values[0];
    }

    /**
     * Returns the live array, so writes to it change this config directly.
     */
    public int[] toArray() {
        return values;
    }

    @Override
    public String toString() {
        return String.format(Locale.getDefault(), "bitrate:%d,sample rate:%d,channels:%d", getBitrate(),getSampleRate(),getChannels());
    }

    /**
     * Copies values.length entries: a longer array throws ArrayIndexOutOfBoundsException, and a
     * shorter one leaves the remaining slots at 0.
     */
    public AudioConfig2(final int[] values) {
        this();
        System.arraycopy(values, 0, this.values, 0, values.length);
    }

    public void setBitrate(final int bitrate) {
        // Bitrate has a floor of 8192: 4000 is stored as 8192, and 65536 is kept as it is.
        values[4] = Math.max(8192, bitrate);
    }

    public void setCodec(int codec) {
        values[5] = codec;
    }

    public void setChannels(int channels) {
        values[3] = channels;
    }

    public void setOutputSampleRate(int sampleRate) {
        values[2] = sampleRate;
    }

    public void setFormat(int format) {
        values[1] = format;
    }

    /**
     * The sample format (slot 1) for a sample size: 8 bits is format 0, else format 1 (16 bits).
     */
    public void setBitsPerSample(int bits) {
        setFormat(bits == 8 ? 0 : 1);
    }

    public int getBitDepth() {
        // Any format other than 0 reads as 16 bits.
        return values[1] == 0 ? 8 : 16;
    }

    public void setSampleRate(int sampleRate) {
        values[0] = sampleRate;
    }
}
