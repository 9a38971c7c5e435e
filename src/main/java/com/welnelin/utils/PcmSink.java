package com.welnelin.utils;

/**
 * Where the recorder sends its output: the name of the next clip file, and the raw data when the
 * data callback is on.
 */
public interface PcmSink {
    String getName();

    void write(byte[] buffer, int size);
}
