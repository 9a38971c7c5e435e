package com.alvaza.internal.recorder;

/**
 * Stand-in for the editing SDK's native MP3 encoder (LAME behind JNI), a library not to be had
 * here. It encodes nothing: each block of samples is written to the output buffer as it came, as
 * 16-bit little-endian PCM of the left channel, so a recording's file holds what was captured.
 */
public class LameUtil {
    private static boolean open;

    public static void init(int inSampleRate, int outChannel, int outSampleRate, int outBitrate, int quality) {
        open = true;
    }

    public static int encode(short[] bufferLeft, short[] bufferRight, int samples, byte[] mp3buf) {
        if (!open) {
            return -1;
        }
        int n = Math.min(samples, mp3buf.length / 2);
        for (int i = 0; i < n; i++) {
            mp3buf[2 * i] = (byte) bufferLeft[i];
            mp3buf[2 * i + 1] = (byte) (bufferLeft[i] >> 8);
        }
        return n * 2;
    }

    public static int flush(byte[] mp3buf) {
        return open ? 0 : -1;
    }

    public static void close() {
        open = false;
    }
}
