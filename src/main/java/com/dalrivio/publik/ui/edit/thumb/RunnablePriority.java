package com.dalrivio.publik.ui.edit.thumb;

/**
 * A thumbnail to make: the nearer its time on the timeline is to the player's position, the sooner it runs.
 */
public class RunnablePriority implements Runnable, Comparable<RunnablePriority> {
    private static volatile int sPlayerProgress = 0;

    private final int mSnapshotTime;
    private final int mCurrentTime;
    private final Runnable mRunnable;
    private final int mTimelineTime;

    /**
     * @param snapshotTime the time (ms) of the picture taken
     * @param currentTime  the time (ms) in its media
     * @param timelineTime the time (ms) on the timeline that orders it
     */
    public RunnablePriority(int snapshotTime, int currentTime, Runnable runnable, int timelineTime) {
        mSnapshotTime = snapshotTime;
        mCurrentTime = currentTime;
        mRunnable = runnable;
        mTimelineTime = timelineTime;
    }

    /**
     * The player's position (ms) that orders the waiting thumbnails.
     */
    public static void setPlayerProgress(int progress) {
        sPlayerProgress = Math.max(0, progress);
    }

    @Override
    public void run() {
        mRunnable.run();
    }

    @Override
    public int compareTo(RunnablePriority o) {
        int progress = sPlayerProgress;
        return Integer.compare(Math.abs(mTimelineTime - progress), Math.abs(o.mTimelineTime - progress));
    }

    @Override
    public String toString() {
        return "RunnablePriority{" + mSnapshotTime + ", " + mCurrentTime + ", " + mTimelineTime + "}";
    }
}
