package com.dalrivio.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.stub.ShadowEnhanceVideoEditor;
import com.alvaza.stub.ShadowCpuInfoReader;
import com.alvaza.stub.ShadowMediaObject2;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.altavan.akasodv.Tap;
import com.altavan.akasodv.common.net.UrlConstant;
import com.dalrivio.lite.demo.matting.VideoMattingActivity;
import com.dalrivio.publik.analyzer.AnalyzerManager;
import com.dalrivio.publik.ShadowTextlessToast;
import com.dalrivio.publik.utils.PathUtils;
import com.pelvovik.activity.SelectMediaActivity;
import com.pelvovik.model.CollageInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/**
 * Matting a video onto a background: a colour of the background bar behind it, the frame made square, the export
 * handed to the SDK, whose licence refuses it; a copy over it deleted after a tap on nothing; a picture of the
 * resource server behind it, the keying's outlines; no video, no screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.alvaza", shadows = {ShadowCpuInfoReader.class, ShadowEnhanceVideoEditor.class,
        ShadowMediaObject2.class, ShadowTextlessToast.class})
public class VideoMattingActivityTest {
    @After
    public void stop() {
        LiteMedia.stop();
    }


    /** The matting screen on the phone's video, as its caller opens it. */
    private static VideoMattingActivity open() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LiteMedia media = LiteMedia.start(app);
        ArrayList<String> paths = new ArrayList<>();
        paths.add(media.video);
        Intent intent = new Intent(app, VideoMattingActivity.class).putStringArrayListExtra("extra_media_list", paths);
        VideoMattingActivity screen = Robolectric.buildActivity(VideoMattingActivity.class, intent).setup().visible().get();
        LiteMedia.idle(200);
        return screen;
    }

    @Test
    public void openedWithoutAVideoTheScreenCloses() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LiteMedia.start(app);
        ActivityController<VideoMattingActivity> controller = Robolectric.buildActivity(VideoMattingActivity.class,
                new Intent(app, VideoMattingActivity.class));
        assertTrue(controller.create().get().isFinishing());
        // the phone goes from a create that finished straight to its destroy
        controller.destroy();
    }

    @Test
    public void theVideoOnAColourInASquareFrameGoesToTheExportAndTheLicenceRefusesIt() throws Exception {
        VideoMattingActivity screen = open();
        View frame = screen.findViewById(R.id.pfl_video);
        assertEquals(16 / 9f, frame.getWidth() / (float) frame.getHeight(), 0.05f);

        Tap.on(screen.findViewById(R.id.btnBackground));
        LiteMedia.idle(100);
        // The colour strip's first colour.
        View colours = screen.findViewById(R.id.color);
        LiteMedia.tapAt(colours, 10, colours.getHeight() / 2f);
        Tap.on(screen.findViewById(R.id.btnProportion));
        LiteMedia.idle(100);
        Tap.on(screen.findViewById(R.id.rbProportion1x1));
        LiteMedia.idle(300);
        assertEquals(frame.getWidth(), frame.getHeight(), 2);

        Tap.on(screen.findViewById(R.id.btnRight));
        LiteMedia.waitFor("the refused export", LiteMedia.toast(screen.getString(R.string.export_failed)));
    }

    @Test
    public void aCopySelectedThenATapOnNothingStillDeletesTheCopyNotTheVideo() throws Exception {
        VideoMattingActivity screen = open();
        ViewGroup preview = screen.findViewById(R.id.linear_words);
        float width = preview.getWidth();
        float height = preview.getHeight();
        MediaObject video = ReflectionHelpers.<List<Scene>>getField(screen, "mSceneList").get(0).getAllMedia().get(0);
        // the video's frame (the whole preview) shrunk by half about its middle, by its bottom right corner
        LiteMedia.drag(preview, width - 3, height - 3, width * 0.75f, height * 0.75f);
        // its copy button, top right, puts a copy over it, a fiftieth to the right, selected
        LiteMedia.tapAt(preview, width * 0.75f, height * 0.25f);
        assertEquals(1, ReflectionHelpers.<List<?>>getField(screen, "mCollageList").size());
        // a tap on nothing (the preview's top left corner, outside both), then the copy's delete button, top left
        LiteMedia.tapAt(preview, 3, 3);
        LiteMedia.tapAt(preview, width * 0.27f, height * 0.25f);

        assertEquals(0, ReflectionHelpers.<List<?>>getField(screen, "mCollageList").size());
        assertSame(video, ReflectionHelpers.<List<Scene>>getField(screen, "mSceneList").get(0).getAllMedia().get(0));
    }

    @Test
    public void theVideoDeletedUnderItsCopyLeavesTheCopyOnTheColourChosen() throws Exception {
        VideoMattingActivity screen = open();
        ViewGroup preview = screen.findViewById(R.id.linear_words);
        float width = preview.getWidth();
        float height = preview.getHeight();
        Tap.on(screen.findViewById(R.id.btnBackground));
        LiteMedia.idle(100);
        View colours = screen.findViewById(R.id.color);
        LiteMedia.tapAt(colours, 10, colours.getHeight() / 2f);
        int colour = ReflectionHelpers.<List<Scene>>getField(screen, "mSceneList").get(0).getBackgroundColor();
        // the video shrunk by half about its middle, a copy put over it a fiftieth to the right
        LiteMedia.drag(preview, width - 3, height - 3, width * 0.75f, height * 0.75f);
        LiteMedia.tapAt(preview, width * 0.75f, height * 0.25f);
        MediaObject copy = ReflectionHelpers.<List<CollageInfo>>getField(screen, "mCollageList").get(0).getMediaObject();
        // a tap on the video's strip left of the copy selects the video, then its delete button, top left
        LiteMedia.tapAt(preview, width * 0.26f, height * 0.5f);
        LiteMedia.tapAt(preview, width * 0.25f, height * 0.25f);

        Scene base = ReflectionHelpers.<List<Scene>>getField(screen, "mSceneList").get(0);
        assertSame(copy, base.getAllMedia().get(0));
        assertEquals(colour, base.getBackgroundColor());
    }

    @Test
    public void aPictureOfTheServerGoesBehindTheVideoAndTheServersOutlinesAreOffered() throws Exception {
        VideoMattingActivity screen = open();
        Tap.on(screen.findViewById(R.id.btnBackground));
        RecyclerView backgrounds = screen.findViewById(R.id.recyclerView);
        // none, the album, and the server's pictures (a brick wall, the sea)
        LiteMedia.waitFor("the server's backgrounds", () -> backgrounds.getChildCount() == 4);
        Tap.on(backgrounds.getChildAt(2));
        String brick = PathUtils.getBackgroundPath(UrlConstant.INSTANCE.getBASE_URL() + "editor/file/bg_matting/brick.png");
        LiteMedia.waitFor("the picture behind the video", () -> ReflectionHelpers.getField(screen, "bgMediaObject") != null);
        assertEquals(brick, ReflectionHelpers.<MediaObject>getField(screen, "bgMediaObject").getMediaPath());
        // the album's entry opens the album for a picture of the phone
        Tap.on(backgrounds.getChildAt(1));
        assertEquals(SelectMediaActivity.class.getName(),
                shadowOf(screen).getNextStartedActivityForResult().intent.getComponent().getClassName());

        // the keying's outlines: none, the template, and the server's (an outline, a glow)
        Tap.on(screen.findViewById(R.id.btnKeying));
        RecyclerView keyings = screen.findViewById(R.id.rv_keying);
        LiteMedia.waitFor("the server's outlines", () -> keyings.getChildCount() == 4);
    }

    @Test
    public void anotherOutlinePickedLetsTheOldFrameAnalysisGo() throws Exception {
        VideoMattingActivity screen = open();
        Tap.on(screen.findViewById(R.id.btnKeying));
        RecyclerView keyings = screen.findViewById(R.id.rv_keying);
        LiteMedia.waitFor("the server's outlines", () -> keyings.getChildCount() == 4);
        // the template's outline: the person is looked for on the video's frames
        Tap.on(keyings.getChildAt(1));
        Object frames = ReflectionHelpers.<List<?>>getField(AnalyzerManager.getInstance(), "mMediaFrameList").get(0);
        // the server's outline in its place, once downloaded: the old frames' listener lets its segmenter and face
        // detector go
        Tap.on(keyings.getChildAt(2));
        LiteMedia.waitFor("the old frames' segmenter let go", () -> ReflectionHelpers.getField(
                ReflectionHelpers.getField(frames, "mSegmentationEngine"), "mSegmentation") == null);
        assertNull(ReflectionHelpers.getField(ReflectionHelpers.getField(frames, "mFaceEngine"), "mDetector"));
    }
}
