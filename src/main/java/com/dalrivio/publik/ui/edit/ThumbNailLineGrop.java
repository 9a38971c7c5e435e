/*
 * Draws a horizontal row of thumbnail tiles whose time 0 is half a screen width in from the left,
 * one THUMB_WIDTH tile per itemTime() ms, plus a line at each clip's end. Tiles load lazily from
 * onDraw. A null entry marks a tile as requested, and a task on ThumbDownHandler's single worker
 * fills a bitmap. The result is then posted back to the main thread and dropped if zoomChange has
 * since raised mGeneration. A tap turns its x into ms and reports a seek and the clip there, and
 * every lifted finger reports onUp with the player's progress.
 */
package com.dalrivio.publik.ui.edit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.alvaza.models.Scene;
import com.dalrivio.publik.listener.IPlayerCallBack;
import com.dalrivio.publik.ui.edit.thumb.RunnablePriority;
import com.dalrivio.publik.ui.edit.thumb.ThumbDownHandler;
import com.dalrivio.publik.ui.widgets.TimeHorizontalScrollView;
import com.pelvovik.utils.EditValueUtils;
import com.pelvovik.utils.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The clips' thumbnails in a row, one tile per item time (EditValueUtils.ITEM_TIME s, THUMB_WIDTH px), after
 * half a screen; a tap seeks there and picks its clip, a long press (when allowed) is reported.
 */
public class ThumbNailLineGrop extends View {
    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint mLine = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect mTile = new Rect();
    private final ThumbDownHandler mThumbDownHandler = new ThumbDownHandler();
    /**
     * Keyed by tile index. A null value means requested but not yet arrived, and a missing key
     * means not yet requested.
     */
    private final Map<Integer, Bitmap> mThumbs = new HashMap<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final GestureDetector mGestureDetector;
    private List<Scene> mSceneList;
    private IPlayerCallBack mCallBack;
    private OnThumbNailListener mListener;
    private boolean mMoveLong = true;
    private boolean mHideHandle = false;
    /**
     * Each load captures this value, so results started before a zoomChange are discarded on
     * arrival.
     */
    private int mGeneration = 0;

    public ThumbNailLineGrop(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLine.setColor(Color.WHITE);
        mLine.setStrokeWidth(2);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event is what lets the detector go on to see the tap or the
                // long press.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                onTap(e.getX());
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (mMoveLong && mListener != null) {
                    mListener.onLong();
                }
            }
        });
    }

    public void setCallBack(IPlayerCallBack callBack) {
        mCallBack = callBack;
    }

    public void setListener(OnThumbNailListener listener) {
        mListener = listener;
    }

    /**
     * A long press may start moving a clip.
     */
    public void setMoveLong(boolean moveLong) {
        mMoveLong = moveLong;
    }

    /**
     * Hides the marks at the clips' joins.
     */
    public void setHideHandle(boolean hideHandle) {
        mHideHandle = hideHandle;
        invalidate();
    }

    public void setSceneList(List<Scene> sceneList) {
        mSceneList = sceneList;
        mThumbs.clear();
        mThumbDownHandler.addScene(getContext(), sceneList, this::postInvalidate);
        invalidate();
    }

    /**
     * The item time has changed: the tiles are taken again.
     */
    public void zoomChange() {
        mGeneration++;
        mThumbs.clear();
        invalidate();
    }

    public void recycle() {
        mThumbDownHandler.recycle();
        mThumbs.clear();
    }

    private int itemTime() {
        // The floor of 1 keeps the tile loop from running forever and the divisions by the item
        // time from dividing by zero.
        return Math.max(1, Utils.s2ms(EditValueUtils.ITEM_TIME));
    }

    private int duration() {
        int duration = 0;
        if (mSceneList != null) {
            for (Scene scene : mSceneList) {
                duration += Utils.s2ms(scene.getDuration());
            }
        }
        return duration;
    }

    private int start() {
        return getResources().getDisplayMetrics().widthPixels / 2;
    }

    private void onTap(float x) {
        int duration = duration();
        // With a 1080 px screen (start 540), a 100 px tile and a 1000 ms item time, a tap at x 790
        // gives (790 − 540) × 1000 / 100 = 2500 ms. The result is clamped to 0 and the total
        // duration.
        int time = (int) Math.max(0, Math.min(duration, (x - start()) * itemTime() / EditValueUtils.THUMB_WIDTH));
        if (mListener == null) {
            return;
        }
        mListener.onSeek(time);
        int end = 0;
        // Clip ends are summed until one reaches the time. With clips of 2000 and 3000 ms, a time
        // of 2500 picks index 1, while exactly 2000 picks index 0.
        for (int i = 0; mSceneList != null && i < mSceneList.size(); i++) {
            end += Utils.s2ms(mSceneList.get(i).getDuration());
            if (time <= end) {
                mListener.onScene(i);
                break;
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = mGestureDetector.onTouchEvent(event);
        // This fires on every lift, whether the gesture was a tap, a long press or neither. It
        // reports a progress of 0 when no callback is set.
        if (event.getActionMasked() == MotionEvent.ACTION_UP && mListener != null) {
            mListener.onUp(false, mCallBack != null ? mCallBack.getPlayerProgress() : 0);
        }
        return handled;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int duration = duration();
        int item = itemTime();
        int left = start();
        // The number of tiles is duration / item rounded up. For example, 2500 ms at 1000 ms per
        // item draws tiles 0, 1 and 2, and the last runs past the end.
        for (int i = 0; i * item < duration; i++) {
            int x = left + i * EditValueUtils.THUMB_WIDTH;
            mTile.set(x, 0, x + EditValueUtils.THUMB_WIDTH, getHeight());
            Bitmap bitmap = mThumbs.get(i);
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, null, mTile, mPaint);
            } else if (!mThumbs.containsKey(i)) {
                load(i, i * item);
            }
        }
        if (!mHideHandle && mSceneList != null) {
            int end = 0;
            for (Scene scene : mSceneList) {
                end += Utils.s2ms(scene.getDuration());
                // Float division places a clip's end inside a tile. An end of 2500 ms at 1000 ms
                // per item falls 2.5 tiles from the left edge.
                float x = left + end * 1f / item * EditValueUtils.THUMB_WIDTH;
                canvas.drawLine(x, 0, x, getHeight(), mLine);
            }
        }
    }

    private void load(int index, int time) {
        // The placeholder is stored before queuing, so draws that come before the result arrives
        // do not request the same tile again.
        mThumbs.put(index, null);
        final int generation = mGeneration;
        Bitmap bitmap = Bitmap.createBitmap(EditValueUtils.THUMB_WIDTH, EditValueUtils.THUMB_HEIGHT, Bitmap.Config.ARGB_8888);
        // The tile's start time is also its priority time, so the worker runs the tiles nearest
        // the player's progress first.
        mThumbDownHandler.execute(new RunnablePriority(time, time, () -> {
            // When the snapshot fails, the null placeholder stays, and the tile is not asked for
            // again until the map is cleared.
            if (mThumbDownHandler.getSnapshot(getContext(), time, bitmap, false)) {
                mHandler.post(() -> {
                    // This check runs on the main thread, where zoomChange changes mGeneration, so
                    // the comparison sees the current value.
                    if (generation != mGeneration) {
                        return;
                    }
                    mThumbs.put(index, bitmap);
                    invalidate();
                });
            }
        }, time));
    }

    public interface OnThumbNailListener {
        List<Scene> getSceneList();

        TimeHorizontalScrollView getScroll();

        boolean isShowMenu();

        /**
         * The row's left edge has moved (px).
         */
        void onLeft(int value);

        void onLong();

        void onScene(int index);

        void onSeek(int ms);

        void onTransition(int index);

        void onUp(boolean isScene, int current);
    }
}
