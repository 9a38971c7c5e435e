/*
 * A draggable floating record button in a window the caller attaches with the shared layout
 * params. It shows a cover image when idle and a formatted recording duration while recording.
 * Dragging moves the window with the finger, and releasing snaps it to the right edge. A release
 * that moved under 10 px on both axes from the press point is also reported as a click to the
 * FloatClickListener.
 */
package com.sr.uisdk.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sr.uisdk.R;

import screenrecord.TimeFormatter;

@SuppressLint("ViewConstructor")
public class FloatWindow extends LinearLayout {
    public WindowManager.LayoutParams layoutParams;
    public WindowManager windowManager;
    /**
     * Decides whether updateVisibility shows the duration text or the cover image.
     */
    public boolean recording = false;
    public float rawX, rawY;
    /**
     * Corrected raw position at ACTION_DOWN, compared with the release position to tell a tap from
     * a drag.
     */
    public float pressX, pressY;
    public FloatClickListener listener;
    public boolean paused = false;
    public TextView durationText;

    public ImageView coverView;

    public float downX, downY;
    /**
     * Per-axis movement limit in pixels for a click. The test is strict, so 9 px counts as a click
     * and 10 px does not.
     */
    public final int clickSlop = 10;

    public Context context;

    /**
     * listener must be non-null by the time a click is detected.
     */
    public final void notifyClick() {
        listener.onClick();
    }

    public FloatWindow(@NonNull Context context, FloatClickListener listener,
                       WindowManager.LayoutParams layoutParams) {
        super(context);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        this.layoutParams = layoutParams;
        this.context = context;
        this.listener = listener;
        initViews();
    }

    public final void initViews() {
        View view = LayoutInflater.from(context).inflate(R.layout.float_main_button_layout, null);
        durationText = view.findViewById(R.id.tvFloatDuration);
        coverView = view.findViewById(R.id.flCover);
        addView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }


    /**
     * Places the window at the right edge with its bottom at the vertical midpoint. On a 1080x2400
     * screen with a 150x150 window, x = 930 and y = 1050. Update failures are only printed.
     */
    public void moveToRightCenter() {
        if (windowManager != null) {
            DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
            layoutParams.x = displayMetrics.widthPixels - layoutParams.width;
            layoutParams.y = displayMetrics.heightPixels / 2 - layoutParams.height ;
            try {
                windowManager.updateViewLayout(this, layoutParams);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The edge comes from the system resources' display metrics rather than the real display
     * metrics. The measured view width sets x, and y keeps the last drag position.
     */
    public final void snapToRightEdge() {
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        Log.e("FloatWindow", "setViewPosition: "
                + displayMetrics.widthPixels
                + "*" + displayMetrics.heightPixels
                + " " + displayMetrics);
        layoutParams.x = displayMetrics.widthPixels - getWidth();
        layoutParams.y = (int) (rawY - downY);
        windowManager.updateViewLayout(this, layoutParams);
    }

    /**
     * Shows exactly one of the duration text and the cover image, chosen only by recording.
     */
    public final void updateVisibility() {
        if (recording) {
            durationText.setVisibility(VISIBLE);
            coverView.setVisibility(GONE);
        } else {
            durationText.setVisibility(GONE);
            coverView.setVisibility(VISIBLE);
        }
    }

    /**
     * Keeps the grab point under the finger. A corrected finger position of (500, 800) with a grab
     * offset of (20, 30) puts the window at (480, 770).
     */
    public final void moveToTouch() {
        layoutParams.x = (int) (rawX - downX);
        layoutParams.y = (int) (rawY - downY);
        windowManager.updateViewLayout(this, layoutParams);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The top of the visible display frame is taken as the status bar height and subtracted
        // from raw y, so raw y matches the window's y coordinate.
        Rect outRect = new Rect();
        getWindowVisibleDisplayFrame(outRect);
        int statusBarHeight = outRect.top;
        rawX = event.getRawX();
        rawY = event.getRawY() - statusBarHeight;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                pressX = rawX;
                pressY = rawY;
                break;
            case MotionEvent.ACTION_MOVE:
                moveToTouch();
                return true;
            case MotionEvent.ACTION_UP:
            // The window snaps before the click test, so a tap snaps it too. A press at (300, 500)
            // and a release at (306, 497) differ by 6 and 3, both under 10, so the release counts
            // as a click.
            case MotionEvent.ACTION_CANCEL:
                snapToRightEdge();
                // a release close to the press point counts as a click
                if (Math.abs(rawX - pressX) < clickSlop
                        && Math.abs(rawY - pressY) < clickSlop) {
                    notifyClick();
                }
                break;
        }
        return true;
    }

    /**
     * Refreshes the text and cover visibility, which depends only on recording.
     */
    public void setPaused(boolean paused) {
        this.paused = paused;
        updateVisibility();
    }

    /**
     * The text is rewritten even when not recording, but it is made visible here only while
     * recording. TimeFormatter gets the same fixed flags on every call.
     */
    public void setProgress(int duration) {
        if (durationText != null) {
            if (recording) {
                if (durationText.getVisibility() != View.VISIBLE) {
                    durationText.setVisibility(View.VISIBLE);
                    coverView.setVisibility(GONE);
                }
            }
            durationText.setText(TimeFormatter.formatDuration(duration,
                    false,
                    true,
                    false,
                    true));
        }

    }

    /**
     * Starting or stopping recording also clears paused and switches visibility at once.
     */
    public void setRecording(boolean recording) {
        this.recording = recording;
        this.paused = false;
        updateVisibility();
    }

    public interface FloatClickListener {
        void onClick();
    }
}
