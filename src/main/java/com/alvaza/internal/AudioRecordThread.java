/*
 * Captures PCM audio on its own thread and feeds it to a Recorder for encoding and transmission,
 * handing copies of each chunk to an optional AudioDataCallback. configure picks the sample format
 * and buffer size and builds the capture objects. startRecording then starts them and the thread,
 * and run loops until stopRecording clears the running flag and joins. With no source selected, or
 * no second capture, the loop emits zero-filled chunks sized from elapsed time, so output keeps
 * pace with the clock. Pause, resume and source switches share the thread's monitor with the read
 * step, and elapsed time leaves out paused spans.
 */
package com.alvaza.internal;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioPlaybackCaptureConfiguration;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import com.alvaza.base.lib.utils.LogUtil;

public class AudioRecordThread extends Thread {

    // ///////////////////////////////////////////////////////////////////////////////////////////////////
    // global
    // ///////////////////////////////////////////////////////////////////////////////////////////////////

    private MediaProjection mediaProjection;
    /**
     * Samples per second across the output channels (sample rate × output channels), used to turn
     * elapsed milliseconds into an expected sample count; 8000 Hz mono gives 8000.
     */
    private int bytesPerSecond = 0;
    /**
     * Start of the current recording segment. It is reset at thread start, at pause and at resume,
     * so paused time is never counted.
     */
    private long startTimeMillis = 0;
    /**
     * Milliseconds recorded before the latest pause, accumulated over every pause.
     */
    private int pausedDurationMs = 0;
    /**
     * Primary capture: playback capture for sources 2 and 3 on Android 10 and later, otherwise the
     * camcorder microphone. Its monitor is also the handshake between startRecording and run.
     */
    private AudioRecord micRecord = null;

    /**
     * Second capture from the camcorder microphone, built only for source 3 with playback capture.
     * When it is null, the loop fills the second stream with silence.
     */
    private AudioRecord playbackRecord = null;
    private Boolean running = false;
    private Handler handler;
    /**
     * Byte count from AudioRecord.getMinBufferSize, reused as the short-array length and the read
     * size for both captures.
     */
    private int minBufferSize = 0;
    private AudioParams audioParams;
    private int encoding;
    private int channelMask;
	private final int sourceType = 1;// 1代表麦克风  2 代表音频  3 混音  0 停止音频录制
    private int frameRate = 25;//DEFAULT_FPS
    /**
     * 计算帧的间隔
     */
    private int frameIntervalMs = 1000 / frameRate;
    /**
     * Incremented when configure gets source 0 and on every source change.
     */
    private int sessionId = 0;// 录制过程计数
    private Recorder recorder;
    private double micGain = 1.0;
    private double playbackGain = 1.0;
    /**
     * Samples already pushed for the first and second stream; comparing them with the
     * clock-derived count sizes the silent chunks.
     */
    private long micSampleCount;
    private long projectionSampleCount;
    private long recordedFrames;
    /**
     * 音频数据回调
     */
    private AudioDataCallback audioDataCallback;

    /**
     * 0 none, 1 microphone, 2 playback, 3 mix; selects the callback and the gain.
     * createAudioRecord forces it to 1 when playback capture is not possible.
     */
    private int audioSourceType = 0;
    private int sampleRate;
    private int channelIndex;
    /**
     * True when a capture was built and the loop reads from it; false sends the loop down the
     * silence path.
     */
    private boolean usePlayback = false;

    // ///////////////////////////////////////////////////////////////////////////////////////////////////
    // ///////////////////////////////////////////////////////////////////////////////////////////////////
    // ///////////////////////////////////////////////////////////////////////////////////////////////////

    public AudioRecordThread() {
    }

    private boolean isRunning() {
        synchronized (running) {
            return running;
        }
    }

    private void createPlaybackRecord() {
        playbackRecord = new AudioRecord(MediaRecorder.AudioSource.CAMCORDER,
                sampleRate, channelMask, encoding, minBufferSize);
    }

    private void startRecords() {
        micRecord.startRecording();
        if (playbackRecord != null)
            playbackRecord.startRecording();
    }

    /**
     * Wakes run when it is blocked in wait() on this monitor while paused.
     */
    private void notifyWaiters() {
        synchronized (this) {
            notifyAll();
        }
    }
    /**
     * Releases the captures and clears usePlayback, so the next loop pass falls back to silence
     * until new captures exist.
     */
    private void resetSession() {
        usePlayback = false;
        sessionId++;
        recordedFrames = 0;
        releaseRecords();
    }

    /**
     * 释放资源
     */
    private synchronized void releaseRecords() {
        // Synchronized on this, so it cannot run while the loop's read block holds the monitor.
        // Nulling the fields makes a second call skip records that are already released.
        if (micRecord != null) {
            micRecord.stop();
            micRecord.release();
            micRecord = null;
        }
        if (playbackRecord != null) {
            playbackRecord.stop();
            playbackRecord.release();
            playbackRecord = null;
        }
    }

    public void setMicGain(double gain) {
        this.micGain = gain;
    }

    public void setPlaybackGain(double gain) {
        this.playbackGain = gain;
    }

    /**
     * Acts only while the recorder is recording and paused. Restarting the segment clock here
     * drops the paused gap: 5000 ms recorded, paused 3000 ms, then 2000 ms later elapsed is 7000.
     */
    public boolean resumeRecording() {
        if (recorder != null && recorder.isRecording()) {
            if (recorder.isPaused()) {
                recorder.resume();
                startTimeMillis = System.currentTimeMillis();
                //唤醒线程，继续录制
                notifyWaiters();
                return true;
            }
        }
        return false;
    }

    /**
     * Gain follows the source: micGain for source 1, playbackGain for sources 2 and 3, and nothing
     * for source 0.
     */
    public void applyGain() {
        if (recorder == null)
            return;
        //麦克风
        if (audioSourceType == 1) {
            recorder.setMainFactorLevel(micGain);
        } else if (audioSourceType == 2) {
            //手机声音播放
            recorder.setMainFactorLevel(playbackGain);
        } else if (audioSourceType == 3) {
            //混音
            recorder.setMainFactorLevel(playbackGain);
        }
    }

    /**
     * Folds the running segment into pausedDurationMs before restarting the clock, so each pause
     * adds its segment to the total.
     */
    public boolean pauseRecording() {
        if (recorder != null) {
            if (recorder.isRecording() && !recorder.isPaused()) {
                recorder.pause();
                pausedDurationMs = this.getElapsedTime();
                startTimeMillis = System.currentTimeMillis();
                return true;
            }
        }
        return false;
    }

    /**
     * 获取录制已耗时
     *
     * @return 暂停前累计耗时 + 当前片段耗时
     */
    public int getElapsedTime() {
        return pausedDurationMs + this.getSegmentDuration();
    }

    /**
     * 获取片段耗时（仅录制耗时）
     */
    public int getSegmentDuration() {
        return (int) (System.currentTimeMillis() - startTimeMillis);
    }

    public boolean isActive() {
        return running;
    }

    public boolean isPaused() {
        return recorder != null && recorder.isPaused();
    }

    @Override
    public void run() {

        // Length is the byte count from getMinBufferSize, and each read asks for that many shorts.
        short[] pcmBuffer = new short[minBufferSize];

        int nPCMReadedNum = 0;
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
        // 通知等待录制线程启动的调用方
        if (micRecord != null) {

            synchronized (micRecord) {
                micRecord.notifyAll();
            }
        }
        // Elapsed time is counted from thread start, after the start handshake.
        pausedDurationMs = 0;
        startTimeMillis = System.currentTimeMillis();

        short[] pcmBuffer2 = new short[minBufferSize];
        short[] pcmData = null;
        short[] pcmData2 = null;
        int nPCMReadedNum2 = 0;
        long nAudioFrame = 0;

        micSampleCount = 0;
        projectionSampleCount = 0;
        recordedFrames = 0;
        int duration;
        long camSampleCount;
        while (isRunning()) {
            // While paused, the thread waits on this monitor and re-checks both conditions under
            // the lock, so a notify sent just before the wait is not missed. continue then
            // re-tests running.
            if (recorder.isPaused()) {
                try {
                    synchronized (this) {
                        if (recorder.isPaused() && isRunning())
                            wait();
                    }

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                continue;
            }
            // Holding this monitor keeps switchAudioSource and releaseRecords from replacing or
            // releasing captures in the middle of a read.
            synchronized (this) {
            if (usePlayback) {
                try {
                    nPCMReadedNum = micRecord.read(pcmBuffer, 0, minBufferSize);
                    pcmData = pcmBuffer;
                    duration = this.getSegmentDuration();
                    camSampleCount = duration > 0 ? (long) (bytesPerSecond * (duration / 1000.0f)) : 0;
                    Math.max(1, (int) (camSampleCount - micSampleCount));
                    if (nPCMReadedNum <= 0) {
                        Log.e("AudioRecordThread", "AudioRecordThread: " + nAudioFrame + " ,Read PCM data failed! result = " + nPCMReadedNum);
                        // 首帧读取失败时结束线程
                        if (nAudioFrame == 0)
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("AudioRecordThread", "AudioRecordThread: exception: Read PCM data failed! " + nAudioFrame + "  result = " + nPCMReadedNum);
                    // Reports the failed read to the handler as message code -100; a count of 0
                    // means nothing is dispatched this pass.
                    handler.sendEmptyMessage(-100);
                    nPCMReadedNum = 0;
                }
                if (playbackRecord != null) {
                    try {
                        nPCMReadedNum2 = playbackRecord.read(pcmBuffer2, 0, minBufferSize);
                        pcmData2 = pcmBuffer2;
                    } catch (Exception e) {
                        e.printStackTrace();
                        nPCMReadedNum2 = 0;
                    }
                } else {
                    // Silent second stream sized to catch up with the clock: at 1000 ms elapsed
                    // and 8000 per second, 8000 samples are expected; with 7680 already sent, 320
                    // zeros go out. Max keeps at least 1 sample.
                    duration = this.getElapsedTime();
                    camSampleCount = duration > 0 ? (long) (bytesPerSecond * (duration / 1000.0f)) : 0;
                    nPCMReadedNum2 = Math.max(1, (int) (camSampleCount - projectionSampleCount));
                    pcmData2 = new short[nPCMReadedNum2];
                }

            } else {
                try {
                    // With no source, one silent chunk is produced every frameIntervalMs (40 ms at
                    // 25 fps).
                    Thread.sleep(frameIntervalMs);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // Both silent streams are sized from the same elapsed time, each against its own
                // counter.
                duration = this.getElapsedTime();
                camSampleCount = duration > 0 ? (long) (bytesPerSecond * (duration / 1000.0f)) : 0;
                nPCMReadedNum = Math.max(1, (int) (camSampleCount - micSampleCount));
                pcmData = new short[nPCMReadedNum];

                nPCMReadedNum2 = Math.max(1, (int) (camSampleCount - projectionSampleCount));
                pcmData2 = new short[nPCMReadedNum2];

                recordedFrames += nPCMReadedNum;
            }
            }
            LogUtil.d("AudioRecordThread", "AudioRecordThread: nAudioFrame: " + nAudioFrame + "   nPCMReadedNum：" + nPCMReadedNum + " =? " + minBufferSize);

            // 处于录制状态时分发音频
            if (recorder.isRecording())
                dispatchAudio(nPCMReadedNum, pcmData, nPCMReadedNum2, pcmData2);
            // Counters advance even when nothing was dispatched because the recorder is not
            // recording, so later silence sizing still follows the clock.
            micSampleCount += nPCMReadedNum;
            projectionSampleCount += nPCMReadedNum2;
            nAudioFrame++;

        }
        // Wakes any waiter on micRecord as the loop ends (stopRecording joins the thread).
        if (micRecord != null) {
            synchronized (micRecord) {
                micRecord.notifyAll();
            }
        }
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void startRecording() {

        if (micRecord != null) {
            startRecords();
        }
        // Set before the thread starts so the loop's first isRunning check passes.
        setRunning(true);
        if (usePlayback) {
            synchronized (micRecord) {
                // Started while holding the lock, so run()'s notify can't come before this wait.
                start();
                try {
                    //等待音频录音线程启动完毕
                    micRecord.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // No capture exists to hand off on, so the thread starts without waiting.
            start();
        }

    }

    public void setRecorder(Recorder recorder) {
        this.recorder = recorder;
    }

    public void setAudioDataCallback(AudioDataCallback audioCallback) {
        this.audioDataCallback = audioCallback;
    }

    private void setRunning(boolean newRunning) {
        synchronized (running) {
            running = newRunning;
        }
    }

    /**
     * 初始化音频源
     *
     * @param record 音频参数
     */
    public void configure(AudioParams record, int sourceType, MediaProjection mediaProjection) throws UnsupportedOperationException {
        // Defaults are 16-bit stereo. Only a bit depth of 8 or an output channel count of 1
        // changes them.
        encoding = AudioFormat.ENCODING_PCM_16BIT;
        channelMask = AudioFormat.CHANNEL_IN_STEREO;
        if (record.getBitDepth() == 8)
            encoding = AudioFormat.ENCODING_PCM_8BIT;
        if (record.getOutputChannels() == 1)
            channelMask = AudioFormat.CHANNEL_IN_MONO;
        sessionId = 0;
        audioParams = record;
        this.mediaProjection = mediaProjection;
        minBufferSize = AudioRecord.getMinBufferSize(audioParams.getSampleRate(), channelMask, encoding);
        // Derived from sample rate and output channels only; the bit depth plays no part.
        bytesPerSecond = this.audioParams.getSampleRate();
        bytesPerSecond *= this.audioParams.getOutputChannels();
        sampleRate = record.getSampleRate();
        channelIndex = record.getOutputChannels();
        this.audioSourceType = sourceType;
        // Source 0 builds no capture, and the loop writes silence.
        if (sourceType == 0) {
            usePlayback = false;// 无音频源，写入静音数据
            sessionId++;
        } else {
            createAudioRecord(sourceType);
            usePlayback = true;// 从音频源读取数据
        }

    }

    private void createAudioRecord(int sourceType) {
        this.audioSourceType = sourceType;
        // Playback capture needs Android 10 (API 29); older systems fall back to the microphone
        // branch.
        boolean canPlayback = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;//系统级录制支持 Android10
        AudioRecord.Builder builder = new AudioRecord.Builder().setAudioFormat(new AudioFormat.Builder().setEncoding(encoding).setSampleRate(audioParams.getSampleRate()).setChannelMask(channelMask).build()).setBufferSizeInBytes(minBufferSize);
        if ((sourceType == 2 || sourceType == 3) && canPlayback) {
            AudioPlaybackCaptureConfiguration.Builder config
                    = new AudioPlaybackCaptureConfiguration.Builder(mediaProjection);
            // Only audio played with USAGE_MEDIA is captured.
            config.addMatchingUsage(AudioAttributes.USAGE_MEDIA);// 捕获媒体播放的声音
            builder.setAudioPlaybackCaptureConfig(config.build());
            if (sourceType == 3) {//麦克风 与 屏幕录制 混合
                createPlaybackRecord();
            }
        } else {
            // Sources 2 and 3 land here as well when playback capture is not possible, so the
            // state switches to microphone.
            audioSourceType = 1;
            builder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
        }

        micRecord = builder.build();
    }

    /**
     * Waking the monitor lets a paused thread see running false. Records are released only after
     * join, so the loop never reads a released record.
     */
    public void stopRecording() {
        if (isRunning()) {
            setRunning(false);
            notifyWaiters();
            // Waits for the loop to end; it may have ended already, after a failed first read.
            try {
                join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        releaseRecords();
    }

    /**
     * Each stream is handled only when its count is positive. The first stream goes to the
     * callback, then to audioEncodeAndTransmit; the second goes to audioMixEncodeAndTransmit with
     * micGain.
     */
    private void dispatchAudio(int nPCMReadedNum, short[] pcmBuffer, int nPCMReadedNum2, short[] pcmBuffer2) {
        if (nPCMReadedNum > 0) {
            if (audioDataCallback != null) {
                if (audioSourceType == 1) {
                    audioDataCallback.onMicAudio(copyShorts(pcmBuffer), nPCMReadedNum);
                } else if (audioSourceType == 2 || audioSourceType == 3) {
                    audioDataCallback.onPlaybackAudio(copyShorts(pcmBuffer), nPCMReadedNum);
                }
            }
            recorder.audioEncodeAndTransmit(pcmBuffer, nPCMReadedNum);
        }
        if (nPCMReadedNum2 > 0) {
            // The second stream reaches the callback only in mix mode, where it carries the
            // microphone capture.
            if (audioDataCallback != null && audioSourceType == 3) {
                audioDataCallback.onMicAudio(copyShorts(pcmBuffer2), nPCMReadedNum2);
            }
            // The constant 1 is passed as the bigendian argument, together with the configured
            // sample rate and output channel count.
            recorder.audioMixEncodeAndTransmit(pcmBuffer2, nPCMReadedNum2, 1, micGain, sampleRate, channelIndex);
        }
    }

    /**
     * Copies the whole array, whatever the valid count, so callbacks keep their data after the
     * loop's next read into the shared buffer.
     */
    private short[] copyShorts(short[] pcmBuffer) {
        short[] shorts = new short[pcmBuffer.length];
        System.arraycopy(pcmBuffer, 0, shorts, 0, pcmBuffer.length);
        return shorts;
    }

    /**
     * Synchronized with the read block, so the captures change between loop passes. Asking for the
     * current source only logs a warning.
     */
    public synchronized void switchAudioSource(int sourceType, MediaProjection mediaProjection) {
        if (sourceType != audioSourceType) {
            if (sourceType == 0) {
                resetSession();
            } else {
                resetSession();
                this.mediaProjection = mediaProjection;
                createAudioRecord(sourceType);
                startRecords();
                usePlayback = true;
            }
            // For a non-zero source, audioSourceType is already set inside createAudioRecord,
            // which may have turned it into 1.
            if (sourceType == 0)
                this.audioSourceType = sourceType;
            if (sourceType != 0) {
                applyGain();
            }
        } else {
            Log.w("AudioRecordThread", "swtichAudioRecord:Two audio sources, no changes");
        }
    }
}
