/*
 * Wraps either a plain Runnable or a TimeRunnable with a priority, plus a time for the latter. run
 * calls whichever one is set and passes the stored time to a TimeRunnable.
 */
package com.pelvovik.model;

/**
 * 带优先级的任务：放进 PriorityBlockingQueue 时优先级高的先执行，同优先级按时间先后
 */
public class RunnablePriority implements Runnable, Comparable<RunnablePriority> {

    /**
     * 带时间的任务
     */
    public interface TimeRunnable {
        void run(int time);
    }

    private final int mPriority;
    private final int mTime;
    private final Runnable mRunnable;
    private final TimeRunnable mTimeRunnable;

    public RunnablePriority(int priority, Runnable runnable) {
        mPriority = priority;
        mTime = 0;
        mRunnable = runnable;
        mTimeRunnable = null;
    }

    public RunnablePriority(int priority, int time, TimeRunnable runnable) {
        mPriority = priority;
        mTime = time;
        mRunnable = null;
        mTimeRunnable = runnable;
    }

    @Override
    public void run() {
        if (mRunnable != null) {
            mRunnable.run();
        } else if (mTimeRunnable != null) {
            mTimeRunnable.run(mTime);
        }
    }

    @Override
    public int compareTo(RunnablePriority o) {
        if (mPriority != o.mPriority) {
            // The arguments are swapped so a higher priority sorts first; for example, 5 comes
            // before 2. Ties are broken by ascending time, and plain runnables all have time 0.
            return Integer.compare(o.mPriority, mPriority);
        }
        return Integer.compare(mTime, o.mTime);
    }
}
