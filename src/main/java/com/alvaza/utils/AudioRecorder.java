package com.alvaza.utils;

import com.alvaza.internal.recorder.PcmRecorder;

import java.io.File;
import java.io.IOException;

/**
 * Records the microphone to an MP3 file (through PcmRecorder).
 */
public class AudioRecorder {
    private final PcmRecorder recorder;

    public AudioRecorder(File file) {
        recorder = new PcmRecorder(file);
    }

    public void start() throws IOException {
        recorder.start();
    }

    public void stop() {
        recorder.stop();
    }
}
