/*
 * Converts a media file through native code in the background and reports to a ConvertCallback on
 * the main thread. export submits two tasks to a fixed pool of four threads: one runs the blocking
 * native start and stores its return value in resultCode, and the other polls native getProgress
 * until resultCode leaves -1. The poller posts progress changes as message 200 and the final code
 * as 201 to a main-looper handler, which calls onProgress and onEnd. Cancelling goes the other
 * way: onProgress returning true sets bCanceled and calls native stop, and the worker then reports
 * RESULT_CANCEL.
 */
package com.welnelin.api;

import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import androidx.annotation.Keep;

import com.alvaza.base.lib.utils.LogUtil;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@Keep
public class MediaConvert {
    public static final int RESULT_SUCCESS = 1;
    public static final int RESULT_CANCEL = -8;
    private static final String TAG = "MediaJoin";
    private static final int DEFAULT_CODE = -1;
    /**
     * Numbers the pool threads in their names, starting at 0.
     */
    private final AtomicInteger integer = new AtomicInteger();
    private ThreadFactory threadFactory;
    private boolean bCanceled = false;
    private ConvertCallback mConvertCallback;
    private long m_nNativeHandle;
    private int resultCode;
    private int KEEP_ALIVE_TIME = 2;
    private BlockingQueue<Runnable> workQueueEx;
    private ThreadPoolExecutor threadPoolEx;
    private final int MSG_PROGRESS;
    private final int MSG_OVER;
    private Handler mHandler;

    public MediaConvert() {
        // Up to 100 tasks wait beyond the four running; past that the handler below only logs, and
        // the rejected task never runs.
        this.workQueueEx = new ArrayBlockingQueue<>(100);
        this.threadFactory = new ThreadFactory() {
            public Thread newThread(Runnable r) {
                return new Thread(r, "MediaJoin thread pool-" + MediaConvert.this.integer.getAndIncrement());
            }
        };
        RejectedExecutionHandler handler = new RejectedExecutionHandler() {
            public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                Log.e("rejectedExecution", "MediaJoin:there are too many runnable waiting for it,current hashcode :" + executor.hashCode());
            }
        };
        this.threadPoolEx = new ThreadPoolExecutor(4, 4, this.KEEP_ALIVE_TIME, TimeUnit.SECONDS, this.workQueueEx, this.threadFactory, handler);
        this.MSG_PROGRESS = 200;
        this.MSG_OVER = 201;
        this.mHandler = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 200:
                        // The callback returns true to cancel the conversion
                        if (MediaConvert.this.mConvertCallback != null && MediaConvert.this.mConvertCallback.onProgress(msg.arg1 / 100.0f)) {
                            MediaConvert.this.bCanceled = true;
                            MediaConvert.this.stop();
                            return;
                        }
                        return;
                    case 201:
                        if (MediaConvert.this.mConvertCallback != null) {
                            MediaConvert.this.mConvertCallback.onEnd(msg.arg1);
                            return;
                        }
                        return;
                    default:
                        return;
                }
            }
        };
    }

    /**
     * Returns only when the conversion ends, since the first task stores its return value as the
     * result.
     */
    private native int start(String inputPath, String outputPath);

    /**
     * True only when the has-audio metadata equals "yes"; the retriever is released in finally
     * even when setDataSource fails.
     */
    public static boolean hasAudio(String path) {
        boolean result = false;
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(path);
                // Any exception makes the method return false.
                String audio = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO);
                result = "yes".equals(audio);
            } finally {
                retriever.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public native int stop();

    public native int getProgress();

    public void export(final String inputPath, final String outputPath, ConvertCallback callback) {
        this.mConvertCallback = callback;
        // -1 means still running. The poller stops once resultCode changes, and onEnd receives
        // that resultCode. Each export takes two
        // pool threads.
        this.resultCode = DEFAULT_CODE;
        // Cleared before the tasks start, or a cancel left over from the previous export would
        // turn this result into RESULT_CANCEL.
        this.bCanceled = false;
        executeEx(new Runnable() {
            public void run() {
                int result = MediaConvert.this.start(inputPath, outputPath);
                // A cancel overrides whatever the native call returned, e.g. a successful 1 still
                // becomes -8.
                if (MediaConvert.this.bCanceled) {
                    MediaConvert.this.resultCode = MediaConvert.RESULT_CANCEL;
                    return;
                }
                LogUtil.i(MediaConvert.TAG, "run: " + inputPath + "  " + result);
                MediaConvert.this.resultCode = result;
            }
        });
        executeEx(new Runnable() {
            public void run() {
                // Polls the native progress until the conversion finishes, then reports the result
                int oldProgress = 0;
                while (true) {
                    // Progress is read before the exit check, and a message is posted only when
                    // the value changed: 10, 10, 11 posts 10 and 11, and an initial 0 is never
                    // posted.
                    int progress = MediaConvert.this.getProgress();
                    if (MediaConvert.this.resultCode != MediaConvert.DEFAULT_CODE) {
                        break;
                    }
                    if (!(callback == null || oldProgress == progress)) {
                        MediaConvert.this.mHandler.obtainMessage(MediaConvert.this.MSG_PROGRESS, progress, progress).sendToTarget();
                    }
                    oldProgress = progress;
                }
                // Sent from the same thread after the loop, so onEnd comes after this poller's
                // last progress message.
                MediaConvert.this.mHandler.obtainMessage(MediaConvert.this.MSG_OVER, MediaConvert.this.resultCode, 0).sendToTarget();
            }
        });
    }

    private void executeEx(Runnable pRunnable) {
        this.threadPoolEx.execute(pRunnable);
    }
}
