package app.video;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Surface;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * Video decoder for decoding and rendering video streams.
 * Uses MediaCodec and MediaExtractor with asynchronous callback mode.
 */
public class VideoDecoder {

    public MediaExtractor extractor;

    public int trackIndex;

    public Surface surface;

    public MediaCodec codec = null;

    public Object codecLock = new Object();

    public Object frameLock = new Object();

    public boolean endOfStream = false;

    /**
     * Set by signalFrame and cleared by the output callback, so each signal releases one frame.
     */
    public boolean frameReady = false;

    public DecoderListener listener = null;

    /**
     * Sets the listener for decoder events.
     */
    public void setListener(DecoderListener listener) {
        this.listener = listener;
    }

    /**
     * Signals that a frame is ready for rendering.
     */
    public void signalFrame() {
        synchronized (frameLock) {
            frameReady = true;
            frameLock.notify();
        }
    }

    public VideoDecoder(MediaExtractor extractor, int trackID, Surface output) {
        this.extractor = extractor;
        this.trackIndex = trackID;
        this.surface = output;
    }

    /**
     * Listener interface for decoder events.
     */
    public interface DecoderListener {
        void onComplete();
        void onError(Exception e);
        void onFrameRendered(long timeUs);
    }

    /**
     * Runs on its own thread. Looper.prepare must come before the Handler, which binds to this
     * thread's looper. Looper.loop blocks until releaseCodec quits it.
     */
    public final void runDecodeLoop() {
        Looper.prepare();

        Handler handler = new Handler();
        configureCallback(handler);

        Looper.loop();
        Log.d("VideoDecoder", "xdf video decoder finished.");
    }

    /**
     * Configures the codec to use asynchronous callback mode.
     */
    public final void configureCallback(Handler handler) {
        // The callback must be set before start; all callbacks then run on the handler's thread.
        codec.setCallback(new MediaCodec.Callback() {
            @Override
            public void onError(MediaCodec codec, MediaCodec.CodecException e) {
                codec.release();
                Looper.myLooper().quit();
                if (listener != null) {
                    listener.onError(e);
                }
            }

            @Override
            public void onInputBufferAvailable(MediaCodec codec, int index) {
                // After stop, no more input is queued.
                if (endOfStream)
                    return;

                // Check if we have more input data
                if (extractor.getSampleTime() < 0) {
                    // No more data, signal EOS
                    codec.queueInputBuffer(index, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                    return;
                }

                ByteBuffer inputBuffer = codec.getInputBuffer(index);
                ((Buffer) inputBuffer).position(0);
                int sampleSize = extractor.readSampleData(inputBuffer, 0);
                long presentationTimeUs = extractor.getSampleTime();

                // Queue the sample to the codec
                codec.queueInputBuffer(index, 0, sampleSize, presentationTimeUs, 0);
                // Advance only after queueing, so the next input callback reads the next sample.
                extractor.advance();
            }

            @Override
            public void onOutputBufferAvailable(MediaCodec codec, int index, MediaCodec.BufferInfo info) {
                if (endOfStream) {
                    // Clean up and exit handler thread directly.
                    releaseCodec(codec);
                    return;
                }

                // Blocks the decoder thread until signalFrame, pacing rendering to one frame per
                // signal.
                try {
                    synchronized (frameLock) {
                        if (!frameReady) {
                            frameLock.wait();
                        }
                        frameReady = false;
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Checked again after waking, because stop sets endOfStream before signalling.
                if (endOfStream) {
                    // Return directly as end of stream has been signaled.
                    releaseCodec(codec);
                    return;
                }

                boolean isEndOfStream = (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) > 0;

                // The end-of-stream buffer is returned without rendering.
                if (isEndOfStream) {
                    // End of stream must be the last frame, release the buffer here.
                    codec.releaseOutputBuffer(index, false);
                    releaseCodec(codec);
                    if (listener != null) {
                        listener.onComplete();
                    }

                } else {
                    // Render the frame to the output surface
                    codec.releaseOutputBuffer(index, true);
                    if (listener != null) {
                        listener.onFrameRendered(info.presentationTimeUs);
                    }
                }
            }

            private void releaseCodec(MediaCodec codec) {
                codec.stop();
                codec.release();
                // Quitting the looper lets runDecodeLoop return and its thread end.
                Looper.myLooper().quit();
            }

            @Override
            public void onOutputFormatChanged(MediaCodec codec, MediaFormat format) {

            }
        }, handler);

        codec.start();
    }

    /**
     * Starts the decoder using MediaCodec with async callback mode.
     */
    public boolean start() {
        if (trackIndex >= extractor.getTrackCount()) {
            Log.w("VideoDecoder", "Invalid Track ID");
            return false;
        }

        MediaFormat format = extractor.getTrackFormat(trackIndex);
        // Forces 30 into the format before the codec is configured.
        format.setInteger(MediaFormat.KEY_FRAME_RATE, 30);

        extractor.selectTrack(trackIndex);

        // Only one codec is created; start returns false if one already exists.
        synchronized (codecLock) {
            if (codec != null) {
                // Already started
                return false;
            }

            try {
                endOfStream = false;
                String mimeType = format.getString(MediaFormat.KEY_MIME);
                codec = MediaCodec.createDecoderByType(mimeType);
                codec.configure(format, surface, null, 0);
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }

        // The decode loop blocks in Looper.loop, so it needs its own thread.
        new Thread(() -> {
            this.runDecodeLoop();
        }).start();

        return true;
    }


    /**
     * Stops the decoder if it is running.
     */
    public void stop() {
        // Sets the flag, then wakes a waiting output callback, which releases the codec on the
        // decoder thread.
        endOfStream = true;
        signalFrame();
    }
}
