/*
 * Captures mono PCM audio from the camcorder microphone on its own thread and hands each buffer to
 * an AudioRecordListener. The constructor sizes the read buffer with AudioRecord.getMinBufferSize
 * and opens the AudioRecord. startRecording starts capture and then the thread, whose run loop
 * reads into a short array until the running flag is cleared. The audioRecord object serves both
 * as the lock guarding running and as the monitor for a handshake in which stopRecording waits for
 * the loop to finish before stopping and releasing the recorder. The listener's ready flag gates
 * delivery, and failed reads stop the loop and are reported to the listener.
 */
package com.alvaza.recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.alvaza.base.lib.utils.LogUtil;
import com.alvaza.internal.editor.utils.Logger2;
import com.alvaza.recorder.camera.FileLogger;
import com.alvaza.recorder.modal.AudioConfig2;

class AudioRecordThread extends Thread {

    /**
     * Size reported by AudioRecord.getMinBufferSize for the configured rate and format, also used
     * as the length of the short read buffer, so each read requests up to that many samples.
     */
    private int bufferSize;

    private int sampleRate;

    private final AudioRecord audioRecord;

    /**
     * Loop flag for run, read and written only while holding audioRecord's monitor.
     */
    private boolean running;

    private AudioRecordListener listener;

    /**
     * Counts loop passes made while the listener reported ready; zero marks the first read and the
     * count drives the skipping of leading reads.
     */
    private long frameCount;

    /**
     * Samples elapsed between capture start and the end of the first read, e.g. 500 ms at 44100 Hz
     * gives 22050.
     */
    private long timeOffset;

    /**
     * Wall-clock time at which capture started, the base for timeOffset.
     */
    private long startMillis;

    private long readTimeMs;

    /**
     * Throws NullPointerException for a null listener before any AudioRecord is created. A bit
     * depth of 8 selects 8-bit PCM and any other value selects 16-bit. The 44100 default for
     * sampleRate is replaced by the config's rate once the AudioRecord is built.
     */
    public AudioRecordThread(final AudioConfig2 pConfig, final AudioRecordListener listener) {
        super();
        bufferSize = 0;
        startMillis = 0;
        sampleRate = 44100;
        frameCount = 0;
        timeOffset = 0;
        readTimeMs = 0;
        running = false;
        if (listener == null) {
            throw new NullPointerException("AudioRecorder listener invalid.");
        }
        int format = pConfig.getBitDepth() == 8 ? AudioFormat.ENCODING_PCM_8BIT
                : AudioFormat.ENCODING_PCM_16BIT;
        bufferSize = AudioRecord.getMinBufferSize(pConfig.getSampleRate(),
                AudioFormat.CHANNEL_IN_MONO,
                format);
        audioRecord = new AudioRecord(
                MediaRecorder.AudioSource.CAMCORDER,
                pConfig.getSampleRate(),
                AudioFormat.CHANNEL_IN_MONO,
                format,
                bufferSize);
        sampleRate = pConfig.getSampleRate();
        this.listener = listener;
    }

    /**
     * A RuntimeException from AudioRecord.startRecording is only printed, and the flag is still
     * set and the thread still started. The flag is set before start() so that the loop's first
     * isRecording check passes.
     */
    public void startRecording() {
        try {
            audioRecord.startRecording();
            startMillis = System.currentTimeMillis();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        setRunning(true);
        // Thread.start may be called only once, so each instance records a single session.
        start();
    }

    public boolean isRecording() {
        synchronized (audioRecord) {
            return this.running;
        }
    }

    @Override
    public void run() {
        // skipReads is the number of leading reads to skip: 3, raised to 5 when reads return faster
        // than real time. last stays 1 until setReady(true) has been sent once.
        int skipReads = 3;
        int last = 1;
        int result = 0;
        short[] readBuffers = new short[bufferSize];
        // Wakes any thread already waiting on audioRecord as the loop begins.
        synchronized (audioRecord) {
            audioRecord.notifyAll();
        }
        // The listener starts out not ready, so nothing is forwarded until the listener itself
        // reports ready.
        listener.setReady(false);
        frameCount = 0;
        while (isRecording()) {
            try {
                long t1;
                long t2;
                if (frameCount == 0) {
                    t1 = System.currentTimeMillis();
                    result = audioRecord.read(readBuffers, 0,
                            readBuffers.length);
                    t2 = System.currentTimeMillis();
                    long length = (System.currentTimeMillis() - startMillis);
                    // Converts elapsed milliseconds to samples, e.g. 200 ms at 44100 Hz gives 200
                    // * 44100 / 1000 = 8820.
                    timeOffset = (long) (int) length * sampleRate / 1000L;
                } else {
                    t1 = System.currentTimeMillis();
                    result = audioRecord.read(readBuffers, 0,
                            readBuffers.length);
                    t2 = System.currentTimeMillis();
                }
                // A read that returns much faster than real time means buffered data, so skip more leading frames
                if ((t2 - t1) < (result * 1000L / sampleRate / 2L)) {
                    // E.g. 4096 samples at 44100 Hz last about 92 ms, so a read that returns in
                    // under 46 ms triggers this.
                    skipReads = 5;
                }
                // A count of zero or less stops the loop; onError fires only while frameCount is
                // still 0.
                if (result <= 0) {
                    LogUtil.e("AudioRecorder", frameCount
                            + "Read PCM data failed! result = " + result);
                    setRunning(false);
                    listener.setReady(false);
                    if (frameCount == 0) {
                        listener.onError();
                    }
                }
            } catch (Exception e) {
                // Any exception reports not-ready and an error but leaves running set, so the loop
                // keeps reading.
                listener.setReady(false);
                listener.onError();
                String errorLog=("AudioRecorderRead PCM data failed! result = " + result);
                FileLogger.log(errorLog);
                Logger2.debug("AudioRecorder", errorLog);
            }
            // Data is forwarded only while the listener is ready and after more than skipReads
            // reads; frameCount advances only while ready.
            if (listener.isReady()) {
                // With skipReads at 3, the passes where frameCount is 0 through 2 are dropped, so
                // data first flows on the fourth ready pass.
                if (frameCount != 0 && frameCount >= skipReads) {
                    // The first forwarded buffer also sends setReady(true), once per thread.
                    if (last == 1) {
                        listener.setReady(true);
                        last = 0;
                    }
                    // The same array is overwritten by the next read, so the listener gets it only
                    // for the length of this call.
                    listener.onAudioData(readBuffers,
                            result);
                }
                frameCount++;
            }
            Thread.yield();
        }
        // Wakes stopRecording, which waits on this monitor for the loop to end.
        synchronized (audioRecord) {
            audioRecord.notifyAll();
        }
    }

    public void stopRecording() {
        // The flag is cleared and the wait begun under one lock, so the read loop's closing
        // notify cannot come between them.
        synchronized (audioRecord) {
            if (running) {
                running = false;
                try {
                    // wait releases the monitor until run calls notifyAll.
                    audioRecord.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        // After the wait, the listener is set not ready and the AudioRecord is stopped and
        // released, so this instance cannot be reused.
        listener.setReady(false);
        if (audioRecord != null) {
            audioRecord.stop();
            audioRecord.release();
        }
    }

    private void setRunning(Boolean value) {
        // Writes under the same lock that isRecording and stopRecording use.
        synchronized (audioRecord) {
            this.running = value;
        }
    }

    /**
     * Callbacks run on the recording thread. isReady is polled on each loop pass to gate delivery;
     * setReady(false) is sent at start and on failure, and setReady(true) is sent once when the
     * first buffer is forwarded.
     */
    public interface AudioRecordListener {
        void setReady(boolean ready);
        void onAudioData(short[] data, int len);
        boolean isReady();
        void onError();
    }

}
