/*
 * Lazily creates a single-thread executor over an unbounded FIFO queue, so album reads run one at
 * a time in the order they were submitted. execute creates the executor when needed. recycler
 * drops the queued tasks, interrupts the running one and clears the executor, so the next execute
 * builds a fresh one. Every member is synchronized on the single instance, which comes from a
 * double-checked volatile singleton.
 */
package com.pelvovik.utils;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 相册读取媒体的线程池：单线程，按提交顺序执行
 */
public class AlbumThreadPoolUtils {

    private static volatile AlbumThreadPoolUtils sInstance;
    private LinkedBlockingQueue<Runnable> mQueue;
    private ThreadPoolExecutor mExecutor;

    public static AlbumThreadPoolUtils getInstance() {
        if (sInstance == null) {
            synchronized (AlbumThreadPoolUtils.class) {
                if (sInstance == null) {
                    sInstance = new AlbumThreadPoolUtils();
                }
            }
        }
        return sInstance;
    }

    private AlbumThreadPoolUtils() {
    }

    public synchronized void init() {
        if (mExecutor == null) {
            mQueue = new LinkedBlockingQueue<>();
            // A core and maximum of 1 give exactly one worker.
            mExecutor = new ThreadPoolExecutor(1, 1, 10, TimeUnit.SECONDS, mQueue,
                    new ThreadPoolExecutor.DiscardOldestPolicy());
        }
    }

    /**
     * 执行任务
     */
    public synchronized void execute(Runnable runnable) {
        if (mExecutor == null) {
            init();
        }
        mExecutor.execute(runnable);
    }

    public synchronized void recycler() {
        if (mQueue != null) {
            mQueue.clear();
        }
        if (mExecutor != null) {
            mExecutor.shutdownNow();
            mExecutor = null;
        }
        mQueue = null;
    }
}
