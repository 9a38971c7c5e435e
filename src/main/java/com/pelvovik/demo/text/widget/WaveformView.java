/*
 * Draws recording volume as a strip of bars, one per putValue call, with the newest at the right
 * edge. It also tracks how long recording has run, leaving out paused time. Samples are clamped to
 * 0 to 90 and kept until deleteAll. Duration is the sum of finished segments plus, while
 * recording, the time since the last resume. While recording, each sample sends the listener the
 * current time, plus a callback when the one-second minimum is crossed in either direction.
 */
package com.pelvovik.demo.text.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import java.util.ArrayList;

/**
 * 录音的波形：每次取到的音量（分贝，0~90）一根竖条，最新的在右边；记着录了多久（暂停不算）
 */
public class WaveformView extends View {

    /**
     * 录到这么长（毫秒）才算录下了
     */
    private static final long MIN_DURATION = 1000;
    private static final int MAX_DB = 90;

    private final ArrayList<Integer> mValues = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mBarWidth;
    private WaveListener mListener;
    private boolean mPause = true;
    private boolean mLimited;
    /**
     * 之前几段录下的时长（毫秒）与这一段开始的时刻
     */
    private long mDuration;
    private long mResumeTime;

    public WaveformView(Context context) {
        this(context, null);
    }

    public WaveformView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Bars are 3dp wide, converted to pixels for the screen density.
        mBarWidth = 3 * getResources().getDisplayMetrics().density;
        mPaint.setColor(Color.WHITE);
    }

    public void setListener(WaveListener listener) {
        mListener = listener;
    }

    /**
     * 录音中取到一次音量
     */
    public void putValue(int db) {
        // Out-of-range samples are clamped; for example, -5 becomes 0 and 120 becomes 90.
        mValues.add(Math.max(0, Math.min(MAX_DB, db)));
        // Listener updates happen only while recording, but paused samples are still stored and
        // drawn.
        if (!mPause && mListener != null) {
            boolean limited = isLimited();
            mListener.onTime(getDuration());
            // Reported only when the state changes, so the listener hears once when the minimum is
            // reached, not on every sample.
            if (limited != mLimited) {
                mLimited = limited;
                mListener.onCanRecording(limited);
            }
        }
        invalidate();
    }

    /**
     * 录下的时长（毫秒）
     */
    public long getDuration() {
        // uptimeMillis is unaffected by wall-clock changes, so segment lengths stay consistent.
        return mPause ? mDuration : mDuration + SystemClock.uptimeMillis() - mResumeTime;
    }

    public void setRecordingPause(boolean pause) {
        // Only a real state change counts, so pausing twice adds no time twice. For example,
        // resuming at 5000 ms and pausing at 6200 ms adds 1200 ms.
        if (pause && !mPause) {
            mDuration += SystemClock.uptimeMillis() - mResumeTime;
        } else if (!pause && mPause) {
            mResumeTime = SystemClock.uptimeMillis();
        }
        mPause = pause;
    }

    /**
     * 录够了最短的时长
     */
    public boolean isLimited() {
        return getDuration() >= MIN_DURATION;
    }

    public void deleteAll() {
        mValues.clear();
        // Also pauses, so timing restarts only after setRecordingPause(false).
        mDuration = 0;
        mPause = true;
        mLimited = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float height = getHeight();
        float x = getWidth() - mBarWidth;
        // Walks from the newest sample leftward, stepping one bar plus an equal-width gap, and
        // stops once past the left edge, so older samples are not drawn.
        for (int i = mValues.size() - 1; i >= 0 && x >= 0; i--, x -= mBarWidth * 2) {
            // Height is proportional to the sample but at least one bar width, centered
            // vertically; for example, 45 in a 200 px view gives a 100 px bar.
            float bar = Math.max(mBarWidth, height * mValues.get(i) / MAX_DB);
            canvas.drawRect(x, (height - bar) / 2, x + mBarWidth, (height + bar) / 2, mPaint);
        }
    }

    public interface WaveListener {
        /**
         * 录够（或不够）最短的时长
         */
        void onCanRecording(boolean canUse);

        void onDrag();

        /**
         * 录下的时长（毫秒）
         */
        void onTime(long time);
    }
}
