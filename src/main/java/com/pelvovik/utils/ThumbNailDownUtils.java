/*
 * Keeps a single screenshot-only VirtualVideo for timeline thumbnails: addScene replaces it with a
 * fresh video built from copies of the given scenes, and getSnapshot grabs frames from it until
 * recycler releases it. All public methods share one lock, so a replace or release cannot happen
 * in the middle of a snapshot.
 */
package com.pelvovik.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.alvaza.VirtualVideo;
import com.alvaza.models.Scene;

import java.util.List;

/**
 * 时间线缩略图：用场景的副本建一个只用来截图的视频，按时间截图
 */
public class ThumbNailDownUtils {

    /**
     * volatile so the double-checked locking in getInstance never hands out a partly constructed
     * instance.
     */
    private static volatile ThumbNailDownUtils sInstance;
    private VirtualVideo mVirtualVideo;

    public static ThumbNailDownUtils getInstance() {
        if (sInstance == null) {
            synchronized (ThumbNailDownUtils.class) {
                if (sInstance == null) {
                    sInstance = new ThumbNailDownUtils();
                }
            }
        }
        return sInstance;
    }

    private ThumbNailDownUtils() {
    }

    /**
     * 换成这些场景，然后回调（开始取缩略图）
     */
    public synchronized void addScene(Context context, List<Scene> scenes, Runnable callback) {
        // The previous video is released before building the new one, so only one exists at a
        // time.
        release();
        VirtualVideo video = new VirtualVideo();
        if (scenes != null) {
            for (Scene scene : scenes) {
                // Each scene is added as scene.copy(), not as the caller's scene object itself.
                video.addScene(scene.copy());
            }
        }
        mVirtualVideo = video;
        if (callback != null) {
            // The callback runs synchronously on the caller's thread while the lock is still held,
            // after mVirtualVideo has been set.
            callback.run();
        }
    }

    /**
     * 在工作线程调用
     *
     * @param time   时间线上的时间（毫秒）
     * @param exMode 单帧模式
     */
    public synchronized boolean getSnapshot(Context context, int time, Bitmap bitmap, boolean exMode) {
        // Returns false when no scenes were set or after recycler; the millisecond time is
        // converted to seconds, e.g. 1500 becomes 1.5.
        return mVirtualVideo != null && mVirtualVideo.getSnapshot(context, Utils.ms2s(time), bitmap, exMode);
    }

    public synchronized void recycler() {
        release();
    }

    private void release() {
        if (mVirtualVideo != null) {
            mVirtualVideo.release();
            mVirtualVideo = null;
        }
    }
}
