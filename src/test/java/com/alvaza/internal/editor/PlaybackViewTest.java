/*
 * Puts an EnhancePlaybackView in a Robolectric activity with a 0–3000 video and a 3000–5000
 * picture, then drives it through resume, togglePlayback and seekTo. It checks duration, progress
 * reports and the started/stopped/error events. Playback time only advances as the main Looper is
 * idled, so a 1000 ms idle moves progress by at most 1000 ms.
 */
package com.alvaza.internal.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.alvaza.internal.editor.modal.ImageObject;
import com.alvaza.internal.editor.modal.VideoObject;
import com.alvaza.stub.ShadowEnhanceVideoEditor;
import com.alvaza.stub.ShadowMediaObject2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The preview view prepares its editor, plays, pauses and seeks, and reports progress and the end. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.alvaza",
        shadows = {ShadowEnhanceVideoEditor.class, ShadowMediaObject2.class})
public class PlaybackViewTest {
    private EnhancePlaybackView view;
    private final List<String> events = new ArrayList<>();
    // Stays -1 until the first onProgress call, so a positive value proves progress was reported.
    private int lastProgress = -1;

    @Before
    public void setUp() {
        EnhanceVideoEditor.init(RuntimeEnvironment.getApplication(), "client", "1", "key", null);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new EnhancePlaybackView(activity, null);
        // The view is attached as the activity's content before media is added.
        activity.setContentView(view);
        VideoObject video = new VideoObject("/sdcard/a.mp4", 3000, 0, 0, false);
        video.setTimeRange(0, 3000);
        ImageObject picture = new ImageObject(0);
        // Starting the picture where the video ends makes the whole timeline 5000 ms.
        picture.setTimeRange(3000, 5000);
        assertTrue(view.addMediaObject(video));
        assertTrue(view.addMediaObject(picture));
        view.setOnPlaybackListener(new EnhancePlaybackView.PlaybackListener() {
            @Override
            public void onStarted(EnhancePlaybackView v) {
                events.add("started");
            }

            @Override
            public void onProgress(EnhancePlaybackView v, int position) {
                lastProgress = position;
            }

            @Override
            public boolean onError(EnhancePlaybackView v, int type, int errorCode) {
                events.add("error " + errorCode);
                // Errors are logged so that an unexpected one shows up in the event list checks.
                return true;
            }

            @Override
            public void onStopped(EnhancePlaybackView v) {
                events.add("stopped");
            }
        });
    }

    @Test
    public void playsToTheEndReportingProgress() {
        view.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(5000, view.getDuration());
        assertTrue(view.isEditorPlaying());
        // After one second, the reported progress is positive and no further than 1000 ms in.
        assertTrue(lastProgress > 0 && lastProgress <= 1000);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        // Idling five more seconds runs past the 5000 ms end. The last progress is exactly the
        // end, and only "started" then "stopped" are logged, with no error.
        assertEquals(5000, lastProgress);
        assertEquals(List.of("started", "stopped"), events);
    }

    @Test
    public void pauseHoldsAndSeekMoves() {
        view.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // From playing, togglePlayback pauses, so the position read next must hold through another
        // second.
        view.togglePlayback();
        int paused = view.getCurrentPosition();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(paused, view.getCurrentPosition());

        // A seek while paused lands exactly on 4000, inside the picture's slot.
        view.seekTo(4000, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4000, view.getCurrentPosition());
    }
}
