package com.dalrivio.publik.ui.edit.thumb;

import android.content.Context;
import android.graphics.Bitmap;

import com.alvaza.VirtualVideo;
import com.alvaza.models.Scene;
import com.dalrivio.publik.listener.IThumbNailListener;
import com.pelvovik.utils.Utils;

import java.util.List;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Takes a thumbnail line's pictures: a virtual video of its clips (or the one given) snapshotted on one worker
 * thread, the pictures nearest the player first.
 */
public class ThumbDownHandler {
    private final ThreadPoolExecutor mExecutor = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS,
            new PriorityBlockingQueue<>());
    private VirtualVideo mVirtualVideo;
    private boolean mOwnVideo;

    /**
     * Snapshots from a copy of the clips from now on; the listener hears when it is ready.
     */
    public synchronized void addScene(Context context, List<Scene> scenes, IThumbNailListener listener) {
        release();
        VirtualVideo video = new VirtualVideo();
        if (scenes != null) {
            for (Scene scene : scenes) {
                video.addScene(scene.copy());
            }
        }
        mVirtualVideo = video;
        mOwnVideo = true;
        if (listener != null) {
            listener.onReady();
        }
    }

    /**
     * Snapshots from the given video (not released here) from now on.
     */
    public synchronized void setVirtualVideo(VirtualVideo virtualVideo) {
        release();
        mVirtualVideo = virtualVideo;
        mOwnVideo = false;
    }

    /**
     * Draws the picture at the time (ms) into the bitmap; false when there is none.
     */
    public synchronized boolean getSnapshot(Context context, int time, Bitmap bitmap, boolean exMode) {
        return mVirtualVideo != null && mVirtualVideo.getSnapshot(context, Utils.ms2s(time), bitmap, exMode);
    }

    public void execute(RunnablePriority runnable) {
        if (!mExecutor.isShutdown()) {
            mExecutor.execute(runnable);
        }
    }

    /**
     * Drops the waiting pictures and the video.
     */
    public synchronized void recycle() {
        mExecutor.getQueue().clear();
        mExecutor.shutdown();
        release();
    }

    private void release() {
        if (mOwnVideo && mVirtualVideo != null) {
            mVirtualVideo.release();
        }
        mVirtualVideo = null;
    }
}
