/*
 * Wraps a ThreadPoolExecutor with 4 extra named threads, a bounded queue and a logging rejection
 * handler. Tasks beyond the core size wait in the queue, and once it fills, up to two extra
 * threads start. Tasks rejected after that are only logged and never run.
 */
package com.pelvovik.demo.textToSpeech.vm;

import android.util.Log;

import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

class ThreadPool {
    private static final String TAG = "ThreadPool";
    private final int KEEP_ALIVE_TIME = 2;
    private final AtomicInteger integer = new AtomicInteger();
    private ThreadFactory threadFactory;
    private RejectedExecutionHandler handler;
    private BlockingQueue<Runnable> workQueueEx;
    private ThreadPoolExecutor threadPoolEx;

    /**
     * maxPoolSize sets the queue capacity; the thread limit is corePoolSize + 2, and idle threads
     * above the core size end after 2 seconds.
     */
    public ThreadPool(int corePoolSize, int maxPoolSize) {
        this.threadFactory = (r -> new Thread(r, "TextImage thread pool-" + integer.getAndIncrement()));
        this.handler = ((r, executor) -> Log.e(TAG, " rejectedExecution:" + "there are too many runnable waiting for it,current" + ":" + r));
        this.workQueueEx = new ArrayBlockingQueue<>(maxPoolSize);
        this.threadPoolEx = new ThreadPoolExecutor(corePoolSize, corePoolSize + 2, 2L, TimeUnit.SECONDS, workQueueEx, threadFactory, handler);
    }

    public void execute(Runnable runnable) {
        this.threadPoolEx.execute(runnable);
    }

    /**
     * ThreadPoolExecutor gives an approximate count, and a task is counted only after its run
     * method returns.
     */
    public long getCompletedTaskCount() {
        return threadPoolEx.getCompletedTaskCount();
    }

    /**
     * shutdownNow interrupts running workers, which ends an ExtRunnable wait, and returns queued
     * tasks without running them.
     */
    public void cancel() {
        if (threadPoolEx != null) {
            List<Runnable> runnables = threadPoolEx.shutdownNow();
            if (runnables != null) {
                for (int i = 0, len = runnables.size(); i < len; i++) {
                    Runnable runnable = runnables.get(i);

                }
            }
        }
    }
}
