package com.altavan.akasodv.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Looper;

import com.alvaza.AlvaZa;
import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.internal.editor.modal.AnimationEffects;
import com.alvaza.internal.editor.modal.BlendVisualM;
import com.alvaza.models.AnimationObject;
import com.alvaza.models.DewatermarkObject;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.alvaza.models.caption.CaptionLiteObject;
import com.alvaza.stub.ShadowCpuInfoReader;
import com.alvaza.stub.ShadowEnhanceVideoEditor;
import com.alvaza.stub.ShadowMediaObject2;
import com.alvaza.stub.ShadowRecorder;
import com.alvaza.stub.ShadowRecorderPreviewUtil;
import com.pelvovik.handler.StickerExportHandler;
import com.pelvovik.listener.TimeDataListener;
import com.pelvovik.model.MOInfo;
import com.pelvovik.model.StickerInfo;
import com.pelvovik.model.StyleInfo;
import com.pelvovik.model.timedata.TimeDataSticker;
import com.pelvovik.mvp.model.MOFragmentModel;
import com.pelvovik.utils.net.StickerUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Stickers and mosaics on the editor's video: a downloaded sticker placed over the preview as the
 * sticker panel binds it, and a mosaic region put on the video and taken off again as the mosaic
 * panel does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.alvaza", shadows = {ShadowCpuInfoReader.class, ShadowEnhanceVideoEditor.class,
        ShadowMediaObject2.class, ShadowRecorder.class, ShadowRecorderPreviewUtil.class})
public class EditorStickerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private Application app;
    private File picture;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AlvaZa.initialize(app, app.getExternalFilesDir("ve").getPath(), "appKey", "appSecret", "licence", false);
        picture = folder.newFile("picture.png");
        Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(picture));
    }

    private StickerInfo downloadedSticker() throws Exception {
        File dir = folder.newFolder("heart");
        assertTrue(picture.renameTo(new File(dir, "heart0.png")));
        StyleInfo style = new StyleInfo(true, false);
        style.code = "heart";
        style.mlocalpath = dir.getPath();
        style.caption = "https://127.0.0.1/heart.zip";
        style.resourceId = "r-heart";
        style.pid = 77;
        style.isdownloaded = true;
        StickerUtils.getInstance().putStyleInfo(style);
        StickerInfo info = new StickerInfo();
        info.setStyleId(style.pid);
        info.setResourceId(style.resourceId);
        info.setTimelineRange(1000, 4000);
        return info;
    }

    /**
     * A new sticker sits at the preview's centre, a quarter of it on the limiting side times its
     * size, turned by its angle, for its time; the sticker keeps the pixel rect it got.
     */
    @Test
    public void downloadedStickerIsPlacedOverThePreview() throws Exception {
        StickerInfo info = downloadedSticker();
        info.setDisf(2f);
        info.setRotateAngle(30);
        VirtualVideo video = new VirtualVideo();
        new StickerExportHandler(app, info, 1080, 1920).export(video);

        List<CaptionLiteObject> list = info.getList();
        assertEquals(1, list.size());
        CaptionLiteObject caption = list.get(0);
        assertEquals(new File(folder.getRoot(), "heart/heart0.png").getPath(), caption.getPath());
        // 1080 wide is the limiting side: 270 px square, twice that, centred.
        assertEquals(new RectF(270, 690, 810, 1230), info.getRectOriginal());
        assertEquals(new RectF(0.25f, 690 / 1920f, 0.75f, 1230 / 1920f), caption.getShowRectF());
        assertEquals(new RectF(405, 825, 675, 1095), info.getOriginalRectF());
        assertEquals(-30, caption.getAngle());
        assertEquals(1f, caption.getTimelineStart(), 0.001f);
        assertEquals(4f, caption.getTimelineEnd(), 0.001f);

        // Moving the sticker on the timeline moves its picture.
        info.offset(500);
        assertEquals(1.5f, caption.getTimelineStart(), 0.001f);
        assertEquals(4.5f, caption.getTimelineEnd(), 0.001f);
    }

    /**
     * A sticker whose style is gone gets no picture, and a copy (split, copy on the timeline) keeps
     * its own keyframes.
     */
    @Test
    public void stickerCopyKeepsItsOwnKeyframesAndAMissingStyleExportsNothing() throws Exception {
        StickerInfo info = downloadedSticker();
        new StickerExportHandler(app, info, 1080, 1920).export(null);
        info.addFrameRect(0.5f, new RectF(0.1f, 0.1f, 0.3f, 0.3f), null, 0.1f, 0f);
        StickerInfo copy = info.copy();
        info.clearAllKeyFrame();
        assertNull(info.getList().get(0).getAnimationList());
        List<AnimationObject> frames = copy.getList().get(0).getAnimationList();
        assertEquals(1, frames.size());
        assertEquals(0.2f, frames.get(0).getRectPosition().left, 0.001f);

        StickerInfo lost = new StickerInfo();
        lost.setStyleId(-5);
        lost.setTimelineRange(0, 1000);
        new StickerExportHandler(app, lost, 1080, 1920).export(null);
        assertNull(lost.getList());
    }

    /**
     * The mosaic panel's new pixel mosaic: its default region, its time, put on the built video
     * (one blend while it is on), then removed.
     */
    @Test
    public void mosaicGoesOnTheVideoAndComesOff() throws Exception {
        VirtualVideo video = new VirtualVideo();
        Scene scene = VirtualVideo.createScene();
        scene.addMedia(new MediaObject(app, folder.getRoot() + "/picture.png").setIntrinsicDuration(3f));
        video.addScene(scene);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VirtualVideoView view = new VirtualVideoView(activity, null);
        activity.setContentView(view);
        video.build(view);
        shadowOf(Looper.getMainLooper()).idle();

        MOFragmentModel.MOModel pixel = new MOFragmentModel(1080, 1920).getData().get(1);
        assertEquals(DewatermarkObject.Type.mosaic, pixel.getType());
        MOInfo info = new MOInfo();
        info.getObject().setVirtualVideo(video, view);
        info.setTimelineRange(500, 2500, false);
        info.setValue(0.4f);
        info.getObject().setMORectF(pixel.getType(), pixel.getRectF());
        info.getObject().quitEditCaptionMode(true);

        // A square a quarter of the preview's short side, centred.
        assertEquals(new RectF(0.25f, 0.5f - 270 / 1920f, 0.75f, 0.5f + 270 / 1920f), info.getShowRectF());
        assertEquals(500, info.getStart());
        assertEquals(2000, info.getDuration());
        List<BlendVisualM> blends = new ArrayList<>();
        video.collectDewatermarkVisuals(blends, new ArrayList<AnimationEffects>());
        assertEquals(1, blends.size());
        assertNotNull(info.getObject().getBindObject());

        // Dragging it on the timeline moves the blend on the video.
        info.setTimelineRange(1000, 1500, false);
        blends.clear();
        video.collectDewatermarkVisuals(blends, new ArrayList<AnimationEffects>());
        assertEquals(1000, blends.get(0).getTimelineStart(), 1);

        info.getObject().remove();
        blends.clear();
        video.collectDewatermarkVisuals(blends, new ArrayList<AnimationEffects>());
        assertEquals(0, blends.size());
    }

    /** A copied mosaic (split, copy on the timeline) has its own region and keyframes. */
    @Test
    public void mosaicCopyHasItsOwnRegionAndKeyframes() {
        MOInfo info = new MOInfo();
        info.setShowRectF(new RectF(0.1f, 0.1f, 0.5f, 0.5f));
        info.setTimelineRange(999, 2999);
        info.addFrameRect(0.5f, new RectF(0.1f, 0.1f, 0.5f, 0.5f), null, 0.2f, 0f);
        MOInfo copy = info.copy();
        info.getShowRectF().offset(0.3f, 0f);
        info.clearAllKeyFrame();
        info.offset(1000);

        assertEquals(new RectF(0.1f, 0.1f, 0.5f, 0.5f), copy.getShowRectF());
        assertEquals(1, copy.getObject().getAnimationList().size());
        assertEquals(0.3f, copy.getObject().getAnimationList().get(0).getRectPosition().left, 0.001f);
        // Times stay whole milliseconds through the engine's seconds.
        assertEquals(999, copy.getStart());
        assertEquals(1999, info.getStart());
        assertEquals(3999, info.getEnd());
        assertEquals(3.999f, info.getObject().getTimelineEnd(), 0.0001f);
    }

    /**
     * A sticker not yet on the video, shortened on the timeline, goes on the video for its new time.
     */
    @Test
    public void stickerShortenedOnTheTimelineBeforeItsPictureIsMadeGoesOnTheVideo() throws Exception {
        StickerInfo info = downloadedSticker();
        VirtualVideo video = new VirtualVideo();
        TimeDataSticker item = new TimeDataSticker(app, info, 0);
        item.setVirtualVideo(1080, 1920);
        item.setListener(new TimeDataListener<StickerInfo>() {
            @Override
            public void onAdd(StickerInfo sticker, boolean isAdd) {
            }

            @Override
            public void onDelete(int position) {
            }

            @Override
            public VirtualVideo getVideo() {
                return video;
            }

            @Override
            public VirtualVideoView getVideoView() {
                return null;
            }

            @Override
            public int getCurrentPosition() {
                return 0;
            }
        });
        item.setTimelineEnd(3000);
        item.apply(false);

        assertEquals(1, info.getList().size());
        assertEquals(1f, info.getList().get(0).getTimelineStart(), 0.001f);
        assertEquals(3f, info.getList().get(0).getTimelineEnd(), 0.001f);
    }
}
