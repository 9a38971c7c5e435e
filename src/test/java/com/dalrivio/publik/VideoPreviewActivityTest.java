/*
 * Tests VideoPreviewActivity, first opened through gotoPlay from a caller. There it must show the
 * 2 s duration, start playing by itself, toggle pause on each tap on the picture, and share by
 * wrapping an ACTION_SEND in an ACTION_CHOOSER. The second test checks that an ACTION_VIEW intent
 * for a video file resolves to this activity and opens without finishing. Each test starts from
 * PublikMedia's media and advances the main looper's clock with idle() so that playback and its
 * position updates run.
 */
package com.dalrivio.publik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.alvaza.VirtualVideoView;
import com.alvaza.stub.ShadowCpuInfoReader;
import com.alvaza.stub.ShadowEnhanceVideoEditor;
import com.alvaza.stub.ShadowMediaObject2;
import com.altavan.akasodv.Tap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.time.Duration;

/**
 * The player of a result (BaseSdkEntry.playVideo, behind the licence): it plays the video, opens for a video another
 * app views, and shares it through the system's chooser.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.alvaza", shadows = {ShadowCpuInfoReader.class, ShadowEnhanceVideoEditor.class,
        ShadowMediaObject2.class})
public class VideoPreviewActivityTest {
    private Application app;
    private PublikMedia media;

    @Before
    public void start() throws Exception {
        app = RuntimeEnvironment.getApplication();
        media = PublikMedia.start(app);
    }

    // Advances the main looper's clock by the given milliseconds, running every task due in that
    // time.
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void theResultPlaysAndPausesAndSharesThroughTheChooser() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // gotoPlay only records the start on the caller's shadow; the player is then built from
        // that recorded intent.
        VideoPreviewActivity.gotoPlay(caller, media.video, -1);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        VideoPreviewActivity player = Robolectric.buildActivity(VideoPreviewActivity.class, intent).setup().visible().get();
        idle(100);
        // The duration is shown as hours, minutes, seconds and tenths.
        assertEquals("00:00:02.0", ((TextView) player.findViewById(R.id.tvEditorDuration)).getText().toString());

        // It plays as soon as it is ready; a tap on the picture pauses it, another plays it on.
        VirtualVideoView video = player.findViewById(R.id.vvPriview);
        assertTrue(video.isPlaying());
        // After 1000 ms of looper time the pause must leave the position label in its first
        // second, 00:00:01.
        idle(1000);
        Tap.on(video);
        assertFalse(video.isPlaying());
        assertTrue(((TextView) player.findViewById(R.id.tvEditorCurrentPos)).getText().toString().startsWith("00:00:01"));
        Tap.on(video);
        assertTrue(video.isPlaying());

        // The phone's system chooser, which the share goes through.
        ComponentName systemChooser = new ComponentName("android", "com.android.internal.app.ChooserActivity");
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        // Registers a chooser activity and an ACTION_CHOOSER filter with DEFAULT category, so the
        // share's chooser intent resolves in the test's package manager.
        packages.addActivityIfNotPresent(systemChooser);
        IntentFilter chooses = new IntentFilter(Intent.ACTION_CHOOSER);
        chooses.addCategory(Intent.CATEGORY_DEFAULT);
        packages.addIntentFilterForActivity(systemChooser, chooses);
        Tap.on(player.findViewById(R.id.shareOther));
        Intent chooser = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real share as EXTRA_INTENT: an ACTION_SEND whose type starts
        // with video.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getType().startsWith("video"));
    }

    @Test
    public void aVideoThatAnotherAppViewsOpensInThePlayer() {
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(new File(media.video)), "video/mp4");
        // The app's manifest filters must make the player the activity that resolves a video/mp4
        // file view.
        assertEquals(VideoPreviewActivity.class.getName(),
                app.getPackageManager().resolveActivity(view, 0).activityInfo.name);
        VideoPreviewActivity player = Robolectric.buildActivity(VideoPreviewActivity.class, view).setup().visible().get();
        idle(100);
        // A player opened from a bare file URI, with no extras from gotoPlay, must stay open and
        // still read the 2 s duration.
        assertFalse(player.isFinishing());
        assertEquals("00:00:02.0", ((TextView) player.findViewById(R.id.tvEditorDuration)).getText().toString());
    }
}
