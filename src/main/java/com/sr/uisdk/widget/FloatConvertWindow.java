/*
 * A draggable floating badge that shows conversion progress as a percentage in a window the caller
 * has already attached with the same layout params object. Touch handling records the raw finger
 * position, corrected by the status bar height, and the grab offset inside the view. Dragging
 * moves the window so that offset stays under the finger, and releasing pins the window to the
 * right edge of the real display at its current height. The first setProgress call swaps the cover
 * image for the percentage text.
 */
package com.sr.uisdk.widget;

import android.annotation.SuppressLint;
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

public class FloatConvertWindow extends LinearLayout {
    /**
     * Shared with the caller. Every position change writes into this object and pushes it through
     * updateViewLayout.
     */
    public WindowManager.LayoutParams layoutParams;
    public WindowManager windowManager;
    /**
     * Last raw touch position, with y shifted up by the status bar height so it lines up with
     * window coordinates.
     */
    public float rawX, rawY;
    public TextView durationText;
    public ImageView coverView;

    /**
     * Touch point inside the view at ACTION_DOWN, kept as the grab offset for the rest of the
     * gesture.
     */
    public float downX, downY;
    public Context context;
    public FloatConvertWindow(Context context, WindowManager.LayoutParams layoutParams) {
        super(context);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        this.layoutParams = layoutParams;
        this.context = context;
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
     * screen with a 150x150 window, x = 930 and y = 1050. Failures from updateViewLayout, such as
     * the view not being attached yet, are only printed.
     */
    public void resetPosition() {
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
     * Uses the real display width, so the right edge includes any system bar area. The measured
     * view width from getWidth() is used rather than the params, and y keeps the last drag
     * position.
     */
    public final void snapToRightEdge() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
        layoutParams.x = displayMetrics.widthPixels - getWidth();
        layoutParams.y = (int) (rawY - downY);
        windowManager.updateViewLayout(this, layoutParams);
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
                break;
            case MotionEvent.ACTION_MOVE:
                moveToTouch();
                return true;
            // Release and cancel both snap to the edge. Every event returns true, so the rest of
            // the gesture keeps arriving here.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                snapToRightEdge();
                break;
        }
        return true;
    }

    /**
     * progress is a fraction from 0 to 1, and the cast truncates, so 0.456 shows as 45%. Only the
     * first call changes visibility; later calls just rewrite the text.
     */
    public void setProgress(float progress) {
        if (durationText != null) {
            if (durationText.getVisibility() != View.VISIBLE) {
                durationText.setVisibility(View.VISIBLE);
                coverView.setVisibility(View.GONE);
            }
            durationText.setText((int) (progress * 100) + "%");
        }

    }
}
