package com.altavan.akasodv;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

/**
 * A user's tap: a touch at the centre of a control, dispatched through its window, so that a control with no
 * size, outside the window or under another view that takes the touch is not reached. A control inside a
 * scrolling view is first scrolled into view, as a user would.
 */
public final class Tap {
    private Tap() {
    }

    public static void on(View control) {
        idle();
        assertTrue(control + " is not shown", control.isShown());
        assertTrue(control + " is disabled: a touch does nothing", control.isEnabled());
        Rect visible = new Rect(0, 0, control.getWidth(), control.getHeight());
        control.requestRectangleOnScreen(visible, true);
        idle();
        View window = control.getRootView();
        int[] at = new int[2];
        control.getLocationInWindow(at);
        float x = at[0] + control.getWidth() / 2f;
        float y = at[1] + control.getHeight() / 2f;
        assertTrue(control + " has no size", control.getWidth() > 0 && control.getHeight() > 0);
        assertTrue(control + " is outside its window", x < window.getWidth() && y < window.getHeight() && x >= 0 && y >= 0);
        long now = SystemClock.uptimeMillis();
        touch(window, now, MotionEvent.ACTION_DOWN, x, y);
        touch(window, now, MotionEvent.ACTION_UP, x, y);
        idle();
    }

    private static void touch(View window, long downTime, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        window.dispatchTouchEvent(event);
        event.recycle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
