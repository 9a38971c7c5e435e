/*
 * Wraps one MediaPlayer that plays a whole file or a window of it, in seconds. Call setDataSource,
 * then setTimeRange, then build, which prepares the file, seeks to the range start and posts
 * onPrepared. start then begins playback and a main-thread ticker that polls the position, reports
 * progress relative to the range start, and pauses at the range end. The playback methods check
 * player and prepared first, so they do nothing before a successful build, and reset or release
 * clears prepared so build must run again.
 */
package com.alvaza;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.alvaza.base.lib.utils.LogUtil;

import java.io.IOException;

/**
 * Plays a music file, or a time range of it, with progress (seconds from the range start),
 * prepared and completion callbacks on the main thread.
 */
public class MusicPlayer {
    private static final String TAG = "MusicPlayer";
    /**
     * Milliseconds between position polls while playing.
     */
    private static final int PROGRESS_INTERVAL = 100;

    public interface OnPreparedListener {
        void onPrepared(MusicPlayer player);
    }

    public interface OnCompletionListener {
        void onCompletion(MusicPlayer player);
    }

    public interface OnProgressListener {
        void onProgress(MusicPlayer player, float progress);
    }

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer player;
    private String path;
    /**
     * Range bounds in seconds; an end not above start means play to the end of the file.
     */
    private float start, end;
    /**
     * True only between a successful prepare and the next reset or release.
     */
    private boolean prepared;
    private OnPreparedListener preparedListener;
    private OnCompletionListener completionListener;
    private OnProgressListener progressListener;

    /**
     * Reschedules itself only while playing, so after a pause the chain ends and start must post
     * it again. Example: with range 10 to 20, position 12.5 s reports progress 2.5; at 20.0 it
     * pauses and fires completion instead.
     */
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            if (player == null || !prepared || !player.isPlaying()) {
                return;
            }
            float position = player.getCurrentPosition() / 1000f;
            if (end > start && position >= end) {
                player.pause();
                if (completionListener != null) {
                    completionListener.onCompletion(MusicPlayer.this);
                }
                return;
            }
            if (progressListener != null) {
                progressListener.onProgress(MusicPlayer.this, position - start);
            }
            handler.postDelayed(this, PROGRESS_INTERVAL);
        }
    };

    public MusicPlayer(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setDataSource(String path) {
        this.path = path;
        // A new source drops any earlier range, so setTimeRange must follow this call.
        start = end = 0;
    }

    /**
     * @param start seconds
     * @param end   seconds; not above start = to the end of the file
     */
    public void setTimeRange(float start, float end) {
        // Negative starts become 0; end is kept as given, so (5, 0) plays from 5 s to the end of
        // the file.
        this.start = Math.max(0, start);
        this.end = end;
    }

    /**
     * Prepares the file; onPrepared follows on the main thread.
     */
    public void build() {
        // Frees any earlier player and its ticker before a new one is made.
        release();
        player = new MediaPlayer();
        // Fires at the end of the file; the range end is handled by the ticker.
        player.setOnCompletionListener(mp -> {
            handler.removeCallbacks(ticker);
            if (completionListener != null) {
                completionListener.onCompletion(this);
            }
        });
        try {
            player.setDataSource(path);
            // Blocks the calling thread until the file is ready.
            player.prepare();
            prepared = true;
            // The range must be set before build for this seek to use it.
            if (start > 0) {
                player.seekTo((int) (start * 1000));
            }
            handler.post(() -> {
                // Re-checks prepared because reset or release may run before this posted callback.
                if (prepared && preparedListener != null) {
                    preparedListener.onPrepared(this);
                }
            });
        } catch (IOException | RuntimeException e) {
            LogUtil.e(TAG, "build: " + path + " " + e);
            // The player stays allocated but unprepared, so the guarded methods ignore it until
            // the next build.
            prepared = false;
        }
    }

    /**
     * @return seconds of the range (or of the file), 0 before build
     */
    public float getDuration() {
        if (player == null || !prepared) {
            return 0;
        }
        float total = player.getDuration() / 1000f;
        // Example: a 30 s file with range 10 to 40 gives min(40, 30) - 10 = 20; range 35 to 0
        // gives max(0, 30 - 35) = 0.
        float stop = end > start ? Math.min(end, total) : total;
        return Math.max(0, stop - start);
    }

    public void start() {
        if (player != null && prepared) {
            player.start();
            // Removing first keeps a single ticker chain when start is called while already
            // running.
            handler.removeCallbacks(ticker);
            handler.post(ticker);
        }
    }

    public void pause() {
        if (player != null && prepared && player.isPlaying()) {
            player.pause();
        }
        handler.removeCallbacks(ticker);
    }

    public void stop() {
        pause();
        if (player != null && prepared) {
            // Rewinds to the range start, not to 0.
            player.seekTo((int) (start * 1000));
        }
    }

    public boolean isPlaying() {
        return player != null && prepared && player.isPlaying();
    }

    /**
     * @param progress seconds from the range start
     */
    public void seekTo(float progress) {
        if (player != null && prepared) {
            // Example: range start 10 and progress 2.5 seek to 12500 ms; the range end is not
            // enforced here.
            player.seekTo((int) ((start + progress) * 1000));
        }
    }

    public void seekTo(int progressMs) {
        seekTo(progressMs / 1000f);
    }

    public void reset() {
        handler.removeCallbacks(ticker);
        if (player != null) {
            // Keeps the MediaPlayer object but returns it to idle; build must run again before
            // playback.
            player.reset();
        }
        prepared = false;
    }

    public void release() {
        handler.removeCallbacks(ticker);
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        completionListener = listener;
    }

    public void setProgressListener(OnProgressListener listener) {
        progressListener = listener;
    }
}
