/*
 * Drives EnhanceVideoEditor under Robolectric shadows over a two-item timeline and checks
 * duration, playback, pausing, seeking, listener order and export. The timeline is a 6000 ms video
 * trimmed to 1000–5000 and placed at 0–4000, followed by a picture at 4000–7000. Time only passes
 * when the test idles the main Looper, so positions match the idled milliseconds exactly. Events
 * are collected in order from the start, seek and ready listeners, or from the export callback.
 */
package com.alvaza.internal.editor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alvaza.internal.editor.modal.ImageObject;
import com.alvaza.internal.editor.modal.VideoConfig2;
import com.alvaza.internal.editor.modal.VideoObject;
import com.alvaza.stub.ShadowEnhanceVideoEditor;
import com.alvaza.stub.ShadowMediaObject2;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The editor builds a timeline of media, plays, pauses and seeks it, and exports it to a file. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.alvaza",
        shadows = {ShadowEnhanceVideoEditor.class, ShadowMediaObject2.class})
public class EditorTimelineTest {
    // Holds the clip and the export target, and is removed after each test.
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private EnhanceVideoEditor editor;
    private File clip;

    @Before
    public void setUp() throws Exception {
        // The editor is initialized before any editor or media object is made.
        EnhanceVideoEditor.init(RuntimeEnvironment.getApplication(), "client", "1", "key", null);
        clip = folder.newFile("clip.mp4");
        // Eight known bytes, which the export test later compares against the output file.
        Files.write(clip.toPath(), new byte[]{1, 2, 3, 4, 5, 6, 7, 8});
        editor = new EnhanceVideoEditor();
        VideoObject video = new VideoObject(clip.getPath(), 6000, 0, 0, false);
        // The clip range 1000–5000 gives 4000 ms of footage, which exactly fills the 0–4000 slot
        // set next.
        video.setClipRange(1000, 5000);
        video.setTimeRange(0, 4000);
        ImageObject picture = new ImageObject(0);
        // The picture follows the video directly, so the timeline runs to 7000 ms.
        picture.setTimeRange(4000, 7000);
        assertTrue(editor.addDataSource(video));
        assertTrue(editor.addDataSource(picture));
    }

    @Test
    public void buildPlayPauseSeekToTheEnd() {
        List<String> events = new ArrayList<>();
        editor.setStartListener(e -> events.add("prepared"));
        editor.setReadyListener(e -> events.add("end"));
        editor.setSeekListener((e, position) -> events.add("seek " + position));

        assertTrue(editor.build());
        // The duration is the end of the last item, 7000.
        assertEquals(7000, editor.getDuration());

        editor.start();
        // Idling 1500 ms of looper time advances the position by exactly 1500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(editor.isPlaying());
        assertEquals(1500, editor.getCurrentPosition());

        editor.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // While paused, a further second of idling leaves the position at 1500.
        assertEquals(1500, editor.getCurrentPosition());

        // 9000 is past the end, so the seek is clamped to 7000, and the seek listener reports 7000
        // rather than 9000.
        editor.seekTo(9000, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(7000, editor.getCurrentPosition());

        // From 6000, 1500 ms would reach 7500, but playback stops at 7000 and the ready listener
        // logs "end" after both seeks.
        editor.seekTo(6000, 0);
        editor.start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(7000, editor.getCurrentPosition());
        assertEquals(List.of("prepared", "seek 7000", "seek 6000", "end"), events);
    }

    @Test
    public void exportWritesTheFileAndReportsItsEnd() throws Exception {
        List<String> events = new ArrayList<>();
        File out = new File(folder.getRoot(), "out.mp4");
        editor.build();
        // A null third argument and -1 as the last argument. The returned 0 is checked after the
        // export has run.
        int result = editor.exportVideo(out.getPath(), new VideoConfig2(), null,
                new EnhanceVideoEditor.ExportCallback() {
                    @Override
                    public void onEnd(EnhanceVideoEditor e, int code) {
                        events.add("end " + code);
                    }

                    @Override
                    public void onProgress(EnhanceVideoEditor e, int progress, int max) {
                        events.add("progress " + progress + "/" + max);
                    }

                    @Override
                    public void onStart(EnhanceVideoEditor e) {
                        events.add("start");
                    }
                }, -1);
        // One second of looper time lets the export post start, progress and end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));

        assertEquals(0, result);
        assertEquals("start", events.get(0));
        // Progress is reported against a maximum of 1000.
        assertTrue(events.stream().anyMatch(e -> e.startsWith("progress ") && e.endsWith("/1000")));
        assertEquals("end 0", events.get(events.size() - 1));
        // The exported file must hold exactly the clip's bytes.
        assertArrayEquals(Files.readAllBytes(clip.toPath()), Files.readAllBytes(out.toPath()));
    }
}
