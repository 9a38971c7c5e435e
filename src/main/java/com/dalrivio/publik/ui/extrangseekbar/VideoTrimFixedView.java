/*
 * Draws, over what the superclass draws, a window of fixed length mFixDuration that the user
 * slides along the video. Times map linearly to x over the view's width using getDuration(). The
 * area outside the window is shaded, the window is outlined, and a line marks the progress. A
 * touch pauses on down, shifts the window's start by the drag on each move (clamped, with a seek
 * to it), and reports the chosen start and end on release.
 */
package com.dalrivio.publik.ui.extrangseekbar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.alvaza.VirtualVideo;
import com.alvaza.base.lib.utils.CoreUtils;
import com.dalrivio.publik.ui.VideoThumbNailAlterView;

/**
 * The fixed-length trim: a window of the given length (ms) over the video's frames, dragged along them; the
 * listener hears the pause as it is taken, its start while it moves (seek) and the part chosen once let go.
 */
public class VideoTrimFixedView extends VideoThumbNailAlterView {
    private final Paint mShade = new Paint();
    private final Paint mFrame = new Paint();
    private final Paint mProgressPaint = new Paint();
    private int mFixDuration;
    /**
     * The window's start in ms, kept by clampStart between 0 and the duration minus the window's
     * length.
     */
    private int mStart;
    private int mProgress;
    /**
     * The drag is measured from the down position and start, not from the last move, so clamping
     * at an edge does not build up drift.
     */
    private float mDownX;
    private int mDownStart;
    private OnChangeListener mListener;

    public interface OnChangeListener {
        void OnSeek(long timestamp);

        void OnPause();

        void OnChanged(long start, long end);
    }

    public VideoTrimFixedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mShade.setColor(0x99000000);
        mFrame.setColor(0xFFFFA000);
        mFrame.setStyle(Paint.Style.STROKE);
        mFrame.setStrokeWidth(CoreUtils.dpToPixel(2));
        mProgressPaint.setColor(Color.WHITE);
        mProgressPaint.setStrokeWidth(CoreUtils.dpToPixel(2));
    }

    public void setListener(OnChangeListener listener) {
        mListener = listener;
    }

    /**
     * @param fixDuration the part's length (ms)
     */
    public void setVirtualVideo(float asp, VirtualVideo video, int fixDuration) {
        setVirtualVideo(asp, video, fixDuration, 0);
    }

    /**
     * @param start where the part starts (ms)
     */
    public void setVirtualVideo(float asp, VirtualVideo video, int fixDuration, int start) {
        setVirtualVideo(asp, video);
        // The length has to be set before clampStart, because the clamp reads it.
        // setVirtualVideo(asp, video) runs first so that getDuration sees the new video.
        mFixDuration = fixDuration;
        mStart = clampStart(start);
        invalidate();
    }

    private int clampStart(int start) {
        // With a 10000 ms duration and a 3000 ms window, starts fall in 0 to 7000, so 8000 becomes
        // 7000. When the window is longer than the video, the upper bound drops to 0 and the start
        // stays 0.
        return Math.max(0, Math.min(start, Math.max(0, getDuration() - mFixDuration)));
    }

    public void setProgress(int progress) {
        mProgress = progress;
        invalidate();
    }

    private float toX(int ms) {
        int duration = getDuration();
        // With no duration, every time maps to x 0 instead of dividing by zero. Otherwise a 1000
        // px width and a 10000 ms duration put 2500 ms at x 250.
        return duration <= 0 ? 0 : getWidth() * (float) ms / duration;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = toX(mStart), right = toX(mStart + mFixDuration);
        canvas.drawRect(0, 0, left, getHeight(), mShade);
        canvas.drawRect(right, 0, getWidth(), getHeight(), mShade);
        canvas.drawRect(left, 0, right, getHeight(), mFrame);
        float x = toX(mProgress);
        canvas.drawLine(x, 0, x, getHeight(), mProgressPaint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int duration = getDuration();
        // Touches are ignored without a duration or width, which the move step divides by.
        if (duration <= 0 || getWidth() <= 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownStart = mStart;
                if (mListener != null) {
                    mListener.OnPause();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // The drag in px is scaled to ms: on a 1000 px view over 10000 ms, a 100 px drag
                // moves the start by 1000 ms.
                mStart = clampStart(mDownStart + (int) ((event.getX() - mDownX) / getWidth() * duration));
                // During a drag the progress line follows the window's start, matching the seek
                // that is reported.
                mProgress = mStart;
                invalidate();
                if (mListener != null) {
                    mListener.OnSeek(mStart);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mListener != null) {
                    // The end is start plus the fixed length, so it passes the duration when the
                    // window is longer than the video.
                    mListener.OnChanged(mStart, mStart + mFixDuration);
                }
                return true;
            default:
                return true;
        }
    }
}
