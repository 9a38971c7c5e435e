/*
 * Runs a Looper-backed worker thread that turns queued PCM sample chunks into MP3 bytes through
 * LameUtil and appends them to a file. Producers call enqueue from any thread. The list is
 * synchronized and each chunk is copied, so the producer may reuse its array. AudioRecord's
 * periodic notifications, delivered on this thread's handler, encode one chunk at a time. An
 * MSG_STOP message drains what remains, flushes the encoder, closes the file and ends the loop.
 * The thread must be started before getHandler is called.
 */
package com.alvaza.internal.recorder;

import android.media.AudioRecord;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

class Mp3Encoder extends Thread implements AudioRecord.OnRecordPositionUpdateListener {
    /**
     * Chunks waiting to be encoded, oldest first; producers append at the end and encodePending
     * takes index 0.
     */
    private List<PcmChunk> pendingChunks;
    /**
     * Counted down once run() has created the handler, so getHandler can block until the handler
     * exists.
     */
    private CountDownLatch latch;
    private byte[] buffer;
    private FileOutputStream output;
    private EncoderHandler handler;

    public Mp3Encoder(File recordFile, int bufferSize) throws FileNotFoundException {
        latch = new CountDownLatch(1);
        pendingChunks = Collections.synchronizedList(new ArrayList<PcmChunk>());
        output = new FileOutputStream(recordFile);
        // Output buffer for one encode or flush call: the input size doubled, plus 25% headroom
        // and 7200 bytes, so a bufferSize of 3840 gives 3840*2*1.25+7200 = 16800 bytes.
        buffer = new byte[(int) (bufferSize * 2 * 1.25 + 7200)];
    }

    @Override
    public void onPeriodicNotification(AudioRecord recorder) {
        // Each periodic notification encodes at most one queued chunk; any backlog left over is
        // drained when MSG_STOP arrives.
        encodePending();
    }

    @Override
    public void onMarkerReached(AudioRecord recorder) {
        // NOP
    }

    @Override
    public void run() {
        // The Looper must exist before the Handler is constructed, because the handler binds to
        // the current thread's Looper.
        Looper.prepare();
        handler = new EncoderHandler(this);
        latch.countDown();
        Looper.loop();
    }

    public Handler getHandler() {
        try {
            // Waits for run() to count down; if interrupted first, the handler field may still be
            // null and null is returned.
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return handler;
    }

    private void closeEncoder() {
        // Writes the MP3 bytes LAME still holds internally into buffer and returns their count.
        final int flushResult = LameUtil.flush(buffer);
        if (flushResult > 0) {
            try {
                output.write(buffer, 0, flushResult);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (output != null) {
                    try {
                        output.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                LameUtil.close();
            }
        }
    }

    /**
     * 编码线程的消息处理器
     */
    public static class EncoderHandler extends Handler {

        public static final int MSG_STOP = 1;

        WeakReference<Mp3Encoder> encoderRef;

        public EncoderHandler(Mp3Encoder encoder) {
            this.encoderRef = new WeakReference<Mp3Encoder>(encoder);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_STOP:
                    Mp3Encoder encoder = encoderRef.get();

                    // encodePending returns the sample count of the chunk it handled, or 0 when
                    // the queue is empty, so this loop ends only after every pending chunk is
                    // written.
                    for (; ; ) {
                        final int count = encoder.encodePending();
                        if (count > 0) {
                            continue;
                        }

                        break;
                    }

                    // Drops messages still queued before closing; quitting the Looper then lets
                    // run() return, so the thread ends and the caller's join can finish.
                    removeCallbacksAndMessages(null);
                    encoder.closeEncoder();
                    getLooper().quit();
            }
            super.handleMessage(msg);
        }
    }

    private int encodePending() {
        if (pendingChunks.size() > 0) {
            PcmChunk pcmChunk = pendingChunks.remove(0);
            short[] buffer = pcmChunk.getSamples();
            final int length = pcmChunk.getLength();
            // The same sample array is passed for both channel arguments; result is the number of
            // MP3 bytes placed in the shared output buffer.
            int result = LameUtil.encode(buffer, buffer, length, this.buffer);
            if (result > 0) {
                try {
                    output.write(this.buffer, 0, result);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Returns samples consumed rather than bytes written, so a chunk that produced no
            // output still counts as progress for the drain loop.
            return length;
        }
        return 0;
    }

    public void enqueue(short[] pcm, int length) {
        pendingChunks.add(new PcmChunk(pcm, length));
    }

    public class PcmChunk {
        private short[] samples;
        private int length;

        public PcmChunk(short[] samples, int length) {
            // Copied because the recorder reuses its read buffer for every read while this chunk
            // may still be waiting in the queue.
            this.samples = samples.clone();
            this.length = length;
        }

        public short[] getSamples() {
            return samples;
        }

        public int getLength() {
            return length;
        }
    }
}
