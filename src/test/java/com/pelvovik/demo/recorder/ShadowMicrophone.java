package com.pelvovik.demo.recorder;

import android.media.AudioRecord;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Arrays;

/**
 * The phone's microphone in a test: it hears a steady 1000 in every sample, a buffer each 10 ms; its smallest buffer is 100 ms of whole frames (Robolectric's own answer is not a
 * whole number of stereo frames, which a stereo recorder refuses).
 */
@Implements(AudioRecord.class)
public class ShadowMicrophone {
    static final short LEVEL = 1000;

    @Implementation
    protected static int native_get_min_buff_size(int sampleRate, int channelCount, int audioFormat) {
        return sampleRate / 10 * channelCount * 2;
    }

    @Implementation
    protected int native_start(int syncEvent, int sessionId) {
        return AudioRecord.SUCCESS;
    }

    @Implementation
    protected int native_read_in_short_array(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
        Arrays.fill(audioData, offsetInShorts, offsetInShorts + sizeInShorts, LEVEL);
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return sizeInShorts;
    }
}
