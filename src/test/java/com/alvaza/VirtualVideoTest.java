/*
 * Exercises the SDK's timeline model, preview and export under Robolectric, with the configured
 * shadow classes replacing the editor, recorder, media object, preview and CPU-info classes. setUp
 * initialises the SDK and writes a 4000-byte file registered as a 6 s, 1280x720 clip with audio.
 * It also writes a 64x48 PNG and builds a two-scene VirtualVideo with music and a subtitle, which
 * each test reuses or extends. buildPreview attaches the video to a VirtualVideoView in a new
 * activity and logs player callbacks as strings in events. recorder logs export callbacks the same
 * way.
 */
package com.alvaza;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.os.Parcel;

import com.alvaza.base.auth.AlvaZaAuth;
import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.modal.SEO;
import com.alvaza.listener.ExportListener;
import com.alvaza.models.FlipType;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.alvaza.models.Transition;
import com.alvaza.models.TransitionType;
import com.alvaza.models.VideoConfig;
import com.alvaza.models.caption.CaptionAnimation;
import com.alvaza.models.caption.CaptionLiteObject;
import com.alvaza.models.caption.CaptionObject;
import com.alvaza.stub.ShadowCpuInfoReader;
import com.alvaza.stub.ShadowEnhanceVideoEditor;
import com.alvaza.stub.ShadowMediaObject2;
import com.alvaza.stub.ShadowRecorder;
import com.alvaza.stub.ShadowRecorderPreviewUtil;
import com.alvaza.utils.internal.export.VideoExportHelper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The editor's timeline through the SDK's public calls: a picture and a trimmed, sped-up video as
 * scenes, music and a caption; built into the preview view, played, paused, sought; exported with
 * the licence refusing, and behind the licence gate at the engine's export.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.alvaza", shadows = {ShadowCpuInfoReader.class, ShadowEnhanceVideoEditor.class,
        ShadowMediaObject2.class, ShadowRecorder.class, ShadowRecorderPreviewUtil.class})
public class VirtualVideoTest {
    // Gives each test its own folder for the clip, the picture and the export outputs.
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Application app;
    private File clip;
    private VirtualVideo video;
    private Scene pictureScene;
    // Player and seek callbacks append here in the order they fire.
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The encoder is registered before initialize, since the SDK reads encoder profiles as it
        // starts.
        AlvaZaTest.addAvcEncoder();
        AlvaZa.initialize(app, app.getExternalFilesDir("ve").getPath(), "appKey", "appSecret", "licence", false);
        clip = folder.newFile("clip.mp4");
        // Gives the clip known contents, so the gated export test can compare a written prefix
        // with the clip byte for byte.
        byte[] frames = new byte[4000];
        for (int i = 0; i < frames.length; i++) {
            frames[i] = (byte) i;
        }
        Files.write(clip.toPath(), frames);
        // Robolectric's retriever returns only what is registered for this path, so these entries
        // are the clip's duration in ms, its size, rotation and audio flag as the SDK sees them.
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "6000");
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1280");
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "720");
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0");
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO, "yes");
        File picture = folder.newFile("picture.png");
        android.graphics.Bitmap.createBitmap(64, 48, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, new java.io.FileOutputStream(picture));

        video = new VirtualVideo();
        // Kept in a field so the transition, parcel and single-media export tests can reach the
        // picture scene.
        Scene first = pictureScene = VirtualVideo.createScene();
        // A still picture has no length of its own, so it is given 2 s on the timeline.
        first.addMedia(new MediaObject(app, picture.getPath()).setIntrinsicDuration(2f));
        video.addScene(first);
        Scene second = VirtualVideo.createScene();
        MediaObject trimmed = new MediaObject(app, clip.getPath());
        trimmed.setTimeRange(1f, 5f);
        // Speed divides the trimmed span: (5 - 1) / 2 = 2 s on the timeline.
        trimmed.setSpeed(2f);
        second.addMedia(trimmed);
        video.addScene(second);
        video.addMusic(clip.getPath(), 0f, 3f, 50);
        // The subtitle covers timeline 0 to 1 s.
        video.addSubtitle(new CaptionLiteObject(picture.getPath(), 64, 48).setTimelineRange(0f, 1f));
    }

    private VirtualVideoView buildPreview() throws Exception {
        // A bare Activity hosts the view, so the preview gets a window without any app screen.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VirtualVideoView view = new VirtualVideoView(activity, null);
        activity.setContentView(view);
        view.setOnPlaybackListener(new PlayerControl.PlayerListener() {
            @Override
            public void onPlayerPrepared() {
                events.add("prepared");
            }

            @Override
            public void onPlayerCompletion() {
                events.add("end");
            }

            @Override
            public void onGetCurrentPosition(float position) {
                events.add("at " + position);
            }
        });
        view.setOnSeekCompleteListener(position -> events.add("sought " + position));
        video.build(view);
        // Runs any work that build posted to the main looper before the view is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    @Test
    public void buildGivesTheDurationTheModelsCompute() throws Exception {
        // 2 s of picture, then the video trimmed to 1..5 s at double speed: 2 s.
        assertEquals(4f, video.getDuration(), 0.001f);
        VirtualVideoView view = buildPreview();
        // The engine's duration after building must match the model's.
        assertEquals(4f, view.getDuration(), 0.001f);
    }

    @Test
    public void previewPlaysPausesSeeksAndEnds() throws Exception {
        VirtualVideoView view = buildPreview();
        view.start();
        // Robolectric's looper advances only when told, so this plays the preview for one second
        // of simulated time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(view.isPlaying());
        view.pause();
        // The position read after pause must not move while another second of looper time passes.
        float paused = view.getCurrentPosition();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(paused, view.getCurrentPosition(), 0.001f);

        view.seekTo(3f);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3f, view.getCurrentPosition(), 0.001f);
        // The seek listener gets the float position, logged as "sought 3.0".
        assertTrue(events.contains("sought 3.0"));
        view.start();
        // From 3 s, 2 s of looper time runs past the 4 s end, so the last event must be the
        // completion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals("end", events.get(events.size() - 1));
        assertTrue(events.stream().anyMatch(e -> e.startsWith("at ")));
    }

    @Test
    public void aTransitionOverlapsTheScenesOnlyWhenOverlapIsOnAndItIsNoBlink() throws Exception {
        Scene first = pictureScene;
        first.setTransition(new Transition(TransitionType.TRANSITION_OVERLAP).setDuration(1f));
        // Overlap is a global switch on the SDK, so it is turned off again in finally to keep it
        // from leaking into other tests.
        AlvaZa.setOverlap(true);
        try {
            // The 1 s overlap is counted once: 2 s + 2 s - 1 s, in the models and in the engine.
            assertEquals(3f, video.getDuration(), 0.001f);
            assertEquals(3f, buildPreview().getDuration(), 0.001f);
            // A white-blink transition of the same length does not shorten the timeline, even with
            // overlap on.
            first.setTransition(new Transition(TransitionType.TRANSITION_BLINK_WHITE).setDuration(1f));
            assertEquals(4f, video.getDuration(), 0.001f);
        } finally {
            AlvaZa.setOverlap(false);
        }
        first.setTransition(new Transition(TransitionType.TRANSITION_OVERLAP).setDuration(1f));
        // With overlap off, the same overlap transition leaves the total at 4 s.
        assertEquals(4f, video.getDuration(), 0.001f);
    }

    @Test
    public void aParcelledSceneKeepsItsTransitionsReverseAndParameters() {
        pictureScene.setTransition(new Transition(TransitionType.TRANSITION_OVERLAP).setReverse(true).put("angle", 90));
        // The scene is written to a Parcel and read back, to check that the transition's reverse
        // flag and parameter map survive.
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(pictureScene, 0);
        parcel.setDataPosition(0);
        Transition back = parcel.<Scene>readParcelable(Scene.class.getClassLoader()).getTransition();
        parcel.recycle();
        assertTrue(back.isReverse());
        // The "angle" parameter, put as the int 90, must come back equal to Integer 90.
        assertEquals(90, back.getParameter().get("angle"));
    }

    @Test
    public void eachPartOfAnAnimatedCaptionIsFlippedAsTheCaption() throws Exception {
        // Uses the same picture file that setUp wrote, spanning the whole 4 s timeline.
        CaptionLiteObject line = new CaptionLiteObject(new File(folder.getRoot(), "picture.png").getPath(), 64, 48)
                .setTimelineRange(0f, 4f);
        line.setFlipType(FlipType.FLIP_TYPE_HORIZONTAL);
        CaptionAnimation animation = new CaptionAnimation(CaptionAnimation.CaptionAnimationType.MO_ANIMATION_TYPE_FADE);
        animation.setAnimationTypeIn(CaptionAnimation.CaptionAnimationType.MO_ANIMATION_TYPE_FADE, 1);
        animation.setAnimationTypeOut(CaptionAnimation.CaptionAnimationType.MO_ANIMATION_TYPE_FADE, 1);
        line.setCaptionAnimation(animation);
        CaptionObject caption = new CaptionObject();
        caption.getList().add(line);
        video.addCaption(caption);
        buildPreview();

        // fade in, middle, fade out: each is mirrored as the caption is
        List<SEO> parts = caption.getBindInternalObject().values().iterator().next();
        assertEquals(3, parts.size());
        for (SEO part : parts) {
            // A flip of 1 on every part is what the test expects for FLIP_TYPE_HORIZONTAL.
            assertEquals(1, part.getFlip());
        }
    }

    // Logs export callbacks as strings; onExporting returns true on every tick.
    private ExportListener recorder(List<String> out) {
        return new ExportListener() {
            @Override
            public void onExportStart() {
                out.add("start");
            }

            @Override
            public boolean onExporting(int progress, int max) {
                out.add("progress");
                return true;
            }

            @Override
            public void onExportEnd(int result, int extra, String info) {
                out.add("end " + result + " " + info);
            }
        };
    }

    @Test
    public void exportEndsWithTheLicenceError() throws Exception {
        File out = new File(folder.getRoot(), "out/movie.mp4");
        List<String> got = new ArrayList<>();
        // With the licence refusing, export reports only an end with -401, no start or progress,
        // and writes no file.
        video.export(app, out.getPath(), new VideoConfig(), recorder(got));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("end -401 AlvaZa auth faild"), got);
        assertFalse(out.exists());
    }

    @Test
    public void behindTheGateTheEngineWritesTheFileUntilTheLicenceEndsIt() throws Exception {
        // Where the gate lets an export through, it hands the export editor on to exportFor.
        ReflectionHelpers.setField(video, "exportEditor", new EnhanceVideoEditor());
        File out = new File(folder.getRoot(), "out/movie.mp4");
        List<String> got = new ArrayList<>();
        VirtualVideo.exportFor(video, out.getPath(), new VideoConfig(), recorder(got));
        // One second of looper time is enough for the engine to start and reach its first progress
        // tick.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // The engine has written the start of the clip when the first progress tick meets the
        // licence, which stops the export and ends it with the licence error.
        assertEquals(List.of("start", "progress", "end -401 " + AlvaZaAuth.exportFailedMsg()), got);
        byte[] written = Files.readAllBytes(out.toPath());
        // The written file must be non-empty, shorter than the clip, and equal to the clip's first
        // bytes.
        assertTrue(written.length > 0 && written.length < clip.length());
        assertArrayEquals(Arrays.copyOf(Files.readAllBytes(clip.toPath()), written.length), written);
    }

    @Test
    public void aMediaExportedOnItsOwnStaysInTheProject() throws Exception {
        buildPreview();
        MediaObject picture = pictureScene.getAllMedia().get(0);
        File out = new File(folder.getRoot(), "picture.mp4");
        List<String> got = new ArrayList<>();

        VideoExportHelper.exportVideo(app, picture, out.getPath(), recorder(got));
        // Polls in 100 ms steps, for up to 50 steps (5 s of looper time), until an end event
        // arrives.
        for (int i = 0; i < 50 && got.stream().noneMatch(e -> e.startsWith("end ")); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Result 0 with null info is the success end, unlike the -401 licence end.
        assertTrue(got.toString(), got.contains("end 0 null"));
        // the project's picture is still live in the engine, for its preview and its export
        assertTrue(picture.getBindedImageObject().getNativeHandle() != 0);
    }
}
