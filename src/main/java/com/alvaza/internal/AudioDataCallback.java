package com.alvaza.internal;

/**
 * Receives a copy of each PCM block that AudioRecordThread reads, by where it came from.
 */
public interface AudioDataCallback {
    void onMicAudio(short[] pcm, int length);

    void onPlaybackAudio(short[] pcm, int length);
}
