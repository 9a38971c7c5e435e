/*
 * Tracks a selected region across a video time range. A background task first snapshots the frame
 * at the start time and gets its rectangle from the static pass. It then samples snapshots at a
 * fixed step and queues each one on a single-thread executor, where TrackingProcessing turns it
 * into a per-frame result appended to a shared list. The list goes to the callback when the last
 * frame finishes. A loading dialog on the UI thread shows progress, and its listener cancels the
 * run by setting a flag and shutting down the executor. startTrack resets the flag, the list and
 * the last-frame state before each run.
 */
package com.pelvovik.fragment.track;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

import com.pelvovik.R;
import com.pelvovik.fragment.track.bean.ITrackFrameParam;
import com.pelvovik.fragment.track.bean.ITracker;
import com.pelvovik.ui.LoadingDialog;
import com.pelvovik.utils.Utils;
import com.alvaza.VirtualVideo;
import com.alvaza.base.lib.utils.LogUtil;
import com.alvaza.base.lib.utils.ThreadPoolUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 跟踪初始化处理类
 */
public class TrackProcessHelper {
    private static final String TAG = "TrackProcessHelper";
    /**
     * Read by the sampling loop, progress updates and last-frame handling; set only by the dialog
     * listener and cleared by startTrack.
     */
    private boolean bCancelTracking = false;
    private Callback mCallback;
    private Context mContext;
    private LoadingDialog mLoadingDialog;
    private TrackingProcessing mTrackingProcessing;
    private ITracker mTracker;
    /**
     * Shared counter, so threads of executors recreated after a cancel keep getting new numbers.
     */
    private final AtomicInteger integer = new AtomicInteger();
    private final ThreadFactory threadFactory = r -> new Thread(r, "Track thread pool-" + integer.getAndIncrement());
    /**
     * One worker thread runs frames in submission order, which the stateful tracker in
     * TrackingProcessing depends on.
     */
    private ExecutorService executorService = Executors.newSingleThreadExecutor(threadFactory);
    /**
     * The same list instance is handed to onEnd and cleared at the next startTrack.
     */
    private List<ITrackFrameParam> mList = new ArrayList<>();

    public TrackProcessHelper(Context context, ITracker tracker, Callback callback, TrackingProcessing mTrackingProcessing) {
        this.mContext = context;
        this.mTracker = tracker;
        this.mCallback = callback;
        this.mTrackingProcessing = mTrackingProcessing;
    }

    /**
     * The context passed to the constructor must be an Activity, or this cast throws.
     */
    private Activity getActivity() {
        return (Activity) mContext;
    }

    private Rect processFrameStatic(Bitmap bitmap) {
        return mTrackingProcessing.processBitmapStatic(bitmap);
    }


    /**
     * 进度提示
     */
    private void updateProgress(final float progress) {
        // Called from worker threads. Progress is rounded to two places (33.3333 becomes 33.33)
        // and skipped after a cancel so a dismissed dialog is not reopened.
        getActivity().runOnUiThread(() -> {
            if (!bCancelTracking) {
                showLoading(new BigDecimal(progress).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue());
            }
        });
    }

    public void showLoading(float progress) {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog.Builder(mContext)
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(true)
                    .setListener(() -> {
                        bCancelTracking = true;
                        // shutdownNow interrupts the frame in progress and drops queued ones;
                        // startTrack builds a new executor next time.
                        executorService.shutdownNow();
                        mLoadingDialog.dismiss();
                        mLoadingDialog = null;
                    })
                    .create();
        }
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
        mLoadingDialog.setProgress(mContext.getString(R.string.vemultitrack_tracking_processing, progress));
    }

    /**
     * Fallback region passed to the next frame when tracking fails.
     */
    private RectF nLastTrackRectF;
    /**
     * Latest accepted position; negative infinity lets the first frame of a run through.
     */
    private float nLast = 0.0f;

    public void startTrack(final VirtualVideo mVirtualVideo, // 视频内容
                           float from, // 开始时间
                           final int w, // 视频宽度
                           final int h, // 视频高度
                           final RectF showRectF, // 显示区域的 rectf
                           final float step // 进度步长
    ) {
        bCancelTracking = false;
        showLoading(0);
        mList.clear();
        nLast = Float.NEGATIVE_INFINITY;
        nLastTrackRectF = null;
        // A cancel shuts the executor down, and a shut-down executor rejects new tasks.
        if (executorService.isShutdown()) {
            executorService = Executors.newSingleThreadExecutor(threadFactory);
        }
        ThreadPoolUtils.executeEx(() -> {
            // 获取当前区域图片，后面要根据 rectF 进行计算偏移距离
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Rect oldInputRect = null;
            // The snapshot is taken at from, which may differ from the timeline start used below.
            if (mVirtualVideo.getSnapshot(mContext, from, bitmap, true)) {
                oldInputRect = processFrameStatic(bitmap);
            }
            // Null when that snapshot fails; the run ends and the dialog is closed.
            if (oldInputRect == null) {
                bitmap.recycle();
                mVirtualVideo.reset();
                getActivity().runOnUiThread(() -> {
                    if (mLoadingDialog != null) {
                        mLoadingDialog.dismiss();
                        mLoadingDialog = null;
                    }
                });
                return;
            }
            // Offset from the view rectangle's centre to the detected centre, as fractions of the
            // frame, e.g. 480/960 = 0.5 minus 0.4 gives 0.1. It only shifts showRectF for an
            // untracked start frame.
            float tx = oldInputRect.centerX() * 1.0f / bitmap.getWidth() - showRectF.centerX();
            float ty = oldInputRect.centerY() * 1.0f / bitmap.getHeight() - showRectF.centerY();
            bitmap.recycle();
            updateProgress(0);
            final float from_second;
            final float to_second;
            final float T;
            final float step2;
            float fCurrentTime;
            long nowtime = System.currentTimeMillis();
            from_second = Utils.ms2s(mTracker.getTimeLineFrom());
            to_second = Utils.ms2s(mTracker.getTimeLineTo());
            T = to_second - from_second;
            // Sampling uses twice the step with a floor of 0.1: step 0.04 gives 0.1, step 0.2
            // gives 0.4.
            step2 = Math.max(0.1f, step * 2);// 使用两倍步长快速渲染
            fCurrentTime = from_second;
            while (fCurrentTime <= to_second && !bCancelTracking) {
                long timeNow = System.currentTimeMillis();
                bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                // Percent of the range, e.g. from 2 to 12 at 4.5 gives 25.
                float mark = (fCurrentTime - from_second) * 100.0f / T;// 进度
                if (mVirtualVideo.getSnapshot(mContext, fCurrentTime, bitmap, true)) {
                    try {
                        // The task takes the bitmap and recycles it after processing.
                        executorService.execute(new ProcessImage(bitmap, fCurrentTime, showRectF, tx, ty, fCurrentTime >= to_second, mark));
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                        bitmap.recycle();
                    }
                } else {
                    bitmap.recycle();
                }
                long du = (System.currentTimeMillis() - timeNow);
                float leave = to_second - fCurrentTime;
                LogUtil.i(TAG, "startTrack: " + fCurrentTime + "  " + du + "ms");
                // The last step is clamped to the remaining time, so a range 0 to 1 with step 0.4
                // samples 0, 0.4, 0.8, then about 1.0.
                if (leave > 0.0f) {
                    fCurrentTime += Math.min(step2, leave);
                } else {
                    break;
                }
            }
            LogUtil.i(TAG, "startTrack: " + T + "S,  du:" + (System.currentTimeMillis() - nowtime) + " ms");
            // Only sampling is done here; queued frames may still be processing.
            mVirtualVideo.reset();
        });
    }

    /**
     * 多线程执行
     */
    public class ProcessImage implements Runnable {
        private Bitmap bitmap;
        private float position;
        private RectF showRectF;
        private float dx, dy;
        private boolean isLast;
        private float progressItem;

        public ProcessImage(Bitmap bitmap, float position, RectF showRectF, float dx, float dy, boolean isLast, float progressItem) {
            this.bitmap = bitmap;
            this.position = position;
            this.showRectF = showRectF;
            this.dx = dx;
            this.dy = dy;
            this.isLast = isLast;
            this.progressItem = progressItem;
        }

        @Override
        public void run() {
            // nLastTrackRectF lets a failed frame reuse the last region returned.
            final ITrackFrameParam mITrackFrameParam = mTrackingProcessing.processBitmap(mTracker, bitmap, position, showRectF, dx, dy, nLastTrackRectF);
            LogUtil.i(TAG, "run: --------------->" + position + " nLast:" + nLast + isLast + "<>" + mITrackFrameParam);
            // Frames not later than the last accepted one are discarded without recycling.
            if (position > nLast) {
                nLast = position;
                if (mITrackFrameParam != null) {
                    nLastTrackRectF = mITrackFrameParam.trackRectF;
                    mList.add(mITrackFrameParam);
                }
                bitmap.recycle();
                updateProgress(progressItem);
                // onEnd runs on the executor thread, not the UI thread.
                if (isLast && !bCancelTracking) {
                    getActivity().runOnUiThread(() -> {
                        mLoadingDialog.dismiss();
                        mLoadingDialog = null;
                    });
                    mCallback.onEnd(mList);
                }
            } else {
                Log.e(TAG, "run: error......." + position + " " + mITrackFrameParam);
            }
        }
    }

    /**
     * 初始化回调接口
     */
    public interface Callback {
        /**
         * 结束
         */
        void onEnd(List<ITrackFrameParam> list);
    }
}
