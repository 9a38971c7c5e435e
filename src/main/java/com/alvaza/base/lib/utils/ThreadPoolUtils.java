/*
 * Runs background work on two static, bounded thread pools created once at class load. `execute`
 * uses the smaller pool and `executeEx` the larger one. Both share one thread factory and a name
 * counter, and both log and drop tasks they cannot accept. `ThreadPoolRunnable` lets a task report
 * start, progress and end on the main thread.
 */
package com.alvaza.base.lib.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 固定的线程池工具类.类中只启动二个线程池,提供execute和executeEx接口使用.
 *
 */
public class ThreadPoolUtils {
    private static int keepAliveSeconds = 2;
    /**
     * A pool grows past its core size only when its queue is full. The normal pool holds 4 running
     * tasks, then 100 queued, then 1 extra thread, so the 106th concurrent task is rejected. The
     * parallel pool's limit is 12 + 100 = 112.
     */
    private static BlockingQueue<Runnable> threadQueue = new ArrayBlockingQueue<>(100);
    private static BlockingQueue<Runnable> parallelQueue = new ArrayBlockingQueue<>(100);
    /**
     * Shared by both pools, so thread names stay unique across them: "VE thread pool-0", "-1" and
     * so on.
     */
    private final static AtomicInteger threadCounter = new AtomicInteger();
    private static ThreadFactory threadFactory = new ThreadFactory() {

        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "VE thread pool-" + threadCounter().getAndIncrement());
            return t;
        }
    };
    private static ThreadPoolExecutor normalPool;
    private static ThreadPoolExecutor parallelPool;

    static {
        normalPool = new ThreadPoolExecutor(4, 5, keepAliveSeconds,
                TimeUnit.SECONDS, threadQueue, threadFactory, new RejectedExecutionHandler() {
            @Override
            public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                // A rejected task is only logged. It never runs, and the caller gets no exception.
                Log.e("rejectedExecution", "there are too many runnable waiting for it," +
                        "current hashcode :" + executor.hashCode());
            }
        });

        parallelPool = new ThreadPoolExecutor(8, 12, keepAliveSeconds,
                TimeUnit.SECONDS, parallelQueue,
                threadFactory, new RejectedExecutionHandler() {
            @Override
            public void rejectedExecution(Runnable r,
                                          ThreadPoolExecutor executor) {
                Log.e("rejectedExecution", "there are too many runnable waiting for it," +
                        "current hashcode :" + executor.hashCode());
            }
        });
    }

    private ThreadPoolUtils() {

    }

    /**
     * Returns the live counter; incrementing it from outside shifts the numbers in later thread
     * names.
     */
    public static AtomicInteger threadCounter() {
        return threadCounter;
    }

    public static void execute(Runnable runnable) {
        normalPool.execute(runnable);
    }

    public static void executeEx(Runnable runnable) {
        parallelPool.execute(runnable);
    }

    /**
     * Subclasses put their work in `onBackground`, which runs on the pool thread. The handler is
     * bound to the main looper when the instance is created, so `onStart`, `onprogressUpdate` and
     * `onEnd` run on the main thread. They arrive in posting order, because one thread sends all
     * the messages.
     */
    public static abstract class ThreadPoolRunnable implements Runnable {
        private final int msgStart = 0, msgEnd = 1, msgProgress = 2;
        /**
         * True from the start of `run` until the end message is handled; `publishProgress` calls
         * outside that window are ignored.
         */
        private boolean running = false;
        Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == msgStart)
                    onStart();
                else if (msg.what == msgEnd) {
                    running = false;
                    onEnd();
                } else if (msg.what == msgProgress) {
                    // The progress int is boxed into `msg.obj` and parsed back from its string
                    // form.
                    onprogressUpdate(Integer.parseInt(msg.obj.toString()));
                }
                // Returning false also lets the handler's own `handleMessage` run; the default one
                // does nothing.
                return false;
            }
        });

        public abstract void onBackground();

        public void onStart() {
        }

        public void onEnd() {
        }

        public void onprogressUpdate(int progress) {
        }

        public final void publishProgress(int progress) {
            if (running) {
                Message msg = handler.obtainMessage(msgProgress);
                msg.obj = progress;
                msg.sendToTarget();
            }
        }

        @Override
        public void run() {
            running = true;
            // The start message is posted before the background work, so `onStart` is queued ahead
            // of any progress messages.
            handler.sendEmptyMessage(msgStart);
            onBackground();
            handler.sendEmptyMessage(msgEnd);
        }
    }
}
