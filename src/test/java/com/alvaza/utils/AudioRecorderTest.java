package com.alvaza.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * The editor's voice-over recorder: a take of the microphone, as the shadow gives it, ends up in
 * the take's file once stopped.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioRecorderTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void tearDown() {
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void recordsTheMicrophoneToTheTakesFile() throws Exception {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
                Arrays.fill(audioData, offsetInShorts, offsetInShorts + sizeInShorts, (short) 1000);
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return sizeInShorts;
            }
        });
        File take = new File(folder.getRoot(), "recording.mp3");
        AudioRecorder recorder = new AudioRecorder(take);

        recorder.start();
        Thread.sleep(200);
        recorder.stop();

        byte[] written = Files.readAllBytes(take.toPath());
        assertTrue(written.length > 0);
        // every captured sample reaches the file, in order
        assertEquals(0, written.length % 2);
        assertEquals((byte) 0xE8, written[0]);
        assertEquals((byte) 0x03, written[written.length - 1]);
    }

    @Test
    public void aTakeKeepsTheSoundStillBufferedWhenStopped() throws Exception {
        // A microphone that hands over its samples at half their pace: at the stop, half the take
        // is still to be read.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return Math.min(sizeInShorts, 441);
            }
        });
        File take = new File(folder.getRoot(), "recording.mp3");
        AudioRecorder recorder = new AudioRecorder(take);

        recorder.start();
        Thread.sleep(500);
        recorder.stop();

        // more than the quarter second read before the stop: the rest of the half-second take
        // (44.1 kHz, 2 bytes a sample) is read after it
        long samples = take.length() / 2;
        assertTrue(String.valueOf(samples), samples >= 44100 * 35 / 100);
    }

    @Test
    public void aTakeThatCannotBeWrittenFailsToStart() {
        AudioRecorder recorder = new AudioRecorder(new File(folder.getRoot(), "missing/recording.mp3"));

        assertThrows(IOException.class, recorder::start);
    }
}
