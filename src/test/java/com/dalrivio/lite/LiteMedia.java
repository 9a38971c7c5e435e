package com.dalrivio.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.alvaza.VirtualVideo;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.altavan.akasodv.TestCloud;
import com.altavan.akasodv.common.net.UrlConstant;
import com.altavan.akasodv.editor.EditorEntryTest;
import com.dalrivio.api.BaseSdkEntry;
import com.dalrivio.api.manager.CompressConfiguration;
import com.dalrivio.publik.utils.PathUtils;
import com.pelvovik.api.SdkEntryHandler;
import com.pelvovik.callback.IExportCallBack;
import com.pelvovik.manager.UIConfiguration;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Path;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The phone as the one-purpose tools find it: a 2 s video (1280x720) and a picture the editor's tests make, the
 * SDK started by the facade with the caller's key (the licence then refuses it: the tests begin behind it), the
 * export handed straight on and going to the export folder (not the media store). Also a user's drag, as Tap's touch.
 */
final class LiteMedia {
    private static IExportCallBack appExport;
    final String video;
    final String photo;

    private LiteMedia(String video, String photo) {
        this.video = video;
        this.photo = photo;
    }

    static LiteMedia start(Application app) throws Exception {
        // The resource server with its shipped catalogues (a test before may have served others).
        TestCloud.start().setEditorResources(Path.of("stubs/data/editor"));
        String[] media = EditorEntryTest.media(app);
        appExport = ReflectionHelpers.getField(SdkEntryHandler.getInstance(), "mIExportCallBack");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(BaseSdkEntry.initialize(caller, null, "appKey", "appSecret", "licence"));
        assertTrue(BaseSdkEntry.appKeyIsInvalid(caller));
        // The tools' host here is their caller, which gives the export straight on (the app's own export dialog
        // is its editor's, set up by the app's start).
        SdkEntryHandler.getInstance().setIExportCallBack(null);
        BaseSdkEntry.getSdkService().getExportConfig().saveToAlbum = false;
        // The resource server's addresses, as the README's example gives them to the facade.
        String server = UrlConstant.INSTANCE.getBASE_URL();
        UIConfiguration ui = BaseSdkEntry.getSdkService().getUIConfig();
        ui.mResTypeUrl = ui.soundTypeUrl = server + "editor/sort";
        ui.mEffectUrl = ui.soundUrl = ui.newMusicUrl = ui.filterUrl = ui.stickerUrl = ui.mAEUrl = server + "editor/data";
        return new LiteMedia(media[0], media[1]);
    }

    /** The app's export callback and the export to the media store back, for the tests that follow in this JVM. */
    static void stop() {
        SdkEntryHandler.getInstance().setIExportCallBack(appExport);
        BaseSdkEntry.getSdkService().getExportConfig().saveToAlbum = true;
    }

    /**
     * A scene of the media, as the tools' callers hand it (intent_extra_scene).
     */
    static Scene scene(Application app, String path) throws Exception {
        Scene scene = VirtualVideo.createScene();
        scene.addMedia(new MediaObject(app, path));
        return scene;
    }

    /**
     * The video's bit rate (bps) and frame count (over its 2 s), as its metadata tells.
     */
    void rates(int bitRate, int frames) {
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_BITRATE, Integer.toString(bitRate));
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_VIDEO_FRAME_COUNT, Integer.toString(frames));
    }

    /**
     * The screen asked the SDK to compress the 1280x720 video at the bit rate (Mbps) and frame rate, the licence
     * refused it: the screen stays, hands nothing back, and leaves no video.
     */
    static void assertCompressRefused(Activity screen, float bitRate, int frameRate) {
        CompressConfiguration asked = BaseSdkEntry.getSdkService().getCompressConfig();
        assertEquals(bitRate, asked.bitRate, 0.001f);
        assertEquals(frameRate, asked.frameRate);
        assertEquals(1280, asked.videoWidth);
        assertEquals(720, asked.videoHeight);
        assertFalse(screen.isFinishing());
        assertNull(shadowOf(screen).getResultIntent());
        File[] left = new File(PathUtils.getVEDCIM()).listFiles((dir, name) -> name.toLowerCase().endsWith(".mp4"));
        assertFalse(left != null && left.length > 0);
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Runs the main looper's clock on (50 ms a step, the tools' background work given time) until the condition holds.
     */
    static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(20);
            idle(50);
        }
    }

    /**
     * The latest notice the user saw is the text.
     */
    static BooleanSupplier toast(String text) {
        return () -> text.equals(ShadowToast.getTextOfLatestToast());
    }

    /**
     * A finger put down at (fromX, y) of the view (its own coordinates), moved to toX and lifted, through its window.
     */
    static void drag(View view, float fromX, float toX, float y) {
        drag(view, fromX, y, toX, y);
    }

    /**
     * A finger put down at (fromX, fromY) of the view (its own coordinates), moved in a straight line to (toX, toY)
     * and lifted, through its window.
     */
    static void drag(View view, float fromX, float fromY, float toX, float toY) {
        assertTrue(view + " is not shown", view.isShown());
        int[] at = new int[2];
        view.getLocationInWindow(at);
        View window = view.getRootView();
        long down = SystemClock.uptimeMillis();
        touch(window, down, MotionEvent.ACTION_DOWN, at[0] + fromX, at[1] + fromY);
        for (int i = 1; i <= 5; i++) {
            touch(window, down, MotionEvent.ACTION_MOVE, at[0] + fromX + (toX - fromX) * i / 5f, at[1] + fromY + (toY - fromY) * i / 5f);
        }
        touch(window, down, MotionEvent.ACTION_UP, at[0] + toX, at[1] + toY);
        idle(50);
    }

    /**
     * A finger's tap at (x, y) of the view (its own coordinates), through its window.
     */
    static void tapAt(View view, float x, float y) {
        assertTrue(view + " is not shown", view.isShown());
        int[] at = new int[2];
        view.getLocationInWindow(at);
        View window = view.getRootView();
        long down = SystemClock.uptimeMillis();
        touch(window, down, MotionEvent.ACTION_DOWN, at[0] + x, at[1] + y);
        touch(window, down, MotionEvent.ACTION_UP, at[0] + x, at[1] + y);
        idle(50);
    }

    private static void touch(View window, long down, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        window.dispatchTouchEvent(event);
        event.recycle();
    }
}
