/*
 * Produces picture-in-picture track thumbnails in the background and stores them in ThumbNailCache
 * under keys of the form media path, underscore, time in the media. Requests go through
 * downloadImage, which skips keys already cached or pending and queues a RunnablePriority task on
 * a single worker thread. Each task snapshots one frame from a per-path VirtualVideo kept in
 * mVideos, and the worker releases all of those videos once its queue drains. addCollageInfo must
 * run first because it sets the context the tasks use, and its callback is queued behind the
 * thumbnail requests and then posted to the main thread.
 */
package com.pelvovik.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.alvaza.VirtualVideo;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.RunnablePriority;
import com.pelvovik.utils.cache.ThumbNailCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 画中画轨道的缩略图：按缓存键（媒体路径_媒体内时间）截取媒体的帧放进 ThumbNailCache；
 * 工作线程按优先级执行，同一键只取一次
 */
public class ThumbNailPIPDownUtils {

    private static volatile ThumbNailPIPDownUtils sInstance;
    /**
     * One worker thread whose waiting tasks are ordered by the priority queue, so thumbnails are
     * produced one at a time.
     */
    private final ThreadPoolExecutor mExecutor = new ThreadPoolExecutor(1, 1, 10, TimeUnit.SECONDS,
            new PriorityBlockingQueue<>());
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Keys queued or being produced; it is also the lock for check-and-add, so two callers cannot
     * queue the same key.
     */
    private final Set<String> mDownKeys = new HashSet<>();
    /**
     * One snapshot video per media path, read and cleared only from the worker thread.
     */
    private final Map<String, VirtualVideo> mVideos = new HashMap<>();
    /**
     * Set only by addCollageInfo; tasks queued before it was ever called would run with a null
     * context.
     */
    private Context mContext;

    public static ThumbNailPIPDownUtils getInstance() {
        if (sInstance == null) {
            synchronized (ThumbNailPIPDownUtils.class) {
                if (sInstance == null) {
                    sInstance = new ThumbNailPIPDownUtils();
                }
            }
        }
        return sInstance;
    }

    private ThumbNailPIPDownUtils() {
    }

    /**
     * @param index 列表里要取的那一个；-2 全部
     * @param callback 取完后在主线程回调
     */
    public void addCollageInfo(Context context, List<CollageInfo> list, int index, Runnable callback) {
        mContext = context.getApplicationContext();
        List<CollageInfo> collages = new ArrayList<>();
        // -2 selects the whole list; any other index outside the list selects nothing, but the
        // callback is still queued.
        if (index == -2) {
            collages.addAll(list);
        } else if (index >= 0 && index < list.size()) {
            collages.add(list.get(index));
        }
        for (CollageInfo info : collages) {
            down(info);
        }
        if (callback != null) {
            // Queued with priority 0, below the 1 used by down, so by the ordering rule the
            // callback comes after the thumbnails already waiting; it then hops to the main
            // thread.
            mExecutor.execute(new RunnablePriority(0, () -> mHandler.post(callback)));
        }
    }

    /**
     * 本段所有缩略图
     */
    public void down(CollageInfo info) {
        // One request per time of the segment; getThumbTime gives the time inside the media and
        // getKey the cache key.
        for (int time : info.getTime()) {
            downloadImage(info.getThumbTime(time), info.getKey(time), 1);
        }
    }

    /**
     * @param thumbTime 媒体内的时间（毫秒）
     * @param key       缓存键（媒体路径_媒体内时间）
     * @param priority  越大越先执行
     */
    public void downloadImage(int thumbTime, String key, int priority) {
        // The path is everything before the last underscore, so underscores in the path itself are
        // kept: "/a/b_c.mp4_1500" gives "/a/b_c.mp4". A key with no underscore, or one at index 0,
        // is ignored.
        int split = key.lastIndexOf('_');
        if (split <= 0) {
            return;
        }
        String path = key.substring(0, split);
        synchronized (mDownKeys) {
            // Skips keys already cached; add returns false for a key already pending, so
            // duplicates are dropped.
            if (ThumbNailCache.getInstance().getCache(key) != null || !mDownKeys.add(key)) {
                return;
            }
        }
        mExecutor.execute(new RunnablePriority(priority, () -> {
            // A fresh PIP-sized bitmap per request; it is recycled when no frame could be taken,
            // so only filled bitmaps reach the cache.
            Bitmap bitmap = Bitmap.createBitmap(EditValueUtils.PIP_WIDTH, EditValueUtils.PIP_HEIGHT, Bitmap.Config.ARGB_8888);
            VirtualVideo video = getVideo(path);
            if (video != null && video.getSnapshot(mContext, Utils.ms2s(thumbTime), bitmap)) {
                ThumbNailCache.getInstance().addCache(key, bitmap);
            } else {
                bitmap.recycle();
            }
            synchronized (mDownKeys) {
                // The key is removed whether or not the snapshot worked, so a failed key can be
                // requested again later.
                mDownKeys.remove(key);
            }
            // The running task has already left the queue, so an empty queue means no more work;
            // the videos are then released and will be rebuilt on demand.
            if (mExecutor.getQueue().isEmpty()) {
                for (VirtualVideo v : mVideos.values()) {
                    v.release();
                }
                mVideos.clear();
            }
        }));
    }

    /**
     * 每个媒体文件一个只用来截图的视频（整段，不截取）
     */
    private VirtualVideo getVideo(String path) {
        // A path whose media cannot be loaded is not stored, so the next request for it tries
        // again and gets null again if it still fails.
        VirtualVideo video = mVideos.get(path);
        if (video == null) {
            try {
                Scene scene = VirtualVideo.createScene();
                scene.addMedia(new MediaObject(path));
                video = new VirtualVideo();
                video.addScene(scene);
                mVideos.put(path, video);
            } catch (InvalidArgumentException e) {
                e.printStackTrace();
            }
        }
        return video;
    }
}
