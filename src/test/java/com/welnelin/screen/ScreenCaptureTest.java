/*
 * Drives ScreenRecordManager directly, with a projection made from the consent intent and the
 * microphone as the audio source. AudioRecord reads are answered with a constant sample and the
 * recorder shadow is installed, and the first test checks that the output file holds that sample.
 * Recording runs off the test thread and reports through the StateListener and RecordCallback, so
 * the tests poll with await, which also drains the main looper. The second test pauses and
 * resumes, then checks that the file grows afterwards.
 */
package com.welnelin.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Looper;

import com.welnelin.api.CaptureInfo;
import com.welnelin.api.StateListener;
import com.welnelin.stub.ScreenConsent;
import com.welnelin.stub.ShadowScreenRecorder;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The capture that CaptureManager starts once the licence allows it: with the consent's
 * projection it records the microphone into the file and lists that file when stopped.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.welnelin", shadows = ShadowScreenRecorder.class)
public class ScreenCaptureTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * result[0] gets the file list on success and result[1] a failure text. JUnit makes a new
     * instance for each test, so every test starts with empty slots.
     */
    private final Object[] result = new Object[2];
    private boolean begun;

    /**
     * Polls every 20 ms for up to 10 s, idling the main looper each time so posted callbacks can
     * run. On timeout it returns quietly, and the asserts that follow fail instead.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Starts recording the microphone into the file at path and waits for the capture to begin. */
    private ScreenRecordManager startCapture(String path) throws InterruptedException {
        // Each read fills the requested range with the sample 1000 and reports all of it as read.
        // The 10 ms sleep paces the reads.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
                Arrays.fill(audioData, offsetInShorts, offsetInShorts + sizeInShorts, (short) 1000);
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag instead of swallowing the interruption.
                    Thread.currentThread().interrupt();
                }
                return sizeInShorts;
            }
        });
        Context context = RuntimeEnvironment.getApplication();
        // Passing the allow intent as the consent data gets a MediaProjection from the system
        // manager.
        MediaProjection projection = context.getSystemService(MediaProjectionManager.class)
                .getMediaProjection(Activity.RESULT_OK, ScreenConsent.allow(new ScreenConsent.Projection()));
        CaptureInfo info = new CaptureInfo();
        info.setVideoPath(path);
        info.setAudioSource(CaptureInfo.CAPTURE_AUDIO_MICROPHONE);
        ScreenRecordManager capture = new ScreenRecordManager(context, new StateListener() {
            @Override
            public String getClipPath() {
                return null;
            }

            @Override
            public void onFailed(int code, String message) {
                result[1] = code + " " + message;
            }

            @Override
            public void onGetData(byte[] data, int length) {
            }

            @Override
            public void onGetRecordStatus(int status) {
            }

            @Override
            public void onPushFailed() {
                result[1] = "push failed";
            }

            @Override
            public void onRecordBegin() {
            }

            @Override
            public void onSuccess(List<String> files) {
                result[0] = files;
            }
        });
        capture.startRecording(info, new RecordCallback() {
            @Override
            public void onBegin() {
                begun = true;
            }

            @Override
            public void onPush() {
            }

            @Override
            public void onGetRecordStatus(int status) {
            }
        }, projection);
        // Returns once onBegin has set begun, or after await's 10 s limit.
        await(() -> begun);
        return capture;
    }

    @Test
    public void recordsTheMicrophoneAndListsTheFileWhenStopped() throws Exception {
        String path = new File(folder.getRoot(), "Video_1.mp4").getPath();
        ScreenRecordManager capture = startCapture(path);
        assertTrue(capture.isRecording());
        // Lets the recording run, so the file gets a few hundred milliseconds of samples.
        Thread.sleep(300);
        capture.stopRecording(false, false);
        // Waits for either outcome, so a failure shows up in the null check below rather than as a
        // timeout.
        await(() -> result[0] != null || result[1] != null);

        assertNull(result[1]);
        assertEquals(List.of(path), result[0]);
        byte[] pcm = Files.readAllBytes(new File(path).toPath());
        assertTrue(pcm.length > 1000);
        // The first sample is little-endian 16-bit: bytes 0xE8 and 0x03 give 232 | 768 = 1000.
        assertEquals(1000, (pcm[0] & 0xff) | (pcm[1] << 8));
    }

    @Test
    public void microphoneGoesOnAfterPauseAndContinue() throws Exception {
        File file = new File(folder.getRoot(), "Video_2.mp4");
        ScreenRecordManager capture = startCapture(file.getPath());
        Thread.sleep(300);
        // CaptureManager.pause() and continueCapture() call these two, in this order.
        assertTrue(capture.pauseRecording());
        Thread.sleep(200);
        assertTrue(capture.resumeRecording());
        // The file size right after resuming. Any growth after this comes from the resumed
        // microphone.
        long continuedAt = file.length();
        Thread.sleep(300);
        capture.stopRecording(false, false);
        await(() -> result[0] != null || result[1] != null);

        assertNull(result[1]);
        assertTrue(file.length() > continuedAt);
    }
}
