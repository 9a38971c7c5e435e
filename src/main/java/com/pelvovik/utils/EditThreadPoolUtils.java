/*
 * Uses the same lifecycle as the album pool, but its single worker takes queued tasks in the
 * queue's priority order. size and clearQueue let callers see and drop waiting thumbnail work
 * without stopping the worker. recycler also interrupts the running task, and execute then
 * rebuilds the executor.
 */
package com.pelvovik.utils;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 编辑界面取缩略图的线程池：单线程，按 RunnablePriority 的优先级与时间先后执行
 */
public class EditThreadPoolUtils {

    private static volatile EditThreadPoolUtils sInstance;
    private PriorityBlockingQueue<Runnable> mQueue;
    private ThreadPoolExecutor mExecutor;

    public static EditThreadPoolUtils getInstance() {
        if (sInstance == null) {
            synchronized (EditThreadPoolUtils.class) {
                if (sInstance == null) {
                    sInstance = new EditThreadPoolUtils();
                }
            }
        }
        return sInstance;
    }

    private EditThreadPoolUtils() {
    }

    public synchronized void init() {
        if (mExecutor == null) {
            // PriorityBlockingQueue orders tasks by their natural ordering, so a task that is not
            // Comparable throws ClassCastException when it is queued.
            mQueue = new PriorityBlockingQueue<>();
            mExecutor = new ThreadPoolExecutor(1, 1, 10, TimeUnit.SECONDS, mQueue,
                    new ThreadPoolExecutor.DiscardOldestPolicy());
        }
    }

    /**
     * 排队的任务须可互相比较（RunnablePriority）
     */
    public synchronized void execute(Runnable runnable) {
        if (mExecutor == null) {
            init();
        }
        mExecutor.execute(runnable);
    }

    /**
     * 排队未执行的任务数
     */
    public synchronized int size() {
        // Only tasks still waiting are counted, not the one that is running.
        return mQueue == null ? 0 : mQueue.size();
    }

    /**
     * 丢弃排队未执行的任务
     */
    public synchronized void clearQueue() {
        if (mQueue != null) {
            mQueue.clear();
        }
    }

    public synchronized void recycler() {
        clearQueue();
        if (mExecutor != null) {
            mExecutor.shutdownNow();
            mExecutor = null;
        }
        mQueue = null;
    }
}
