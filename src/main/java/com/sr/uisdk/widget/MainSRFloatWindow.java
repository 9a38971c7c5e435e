/*
 * Floating control window: a LinearLayout placed through the WindowManager that hosts the record,
 * tools, camera and home/stop buttons. One click listener routes each button either to
 * ScreenRecordSdk or to the host's FloatActionListener. Dragging rewrites layoutParams.x/y and
 * calls updateViewLayout, so the view must already be added to windowManager with these same
 * params. On release the window snaps to the right edge, and a release that barely moved also
 * opens the center menu. The recording and paused flags are set from outside through setRecording
 * and setPaused, and refreshViews turns them into icons.
 */
package com.sr.uisdk.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sr.uisdk.R;

import screenrecord.TimeFormatter;
import screenrecord.ui.LocaleHelper;
import screenrecord.ui.ScreenRecordSdk;

public class MainSRFloatWindow extends LinearLayout {

    /**
     * Dispatches by view id. While recording, the record button pauses or resumes through the SDK
     * but leaves paused unchanged, so the icon only changes when the host calls setPaused. When
     * idle, the start is handed to listener.onRecordClick.
     */
    public View.OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.float_sr_record) {
                if (MainSRFloatWindow.this.recording) {
                    if (MainSRFloatWindow.this.paused) {
                        ScreenRecordSdk.resumeRecording(MainSRFloatWindow.this.appContext);
                    } else {
                        ScreenRecordSdk.pauseIfRecording(MainSRFloatWindow.this.appContext);
                    }
                } else {
                    MainSRFloatWindow.this.listener.onRecordClick();
                }
            } else if (v.getId() == R.id.float_tools) {
                MainSRFloatWindow.this.listener.onToolsClick();
            } else if (v.getId() == R.id.float_centerMenu) {
                MainSRFloatWindow.this.onCenterMenuClick();
            } else if (v.getId() == R.id.float_camera) {
                ScreenRecordSdk.handleCameraRequest(MainSRFloatWindow.this.appContext);
            } else if (v.getId() == R.id.float_back_home) {
                // Checks the SDK's own recording state, not the local flag. If recording, it stops
                // and resets this view to idle; otherwise it calls onCenterMenuClick and opens the
                // record activity.
                if (ScreenRecordSdk.isRecording()) {
                    ScreenRecordSdk.stopRecording(appContext);
                    setRecording(false);
                }else{
                    MainSRFloatWindow.this.onCenterMenuClick();
                    ScreenRecordSdk.startRecordActivity(MainSRFloatWindow.this.appContext);
                }
            }
        }
    };
    public ImageView coverView;
    /**
     * Tap threshold in pixels, checked on each axis separately against the down position.
     */
    public final int touchSlop = 10;
    /**
     * Finger position inside the view at ACTION_DOWN; subtracting it while dragging keeps the same
     * point of the window under the finger.
     */
    public float touchOffsetX;
    public float touchOffsetY;
    public float rawX;
    public float rawY;
    public float downRawX;
    public float downRawY;
    public Context appContext;
    public FloatActionListener listener;
    public WindowManager.LayoutParams layoutParams;
    public WindowManager windowManager;
    public ImageView recordIcon;
    public ImageView homeIcon;
    public TextView durationText;
    public boolean recording = false;
    public boolean paused = false;

    public MainSRFloatWindow(Context context, FloatActionListener listener, WindowManager.LayoutParams layoutParams) {
        super(context);
        // Wrapping applies the SDK's custom language to inflated strings; the window manager still
        // comes from the original context.
        Context sdkContext = LocaleHelper.wrapContext(context, LocaleHelper.getCustomLanguage(context));
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        this.layoutParams = layoutParams;
        this.appContext = sdkContext;
        this.listener = listener;
        initViews();
    }

    public final void initViews() {
        // Inflated without a parent, then added with MATCH_PARENT so the layout fills this view.
        View rootView = LayoutInflater.from(this.appContext).inflate(R.layout.float_main_screen_capture_window_layout, null);
        rootView.findViewById(R.id.float_tools).setOnClickListener(this.clickListener);
        rootView.findViewById(R.id.float_sr_record).setOnClickListener(this.clickListener);
        rootView.findViewById(R.id.float_camera).setOnClickListener(this.clickListener);
        rootView.findViewById(R.id.float_back_home).setOnClickListener(this.clickListener);
        coverView = (ImageView) rootView.findViewById(R.id.flCover);
        recordIcon = (ImageView) rootView.findViewById(R.id.ivSRRecord);
        homeIcon = (ImageView) rootView.findViewById(R.id.ivHome);
        durationText = (TextView) rootView.findViewById(R.id.tvFloatDuration);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(rootView, params);
    }

    public final void onCenterMenuClick() {
        this.listener.onCenterClick();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Rect rect = new Rect();
        // The visible frame's top is treated as the status bar height, e.g. raw y 500 with top 60
        // stores rawY 440.
        getWindowVisibleDisplayFrame(rect);
        int statusBarHeight = rect.top;
        this.rawX = event.getRawX();
        this.rawY = event.getRawY() - statusBarHeight;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.touchOffsetX = event.getX();
                this.touchOffsetY = event.getY();
                this.downRawX = this.rawX;
                this.downRawY = this.rawY;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Snaps on every release, whether tap or drag. E.g. down at (900,400) and up at
                // (905,406) moves 5 and 6 pixels, both under 10, so it also opens the center menu.
                updateWindowPosition();
                // A touch that barely moved counts as a tap
                if (Math.abs(this.rawX - this.downRawX) < this.touchSlop && Math.abs(this.rawY - this.downRawY) < this.touchSlop) {
                    onCenterMenuClick();
                    break;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                updateDragPosition();
                break;
        }
        // Consuming every event, ACTION_DOWN included, is what keeps MOVE and UP arriving here.
        return true;
    }

    /**
     * E.g. rawX 600 with touchOffsetX 40 puts the window's x at 560.
     */
    public final void updateDragPosition() {
        this.layoutParams.x = (int) (this.rawX - this.touchOffsetX);
        this.layoutParams.y = (int) (this.rawY - this.touchOffsetY);
        this.windowManager.updateViewLayout(this, this.layoutParams);
    }

    /**
     * While recording, the duration replaces the cover, the home icon becomes stop, and the record
     * icon shows resume when paused and pause otherwise. Idle restores the home icon, the record
     * icon and the cover.
     */
    public final void refreshViews() {
        if (this.recording) {
            this.durationText.setVisibility(View.VISIBLE);
            coverView.setVisibility(View.GONE);
                homeIcon.setImageResource(R.drawable.sr_float_stop);
                if (paused) {
                    recordIcon.setImageResource(R.drawable.sr_float_resume);
                } else {
                    recordIcon.setImageResource(R.drawable.sr_float_pause);
                }
        } else {
            homeIcon.setImageResource(R.drawable.sr_float_home);
            recordIcon.setImageResource(R.drawable.float_ver_rec);
            this.durationText.setVisibility(View.GONE);
            coverView.setVisibility(View.VISIBLE);
        }
    }

    // Snaps the window to the right edge of the screen
    public final void updateWindowPosition() {
        // Uses the whole display width: on a 1080-pixel screen a 120-pixel-wide view gets x 960,
        // while y keeps the last drag position.
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        int newX = dm.widthPixels - getWidth();
        this.layoutParams.x = newX;
        this.layoutParams.y = (int) (this.rawY - this.touchOffsetY);
        this.windowManager.updateViewLayout(this, this.layoutParams);
    }

    public void setPaused(boolean pause) {
        this.paused = pause;
        refreshViews();
    }

    /**
     * If recording but the duration text is still hidden, it is revealed and the cover hidden
     * before the text is set.
     */
    public void setProgress(int v) {
        if (this.durationText != null) {
            if (this.recording && this.durationText.getVisibility() != View.VISIBLE) {
                this.durationText.setVisibility(View.VISIBLE);
                coverView.setVisibility(View.GONE);
            }
            this.durationText.setText(TimeFormatter.formatDuration(v, false, true, false, true));
        }
    }

    /**
     * Every call clears paused, so both a new recording and a stop show the unpaused icons.
     */
    public void setRecording(boolean b) {
        this.recording = b;
        this.paused = false;
        refreshViews();
    }

    /**
     * Implemented by the host: onRecordClick for the record button when idle, onToolsClick, and
     * onCenterClick for taps and for the home button when idle.
     */
    public interface FloatActionListener {
        void onCenterClick();

        void onRecordClick();

        void onToolsClick();
    }
}
