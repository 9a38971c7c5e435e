/*
 * Runs one capture thread that reads PCM from a primary AudioRecord (media playback captured
 * through a MediaProjection, or the camcorder input) and, for the combined source, a second
 * camcorder record, handing both streams to a Recorder for encoding and mixing. When no source is
 * enabled it emits zero-filled buffers instead, sized so the sample totals sent keep pace with the
 * recorder's push time. Callers set the Recorder and Handler, call configure, then startCapture.
 * switchSource may change the source while running, and stopCapture ends the thread and releases
 * both records. Pausing parks the loop on this object's monitor until resumeCapture or stopCapture
 * wakes it.
 */
package com.welnelin.screen;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioPlaybackCaptureConfiguration;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import com.welnelin.api.CaptureInfo;
import com.welnelin.utils.AudioConfig;
import com.alvaza.base.lib.utils.LogUtil;

class AudioRecordThread extends Thread {
    private int sampleRate;
    private int channelCount;
    private AudioRecord primaryRecord = null;
    private AudioRecord secondaryRecord = null;
    private Boolean running = false;
    private Recorder recorder;
    private int bufferSize = 0;
    private boolean primaryEnabled = false;
    /**
     * Count of short samples per second across all channels, e.g. 44100 Hz stereo gives 88200;
     * used to turn a push time in milliseconds into a sample target.
     */
    private int bytesPerSecond = 0;
    private int audioSource = 0;
    private MediaProjection mediaProjection;
    private Handler handler;
    private AudioConfig audioConfig;
    private int channelMask;
    private int encoding;
    private final int mixCount = 1;
    private final float mixVolume = 1.0F;
    private int frameRate = 25;
    private int frameIntervalMs;
    /**
     * Running totals of samples handed on for each stream; the silence paths subtract these from
     * the push-time target so only the shortfall is generated.
     */
    private long primaryFrameCount;
    private long secondaryFrameCount;
    /**
     * Samples generated while no primary record is enabled; zeroed by each resetCapture.
     */
    private long fallbackSamples;
    private int lastPushTime;
    private int lastRecordPushTime;
    /**
     * Incremented by each resetCapture and by configure with no source; configure zeroes it first.
     */
    private int restartCount;

    public AudioRecordThread() {
        // With frameRate 25 this is 40 ms, the sleep between silence pushes when no record is
        // enabled.
        this.frameIntervalMs = 1000 / this.frameRate;
        this.lastPushTime = 0;
        this.lastRecordPushTime = 0;
        this.restartCount = 0;
    }

    /**
     * On API 29+, sources 2 and 3 capture media-usage playback through the MediaProjection, and
     * source 3 also opens the secondary record. Any other source records from
     * AudioSource.CAMCORDER.
     */
    private void buildRecord(int sourceType) {
        this.audioSource = sourceType;
        int sysVersion = Build.VERSION.SDK_INT;
        AudioRecord.Builder builder = (new AudioRecord.Builder()).setAudioFormat((new AudioFormat.Builder()).setEncoding(this.encoding).setSampleRate(this.audioConfig.getSampleRate()).setChannelMask(this.channelMask).build()).setBufferSizeInBytes(this.bufferSize);
        if (sysVersion >= Build.VERSION_CODES.Q && (sourceType == CaptureInfo.CAPTURE_AUDIO_ALL || sourceType == CaptureInfo.CAPTURE_AUDIO_MICROPHONE_AND_ALL)) {
            AudioPlaybackCaptureConfiguration.Builder playbackConfigBuilder = new AudioPlaybackCaptureConfiguration.Builder(this.mediaProjection);
            playbackConfigBuilder.addMatchingUsage(AudioAttributes.USAGE_MEDIA);
            builder.setAudioPlaybackCaptureConfig(playbackConfigBuilder.build());
            if (sourceType == CaptureInfo.CAPTURE_AUDIO_MICROPHONE_AND_ALL) {
                // The secondary record is built from the same config and is started together with
                // the primary by startRecording.
                this.createSecondaryRecord(this.audioConfig);
            }
        } else {
            builder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
        }

        // build throws UnsupportedOperationException when the format or capture config is not
        // supported, which reaches the callers of configure and switchSource.
        this.primaryRecord = builder.build();
    }

    private boolean isRunning() {
        synchronized(this.running) {
            return this.running;
        }
    }

    private void resetCapture() {
        // Disabling the primary moves the loop to the silence path; the frame totals are kept, so
        // that silence continues from the samples already sent.
        this.primaryEnabled = false;
        this.restartCount++;
        this.fallbackSamples = 0L;
        this.releaseRecords();
    }

    /**
     * Locks the same monitor as the read block in run, so records are never stopped or released
     * mid-read; nulling the fields makes a second call do nothing.
     */
    private synchronized void releaseRecords() {
        if (this.primaryRecord != null) {
            this.primaryRecord.stop();
            this.primaryRecord.release();
            this.primaryRecord = null;
        }

        if (this.secondaryRecord != null) {
            this.secondaryRecord.stop();
            this.secondaryRecord.release();
            this.secondaryRecord = null;
        }
    }

    /**
     * Callers in this class reach it only right after a primary record has been built.
     */
    private void startRecording() {
        this.primaryRecord.startRecording();
        if (this.secondaryRecord != null) {
            this.secondaryRecord.startRecording();
        }

    }

    /**
     * Taking the monitor means the wake cannot fall between the loop's pause check and its wait.
     */
    private void wakeWaiters() {
        synchronized(this) {
            this.notifyAll();
        }
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * The loop re-checks isPaused after waking and waits again, so this only resumes capture once
     * the recorder has left pause.
     */
    public void resumeCapture() {
        this.wakeWaiters();
    }

    @Override
    public void run() {
        LogUtil.i("AudioRecordThread", "AudioRecordThread: 录音中>" + this + " " + 0);
        // Sized to bufferSize short elements and reused for every read.
        short[] primaryBuffer = new short[this.bufferSize];
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
        // Releases startCapture, which holds this record's monitor and waits on it; this block can
        // only enter after that wait has freed the monitor, so the notify is not lost.
        if (this.primaryEnabled) {
            synchronized(this.primaryRecord) {
                this.primaryRecord.notifyAll();
            }
        }

        short[] secondaryBuffer = new short[this.bufferSize];
        this.primaryFrameCount = 0L;
        this.secondaryFrameCount = 0L;
        this.fallbackSamples = 0L;
        short[] primaryData = null;
        short[] secondaryData = null;
        long iterations = 0L;
        int primaryReadCount = 0;
        int secondaryReadCount = 0;

        while(this.isRunning()) {
            if (this.recorder.isPaused()) {
                try {
                    synchronized(this) {
                        // Re-checked under the monitor so a resume or stop signalled since the
                        // outer check is not missed.
                        if (this.recorder.isPaused() && this.isRunning()) this.wait();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } else {
                int targetTimeFrame;
                // Held for the whole read so switchSource and releaseRecords, which lock the same
                // monitor, cannot swap or release records mid-read.
                synchronized(this) {
                if (this.primaryEnabled) {
                    try {
                        // Blocks until data arrives; the result is the count of shorts read or a
                        // negative error code.
                        primaryReadCount = this.primaryRecord.read(primaryBuffer, 0, this.bufferSize);
                        primaryData = primaryBuffer;
                        int audioRecordPushTime = this.recorder.getRecordPushTime();
                        this.lastRecordPushTime = audioRecordPushTime;
                        long audioRecordTimeFrame = audioRecordPushTime > 0 ? (long) ((float) this.bytesPerSecond * ((float) audioRecordPushTime / 1000.0F)) : 0L;
                        targetTimeFrame = (int) (audioRecordTimeFrame - this.primaryFrameCount);
                        if (targetTimeFrame <= 0) {
                            targetTimeFrame = 1;
                        }

                        // A failed later read leaves a count of zero or less, so nothing is sent
                        // and the totals do not move.
                        if (primaryReadCount <= 0) {
                            Log.e("AudioRecordThread", "AudioRecordThread: " + iterations + " ,Read PCM data failed! result = " + primaryReadCount);
                            // A failed very first read ends the capture loop
                            if (iterations == 0L) {
                                break;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("AudioRecordThread", "AudioRecordThread: exception: Read PCM data failed! " + iterations + "  result = " + primaryReadCount);
                        // A throwing read is reported to the handler as -100, and the loop keeps
                        // running with nothing read.
                        this.handler.sendEmptyMessage(-100);
                        primaryReadCount = 0;
                    }

                    if (this.secondaryRecord != null) {
                        try {
                            // A negative error result is skipped by the count checks below.
                            secondaryReadCount = this.secondaryRecord.read(secondaryBuffer, 0, this.bufferSize);
                            secondaryData = secondaryBuffer;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // No secondary source: push silence matching the elapsed push time
                        int audioRecordPushTime = this.recorder.getRecordPushTime();
                        long audioRecordTimeFrame = audioRecordPushTime > 0 ? (long) ((float) this.bytesPerSecond * ((float) audioRecordPushTime / 1000.0F)) : 0L;
                        // Example: push time 1000 ms at 88200 per second gives 88200; with 80000
                        // already sent, 8200 zero samples go out.
                        secondaryReadCount = (int) (audioRecordTimeFrame - this.secondaryFrameCount);
                        if (secondaryReadCount <= 0) {
                            secondaryReadCount = 1;
                        }

                        // New Java arrays are zero-filled, so this is silence.
                        secondaryData = new short[secondaryReadCount];
                    }
                } else {
                    try {
                        sleep(this.frameIntervalMs);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    targetTimeFrame = this.recorder.getRecordPushTime();
                    long targetTimeFrameBytes = targetTimeFrame > 0 ? (long) ((float) this.bytesPerSecond * ((float) targetTimeFrame / 1000.0F)) : 0L;
                    // Both streams are topped up to the same push-time target from their own
                    // totals, with at least one sample each.
                    primaryReadCount = (int) (targetTimeFrameBytes - this.primaryFrameCount);
                    if (primaryReadCount <= 0) {
                        primaryReadCount = 1;
                    }

                    primaryData = new short[primaryReadCount];
                    secondaryReadCount = (int) (targetTimeFrameBytes - this.secondaryFrameCount);
                    if (secondaryReadCount <= 0) {
                        secondaryReadCount = 1;
                    }

                    secondaryData = new short[secondaryReadCount];
                    this.fallbackSamples += primaryReadCount;
                    this.lastPushTime = targetTimeFrame;
                }
                }

                // Data is encoded only while the recorder records, but the totals below still
                // advance, so later silence targets are not inflated by samples skipped here.
                if (this.recorder.isRecording()) {
                    if (primaryReadCount > 0) {
                        this.recorder.audioEncodeAndTransmit(primaryData, primaryReadCount);
                    }

                    if (secondaryReadCount > 0) {
                        // The secondary stream goes in as one mix input at full volume with the
                        // configured rate and channel count.
                        this.recorder.audioMixEncodeAndTransmit(secondaryData, secondaryReadCount, 1, 1.0F, this.sampleRate, this.channelCount);
                    }
                }

                if (primaryReadCount > 0) {
                    this.primaryFrameCount += primaryReadCount;
                }
                if (secondaryReadCount > 0) {
                    this.secondaryFrameCount += secondaryReadCount;
                }
                ++iterations;
            }
        }
    }

    public void setRecorder(Recorder recorder) {
        this.recorder = recorder;
    }

    private void setRunning(boolean b) {
        synchronized(this.running) {
            this.running = b;
        }
    }

    private void createSecondaryRecord(AudioConfig audioConfig) {
        int audioFormat = audioConfig.getBitsPerSample() == 8 ? AudioFormat.ENCODING_PCM_8BIT : AudioFormat.ENCODING_PCM_16BIT;
        int channels = audioConfig.getChannels() == 1 ? AudioFormat.CHANNEL_IN_MONO : AudioFormat.CHANNEL_IN_STEREO;
        // Same sample rate and buffer size as the primary, but always the camcorder source.
        this.secondaryRecord = new AudioRecord(MediaRecorder.AudioSource.CAMCORDER, this.sampleRate, channels, audioFormat, this.bufferSize);
    }

    /**
     * Must run before startCapture: it derives format, buffer size and the per-second sample count
     * from the config and builds the primary record unless the source is none. Example: 16 bits
     * and 2 channels keep 16-bit stereo; 8 bits and 1 channel give 8-bit mono.
     */
    public void configure(AudioConfig audioConfig, int audioSource, MediaProjection mediaProject) throws UnsupportedOperationException {
        this.encoding = AudioFormat.ENCODING_PCM_16BIT;
        this.channelMask = AudioFormat.CHANNEL_IN_STEREO;
        if (audioConfig.getBitsPerSample() == 8) {
            this.encoding = AudioFormat.ENCODING_PCM_8BIT;
        }

        if (audioConfig.getChannels() == 1) {
            this.channelMask = AudioFormat.CHANNEL_IN_MONO;
        }

        this.restartCount = 0;
        this.audioConfig = audioConfig;
        this.mediaProjection = mediaProject;
        this.bufferSize = AudioRecord.getMinBufferSize(audioConfig.getSampleRate(), this.channelMask, this.encoding);
        this.bytesPerSecond = audioConfig.getSampleRate() * this.audioConfig.getChannels();
        this.sampleRate = audioConfig.getSampleRate();
        this.channelCount = audioConfig.getChannels();
        this.audioSource = audioSource;
        // With no source the record stays unbuilt and run produces silence.
        if (audioSource == CaptureInfo.CAPTURE_AUDIO_NONE) {
            this.primaryEnabled = false;
            this.restartCount++;
        } else {
            this.buildRecord(audioSource);
            this.primaryEnabled = true;
        }
    }

    /**
     * Clears the flag and wakes a paused loop, blocks until run() has returned, then releases the
     * records.
     */
    public void stopCapture() {
        if (this.isRunning()) {
            this.setRunning(false);
            this.wakeWaiters();
            try {
                // Waits for run to return so no read is in progress when the records are released.
                this.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // Runs even if the thread never started, releasing records built by configure.
        this.releaseRecords();
    }

    /**
     * Locks this, so it waits for any read in progress in run before releasing and rebuilding
     * records; passing the current source only logs a warning.
     */
    public synchronized void switchSource(int audioSource) {
        if (audioSource != this.audioSource) {
            if (audioSource == CaptureInfo.CAPTURE_AUDIO_NONE) {
                this.resetCapture();
            } else {
                this.resetCapture();
                this.buildRecord(audioSource);
                // The new records are started while the monitor is held, so the loop resumes
                // reading only after they are running.
                this.startRecording();
                this.primaryEnabled = true;
            }

            // buildRecord already stored a real source; this line also records a change to none.
            this.audioSource = audioSource;
        } else {
            Log.w("AudioRecordThread", "swtichAudioRecord:Two audio sources, no changes");
        }

    }

    /**
     * Records start before the thread so the first read has data; with a primary record this
     * blocks until run notifies on that record's monitor.
     */
    public void startCapture() {
        if (this.primaryEnabled) {
            this.startRecording();
        }

        this.setRunning(true);
        if (!this.primaryEnabled) {
            this.start();
        } else {
            AudioRecord record = this.primaryRecord;
            synchronized(record) {
                this.start();
                try {
                    this.primaryRecord.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        }

    }
}
