package com.dalrivio.lite;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.altavan.akasodv.editor.EditorEntryTest;
import com.dalrivio.api.BaseSdkEntry;
import com.pelvovik.api.SdkEntryHandler;

import org.robolectric.Robolectric;

import java.time.Duration;

/**
 * The phone as the one-purpose tools find it: a 2 s video (1280x720) and a picture the editor's tests make, the
 * SDK started by the facade with the caller's key (the licence then refuses it: the tests begin behind it), the
 * export handed straight on and going to the export folder (not the media store). Also a user's drag, as Tap's touch.
 */
final class LiteMedia {
    final String video;
    final String photo;

    private LiteMedia(String video, String photo) {
        this.video = video;
        this.photo = photo;
    }

    static LiteMedia start(Application app) throws Exception {
        String[] media = EditorEntryTest.media(app);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(BaseSdkEntry.initialize(caller, null, "appKey", "appSecret", "licence"));
        assertTrue(BaseSdkEntry.appKeyIsInvalid(caller));
        // The tools' host here is their caller, which gives the export straight on (the app's own export dialog
        // is its editor's, set up by the app's start).
        SdkEntryHandler.getInstance().setIExportCallBack(null);
        BaseSdkEntry.getSdkService().getExportConfig().saveToAlbum = false;
        return new LiteMedia(media[0], media[1]);
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * A finger put down at (fromX, y) of the view (its own coordinates), moved to toX and lifted, through its window.
     */
    static void drag(View view, float fromX, float toX, float y) {
        assertTrue(view + " is not shown", view.isShown());
        int[] at = new int[2];
        view.getLocationInWindow(at);
        View window = view.getRootView();
        long down = SystemClock.uptimeMillis();
        touch(window, down, MotionEvent.ACTION_DOWN, at[0] + fromX, at[1] + y);
        for (int i = 1; i <= 5; i++) {
            touch(window, down, MotionEvent.ACTION_MOVE, at[0] + fromX + (toX - fromX) * i / 5f, at[1] + y);
        }
        touch(window, down, MotionEvent.ACTION_UP, at[0] + toX, at[1] + y);
        idle(50);
    }

    private static void touch(View window, long down, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        window.dispatchTouchEvent(event);
        event.recycle();
    }
}
