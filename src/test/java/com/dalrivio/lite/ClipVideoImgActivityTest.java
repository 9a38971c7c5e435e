/*
 * Robolectric tests for the clip editor, each opened as a caller would open it. Each test starts
 * LiteMedia, wraps its video or photo in a scene, and calls
 * ClipVideoImgActivity.startVideoForResult from a bare caller Activity. It then builds the screen
 * from the intent the caller's shadow recorded and lets it settle with LiteMedia.idle. Taps and
 * drags act on the screen, and album results are fed in through the screen's shadow. Most tests
 * then tap the sure button and read the clips list stored under edit_result in the result intent.
 * The thread test instead waits for a worker thread to end, and the @After method stops LiteMedia
 * between tests.
 */
package com.dalrivio.lite;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.RectF;
import android.media.MediaMetadataRetriever;

import com.alvaza.models.FlipType;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.alvaza.stub.ShadowEnhanceVideoEditor;
import com.alvaza.stub.ShadowCpuInfoReader;
import com.alvaza.stub.ShadowMediaObject2;
import com.altavan.akasodv.Tap;
import com.dalrivio.lite.demo.ClipVideoImgActivity;
import com.dalrivio.lite.demo.cliputil.ClipImageView;
import com.dalrivio.lite.ui.extrangseekbar.InterceptToolTrimRangeSeekbarPlus;
import com.dalrivio.publik.ShadowTextlessToast;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Set;

/**
 * Editing a clip for its caller: the clip's start dragged later, the picture turned; sure hands the clip back with
 * its new start and turn (edit_result), and with its own volume when the slider is left; a longer video put in its
 * place, handed back whole; a picture, shown in its region on opening, handed back with its region, and mirrored after
 * the album was left with no pick.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.alvaza", shadows = {ShadowCpuInfoReader.class, ShadowEnhanceVideoEditor.class,
        ShadowMediaObject2.class, ShadowTextlessToast.class})
public class ClipVideoImgActivityTest {
    @After
    public void stop() {
        LiteMedia.stop();
    }


    @Test
    public void theTrimmedTurnedClipGoesBackToItsCaller() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LiteMedia media = LiteMedia.start(app);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ClipVideoImgActivity.startVideoForResult(caller, 7, LiteMedia.scene(app, media.video));
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        // The request code given to startVideoForResult must come back unchanged on the started
        // intent.
        assertEquals(7, started.requestCode);
        ClipVideoImgActivity screen = Robolectric.buildActivity(ClipVideoImgActivity.class, started.intent).setup().visible().get();
        LiteMedia.idle(200);

        InterceptToolTrimRangeSeekbarPlus range = screen.findViewById(R.id.m_extRangeSeekBar);
        // Only the track between the two paddings maps onto time, so both paddings are taken off
        // the bar's width.
        float width = range.getWidth() - 2f * range.getpadding();
        // The drag goes from the track's left end to a quarter of its way along, so over the 2000
        // ms video the start moves to about 2000 / 4 = 500 ms, give or take 20.
        LiteMedia.drag(range, range.getpadding(), range.getpadding() + width / 4, range.getHeight() / 2f);
        assertEquals(500, range.getSelectedMinValue(), 20);
        // The rotate button is tapped once, and the test expects a 90 degree turn.
        Tap.on(screen.findViewById(R.id.btnVideoRotate));
        LiteMedia.idle(200);
        Tap.on(screen.findViewById(R.id.iv_b_sure));

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        ArrayList<MediaObject> clips = result.getParcelableArrayListExtra("edit_result");
        assertEquals(1, clips.size());
        // The 500 ms start comes back in seconds as 0.5, and the end stays at the video's full 2
        // s.
        assertEquals(0.5f, clips.get(0).getTrimStart(), 0.03f);
        assertEquals(2f, clips.get(0).getTrimEnd(), 0.03f);
        assertEquals(90, clips.get(0).getShowAngle());
    }

    @Test
    public void aLongerVideoPutInPlaceIsHandedBackWhole() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LiteMedia media = LiteMedia.start(app);
        // a 5 s video of the phone
        File longer = new File(app.getFilesDir(), "walk.mp4");
        // The new file is only a copy of the 2 s video under another name; its length and size
        // come from the metadata registered next.
        Files.copy(new File(media.video).toPath(), longer.toPath(), StandardCopyOption.REPLACE_EXISTING);
        // The shadow retriever answers for this path with these values, so the screen reads the
        // copy as 5000 ms and 1280x720.
        ShadowMediaMetadataRetriever.addMetadata(longer.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "5000");
        ShadowMediaMetadataRetriever.addMetadata(longer.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1280");
        ShadowMediaMetadataRetriever.addMetadata(longer.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "720");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ClipVideoImgActivity.startVideoForResult(caller, 7, LiteMedia.scene(app, media.video));
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        ClipVideoImgActivity screen = Robolectric.buildActivity(ClipVideoImgActivity.class, intent).setup().visible().get();
        LiteMedia.idle(200);

        // the 2 s video replaced by the 5 s one, picked in the album
        Tap.on(screen.findViewById(R.id.btnRight));
        // Tapping the button starts the album for a result; its intent is kept so the result can
        // be delivered against the same request.
        Intent album = shadowOf(screen).getNextStartedActivityForResult().intent;
        ArrayList<String> picked = new ArrayList<>();
        picked.add(longer.getPath());
        // The album's answer is faked as RESULT_OK with the path of the longer file under
        // album_result, as if the user had picked it.
        shadowOf(screen).receiveResult(album, Activity.RESULT_OK, new Intent().putStringArrayListExtra("album_result", picked));
        LiteMedia.idle(200);
        InterceptToolTrimRangeSeekbarPlus range = screen.findViewById(R.id.m_extRangeSeekBar);
        // The range's end becomes 5000, so the bar now spans the new video and not the old 2000 ms
        // one.
        assertEquals(5000, range.getSelectedMaxValue());
        Tap.on(screen.findViewById(R.id.iv_b_sure));

        ArrayList<MediaObject> clips = shadowOf(screen).getResultIntent().getParcelableArrayListExtra("edit_result");
        assertEquals(longer.getPath(), clips.get(0).getMediaPath());
        // No trim was made on the new video, so it goes back whole, from 0 s to 5 s.
        assertEquals(0f, clips.get(0).getTrimStart(), 0.03f);
        assertEquals(5f, clips.get(0).getTrimEnd(), 0.03f);
    }

    @Test
    public void theClipsOwnVolumeGoesBackWhenItsSliderIsLeft() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LiteMedia media = LiteMedia.start(app);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Scene scene = LiteMedia.scene(app, media.video);
        // the volume the caller set on the clip before
        scene.getAllMedia().get(0).setMixFactor(60);
        ClipVideoImgActivity.startVideoForResult(caller, 7, scene);
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        ClipVideoImgActivity screen = Robolectric.buildActivity(ClipVideoImgActivity.class, intent).setup().visible().get();
        LiteMedia.idle(200);
        Tap.on(screen.findViewById(R.id.iv_b_sure));

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        ArrayList<MediaObject> clips = shadowOf(screen).getResultIntent().getParcelableArrayListExtra("edit_result");
        // The clip's own mix factor must come back as 60, not replaced by a default from the
        // slider.
        assertEquals(60, clips.get(0).getMixFactor());
    }

    @Test
    public void aPictureMirroredAfterTheAlbumIsLeftWithNoPickGoesBackMirrored() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LiteMedia media = LiteMedia.start(app);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ClipVideoImgActivity.startVideoForResult(caller, 7, LiteMedia.scene(app, media.photo));
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        ClipVideoImgActivity screen = Robolectric.buildActivity(ClipVideoImgActivity.class, intent).setup().visible().get();
        LiteMedia.idle(200);

        // the album opened to replace the picture, and left with nothing picked
        Tap.on(screen.findViewById(R.id.btnRight));
        Intent album = shadowOf(screen).getNextStartedActivityForResult().intent;
        // A cancelled album answer carries no data intent, so the screen must keep the current
        // picture when handed null.
        shadowOf(screen).receiveResult(album, Activity.RESULT_CANCELED, null);
        LiteMedia.idle(200);
        Tap.on(screen.findViewById(R.id.ivMirrorLeftright));
        LiteMedia.idle(200);
        Tap.on(screen.findViewById(R.id.iv_b_sure));

        ArrayList<MediaObject> clips = shadowOf(screen).getResultIntent().getParcelableArrayListExtra("edit_result");
        // After the cancel, the picture's path is still the original photo's.
        assertEquals(media.photo, clips.get(0).getMediaPath());
        // One tap on the left-right mirror button gives a horizontal flip.
        assertEquals(FlipType.FLIP_TYPE_HORIZONTAL, clips.get(0).getFlipType());
    }

    @Test
    public void theFrameDrawnForThePicturesRegionLeavesNoThreadRunning() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LiteMedia media = LiteMedia.start(app);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ClipVideoImgActivity.startVideoForResult(caller, 7, LiteMedia.scene(app, media.photo));
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        // The threads alive before the screen is built are recorded, so only threads started by
        // the screen are looked at afterwards.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        ClipVideoImgActivity screen = Robolectric.buildActivity(ClipVideoImgActivity.class, intent).setup().visible().get();
        ClipImageView region = screen.findViewById(R.id.clip_image_view);
        // An empty matrix rectangle means the picture has not yet been placed in the region; the
        // test waits until it has.
        LiteMedia.waitFor("the picture in its region", () -> !region.getMatrixRectF().isEmpty());

        // the frame's worker thread (a pool's) ends once the frame is drawn
        LiteMedia.waitFor("the frame's worker to end", () -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(thread -> !before.contains(thread) && thread.getName().startsWith("pool-")));
    }

    @Test
    public void aPicturesRegionShowsOnOpeningAndGoesBackToItsCaller() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LiteMedia media = LiteMedia.start(app);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ClipVideoImgActivity.startVideoForResult(caller, 7, LiteMedia.scene(app, media.photo));
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        ClipVideoImgActivity screen = Robolectric.buildActivity(ClipVideoImgActivity.class, intent).setup().visible().get();
        // The screen settles (its hidden thumbnail strip waits for a size instead of asking again and again).
        LiteMedia.idle(200);

        ClipImageView region = screen.findViewById(R.id.clip_image_view);
        // The result is only read after the picture is placed, so the region handed back is the
        // one shown.
        LiteMedia.waitFor("the picture in its region", () -> !region.getMatrixRectF().isEmpty());
        Tap.on(screen.findViewById(R.id.iv_b_sure));

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        ArrayList<MediaObject> clips = shadowOf(screen).getResultIntent().getParcelableArrayListExtra("edit_result");
        // The region: the whole 64x48 picture.
        assertEquals(new RectF(0, 0, 64, 48), clips.get(0).getClipRectF());
    }
}
