/*
 * Runs one background thread that pulls MJPG frames from the stream provider, decodes each into a
 * bitmap and draws it on the texture view's canvas. ScaleTool maps the bitmap's size into the
 * width and height given at construction. After each frame, even one that fails to decode, the
 * optional listener gets its presentation time. start launches the thread only when video is
 * enabled, and stop clears the volatile flag and interrupts it.
 */
package com.altavan.akasodv.device.player.icatch;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.TextureView;

import com.altavan.akasodv.device.model.StreamProvider;
import com.evsalor.reliant.customer.type.ICatchFrameBuffer;

/**
 * Decodes the camera's MJPG stream and draws each frame, fitted, on the texture view.
 */
public class MjpgDecoderThread {

    private final StreamProvider provider;
    private final TextureView textureView;
    private final int width;
    private final int height;
    private VideoFramePtsChangedListener ptsChangedListener;
    private Thread thread;
    private volatile boolean running;

    public MjpgDecoderThread(StreamProvider provider, TextureView textureView, int width, int height) {
        this.provider = provider;
        this.textureView = textureView;
        this.width = width;
        this.height = height;
    }

    public void setframePtsChangedListener(VideoFramePtsChangedListener listener) {
        this.ptsChangedListener = listener;
    }

    /**
     * Audio is not played here; without video nothing starts.
     */
    public void start(boolean enableAudio, boolean enableVideo) {
        if (!enableVideo) {
            return;
        }
        running = true;
        thread = new Thread(this::decodeFrames, "MjpgDecoderThread");
        thread.start();
    }

    /**
     * False before start, when video was disabled, or once the decode loop has ended.
     */
    public boolean isAlive() {
        return thread != null && thread.isAlive();
    }

    public void stop() {
        running = false;
        if (thread != null) {
            thread.interrupt();
        }
    }

    private void decodeFrames() {
        while (running) {
            ICatchFrameBuffer frame = provider.getNextVideoFrame();
            if (frame == null) {
                try {
                    // A short wait when no frame is ready, and an interrupt from stop ends the
                    // thread here at once.
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    return;
                }
                continue;
            }
            Bitmap bitmap = BitmapFactory.decodeByteArray(frame.getBuffer(), 0, frame.getFrameSize());
            if (bitmap != null) {
                // lockCanvas gives null while the view has no surface, so the frame is skipped but
                // still reported to the listener.
                Canvas canvas = textureView.lockCanvas();
                if (canvas != null) {
                    Rect rect = ScaleTool.getScaledPosition(bitmap.getWidth(), bitmap.getHeight(), width, height);
                    canvas.drawBitmap(bitmap, null, rect, null);
                    textureView.unlockCanvasAndPost(canvas);
                }
                // Each bitmap is recycled once drawn, so none lasts past its frame.
                bitmap.recycle();
            }
            if (ptsChangedListener != null) {
                ptsChangedListener.onFramePtsChanged(frame.getPresentationTime());
            }
        }
    }
}
