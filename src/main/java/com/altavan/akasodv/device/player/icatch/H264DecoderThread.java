/*
 * Runs one background thread that feeds H.264 frames from the stream provider into an AVC
 * MediaCodec decoder, which renders straight to the given surface. start launches the thread only
 * when video is enabled. stop clears the volatile flag and interrupts the thread, and the loop's
 * finally block then stops and releases the codec. The codec is set up from the provider's video
 * format, with codec-specific data when the format has it.
 */
package com.altavan.akasodv.device.player.icatch;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.view.Surface;

import com.altavan.akasodv.device.model.StreamProvider;
import com.evsalor.reliant.customer.type.ICatchFrameBuffer;
import com.evsalor.reliant.customer.type.ICatchVideoFormat;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Decodes the camera's H.264 stream with MediaCodec onto the surface.
 */
public class H264DecoderThread {

    private static final long TIMEOUT_US = 10_000;

    private final StreamProvider provider;
    private final Surface surface;
    private Thread thread;
    /**
     * Volatile so the decode thread sees the false written by stop.
     */
    private volatile boolean running;

    public H264DecoderThread(StreamProvider provider, Surface surface) {
        this.provider = provider;
        this.surface = surface;
    }

    /**
     * Audio is not played here; without video nothing starts.
     */
    public void start(boolean enableAudio, boolean enableVideo) {
        if (!enableVideo) {
            return;
        }
        running = true;
        thread = new Thread(this::decodeFrames, "H264DecoderThread");
        thread.start();
    }

    public void stop() {
        running = false;
        if (thread != null) {
            thread.interrupt();
        }
    }

    private void decodeFrames() {
        ICatchVideoFormat videoFormat = provider.getVideoFormat();
        // With no format yet, the thread ends before any codec exists, and only a new start tries
        // again.
        if (videoFormat == null) {
            return;
        }
        MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC,
                videoFormat.getVideoW(), videoFormat.getVideoH());
        // Each csd buffer is set only when its size is positive, and only that many bytes of the
        // array are wrapped.
        if (videoFormat.getCsd_0_size() > 0) {
            format.setByteBuffer("csd-0", ByteBuffer.wrap(videoFormat.getCsd_0(), 0, videoFormat.getCsd_0_size()));
        }
        if (videoFormat.getCsd_1_size() > 0) {
            format.setByteBuffer("csd-1", ByteBuffer.wrap(videoFormat.getCsd_1(), 0, videoFormat.getCsd_1_size()));
        }
        MediaCodec codec;
        try {
            codec = MediaCodec.createDecoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        codec.configure(format, surface, null, 0);
        codec.start();
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        // A frame that found no free input buffer is tried again on the next pass before any new
        // frame is pulled, so frames are neither dropped nor reordered.
        ICatchFrameBuffer pending = null;
        try {
            while (running) {
                ICatchFrameBuffer frame = pending != null ? pending : provider.getNextVideoFrame();
                pending = null;
                if (frame != null) {
                    int in = codec.dequeueInputBuffer(TIMEOUT_US);
                    if (in >= 0) {
                        ByteBuffer input = codec.getInputBuffer(in);
                        input.clear();
                        input.put(frame.getBuffer(), 0, frame.getFrameSize());
                        // MediaCodec takes microseconds, so the time is scaled by a million: 1.5
                        // becomes 1500000.
                        codec.queueInputBuffer(in, 0, frame.getFrameSize(),
                                (long) (frame.getPresentationTime() * 1_000_000), 0);
                    } else {
                        pending = frame;
                    }
                } else {
                    Thread.sleep(10);
                }
                // Output is polled without waiting, one buffer at most per pass, and releasing
                // with true renders it to the surface.
                int out = codec.dequeueOutputBuffer(info, 0);
                if (out >= 0) {
                    codec.releaseOutputBuffer(out, true);
                }
            }
        } catch (InterruptedException e) {
            // Keeps the interrupt flag set, and the finally block still releases the codec.
            Thread.currentThread().interrupt();
        } finally {
            codec.stop();
            codec.release();
        }
    }
}
