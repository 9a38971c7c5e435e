/*
 * Records mono 16-bit microphone audio at 44.1 kHz and hands it to an Mp3Encoder thread, which
 * encodes it to MP3 in the given file. start() sets up the AudioRecord, LAME and the encoder
 * thread. It then launches a reader thread that copies each read into the encoder queue while the
 * volatile recording flag is true. stop() clears the flag and waits up to 1.5 seconds for the
 * encoder thread. The reader then tops up the samples, releases the AudioRecord and sends
 * MSG_STOP, so the encoder drains its queue and closes the file.
 */
package com.alvaza.internal.recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Message;
import android.os.Process;

import java.io.File;
import java.io.IOException;

/**
 * 录制 PCM 音频并交由 Mp3Encoder 编码为 MP3
 */
public final class PcmRecorder {

    private static final AudioEncoding ENCODING = AudioEncoding.PCM_16BIT;

    private AudioRecord audioRecord = null;
    private int bufferSize;
    /**
     * Set to true by the reader thread and to false by stop(); volatile so the read loop sees a
     * change made on another thread.
     */
    private volatile boolean recording = false;

    private Mp3Encoder encoder;
    private short[] pcmBuffer;
    private long startTime;
    private File outputFile;

    public PcmRecorder(File outputFile) {
        this.outputFile = outputFile;
    }


    /**
     * 停止录制
     */
    public void stop() {
        recording = false;
        try {
            // Waits for the encoder thread, which ends only after it gets MSG_STOP and drains its
            // queue; gives up after 1500 ms.
            encoder.join(1500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    private void initRecorder() throws IOException {
        bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE_IN_HZ,
                CHANNEL_CONFIG, ENCODING.getEncodingFormat());

        int bytesPerFrame = ENCODING.getFrameSize();
        int frameSize = bufferSize / bytesPerFrame;

        // 按位置通知周期（FRAME_COUNT 帧）对齐缓冲区大小
        if (frameSize % 160 != 0) {
            frameSize += (160 - frameSize % 160);
            bufferSize = frameSize * bytesPerFrame;
        }

        // 创建AudioRecord
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
                SAMPLE_RATE_IN_HZ, CHANNEL_CONFIG, ENCODING.getEncodingFormat(), bufferSize);

        // 开辟缓存区
        pcmBuffer = new short[bufferSize];

        // 初始化编码器
        LameUtil.init(SAMPLE_RATE_IN_HZ, 1, SAMPLE_RATE_IN_HZ, 32, 7);

        // 创建并启动MP3编码线程
        encoder = new Mp3Encoder(outputFile, bufferSize);
        encoder.start();

        // getHandler blocks until the started encoder thread has a handler, so position callbacks
        // run on the encoder's Looper, once every FRAME_COUNT frames.
        audioRecord.setRecordPositionUpdateListener(encoder, encoder.getHandler());
        audioRecord.setPositionNotificationPeriod(FRAME_COUNT);
    }


    /**
     * 音频采集频率（44.1KHz）
     */
    private static final int SAMPLE_RATE_IN_HZ = 44100;
    /**
     * 声道配置
     */
    private static final int CHANNEL_CONFIG = AudioFormat.CHANNEL_IN_MONO;
    /**
     * 位置通知周期（帧数）
     */
    private static final int FRAME_COUNT = 160;


    public void start() throws IOException {
        if (recording)
            return;

        initRecorder();
        audioRecord.startRecording();

        new Thread() {
            long totalRead = 0;

            @Override
            public void run() {

                Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);

                // Set here rather than before the thread starts, so start() returns only once this
                // thread is running.
                recording = true;
                int readSize;

                synchronized (PcmRecorder.this) {
                    // Wakes start(), which waits on the same monitor until recording is true.
                    PcmRecorder.this.notifyAll();
                }

                startTime = System.currentTimeMillis();

                while (recording) {
                    readSize = audioRecord.read(pcmBuffer, 0, bufferSize);
                    if (readSize > 0) {
                        totalRead += readSize;
                        encoder.enqueue(pcmBuffer, readSize);
                    }

                }

                long expect;
                // Samples expected for the elapsed time: after 2000 ms that is 2000*44100/1000 =
                // 88200. Reading continues until that many have been queued or a read returns
                // nothing.
                expect = (System.currentTimeMillis() - startTime)
                        * SAMPLE_RATE_IN_HZ / 1000;

                while (totalRead < expect) {
                    readSize = audioRecord.read(pcmBuffer, 0, bufferSize);
                    if (readSize > 0) {
                        totalRead += readSize;
                        encoder.enqueue(pcmBuffer, readSize);
                    } else {
                        break;
                    }

                }

                // Released on this thread after the last read; MSG_STOP then tells the encoder to
                // encode what remains and close the file.
                audioRecord.stop();
                audioRecord.release();
                audioRecord = null;


                Message.obtain(encoder.getHandler(), Mp3Encoder.EncoderHandler.MSG_STOP).sendToTarget();
            }
        }.start();
        synchronized (this) {
            try {
                // The loop guards against spurious wakeups; an interrupt ends the wait early, and
                // recording may still be false.
                while (!recording) {
                    wait();
                }
            } catch (InterruptedException e) {
            }
        }
    }
}
