package com.pelvovik.demo.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.activity.result.ActivityResultLauncher;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.alvaza.VirtualVideoView;
import com.alvaza.models.MediaObject;
import com.alvaza.models.VisualFilterConfig;
import com.alvaza.recorder.api.RecorderCore;
import com.alvaza.stub.ShadowCpuInfoReader;
import com.alvaza.stub.ShadowEnhanceVideoEditor;
import com.alvaza.stub.ShadowMediaObject2;
import com.alvaza.stub.ShadowRecorder;
import com.altavan.akasodv.Tap;
import com.altavan.akasodv.TestCloud;
import com.altavan.akasodv.editor.EditorEntryTest;
import com.altavan.akasodv.editor.PanelTaps;
import com.altavan.stub.cloud.CloudServer;
import com.pelvovik.R;
import com.pelvovik.model.StickerInfo;
import com.pelvovik.model.WordInfoExt;
import com.pelvovik.utils.PathUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/**
 * The editor's live room, started from its own starter once the SDK has started (AlvaZa.isInitialized, which the
 * screen requires): the phone's camera (Robolectric's Camera1) drawn into the engine's preview with a background
 * from the editor's resource server (the cloud stand-in), the user's taps through its menus.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.alvaza", shadows = {ShadowCpuInfoReader.class, ShadowEnhanceVideoEditor.class,
        ShadowMediaObject2.class, ShadowRecorder.class})
public class LiveRoomTest {
    private Application app;
    private String base;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(1, back);
        // the live room's backgrounds, stickers and subtitle bubbles: the resource server's shipped catalogues
        CloudServer cloud = TestCloud.start();
        base = cloud.baseUrl();
        cloud.setEditorResources(Path.of("stubs/data/editor"));
        // the app's editor settings and the SDK's start, as the app leads into the editor
        EditorEntryTest.media(app);
        // the live room's bundled clip, as the phone reads it once copied out
        String clip = PathUtils.getAssetFileNameForSdcard("liveRoom_", ".mp4");
        ShadowMediaMetadataRetriever.addMetadata(clip, MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        ShadowMediaMetadataRetriever.addMetadata(clip, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "360");
        ShadowMediaMetadataRetriever.addMetadata(clip, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "640");
    }

    @After
    public void tearDown() {
        RecorderCore.onDestory();
        ShadowAudioRecord.clearSource();
        ShadowCamera.clearCameraInfo();
    }

    /** The first item of the list page shown in the live room, once it has loaded. */
    private static View firstItem(LiveRoomActivity live, int listId) throws Exception {
        waitFor(() -> shownList(live, listId) != null && shownList(live, listId).getChildCount() > 0);
        return shownList(live, listId).getChildAt(0);
    }

    /** The list of that id that the user sees (a pager keeps the lists of its other pages beside the screen). */
    private static RecyclerView shownList(View view, int listId) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        if (view.getId() == listId && view.isShown() && at[0] >= 0 && at[0] < view.getRootView().getWidth()) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = shownList(((ViewGroup) view).getChildAt(i), listId);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static RecyclerView shownList(LiveRoomActivity live, int listId) {
        return shownList(live.getWindow().getDecorView(), listId);
    }

    /** The live room as its starter opens it, once its preview plays. */
    private LiveRoomActivity open() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LiveRoomActivity.newInstance(host, 7);
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        LiveRoomActivity live = Robolectric.buildActivity(LiveRoomActivity.class, intent).setup().visible().get();
        waitFor(() -> camera(live) != null);
        return live;
    }

    /** The phone camera the live room's preview draws from (null until the engine draws a frame). */
    private static Camera camera(LiveRoomActivity live) {
        Object listener = ReflectionHelpers.getField(live, "mMediaCameraListener");
        return listener == null ? null : ReflectionHelpers.getField(ReflectionHelpers.getField(listener, "mCameraHelper"), "mCamera");
    }

    private static LiveRoomViewModel model(LiveRoomActivity live) {
        return new ViewModelProvider(live).get(LiveRoomViewModel.class);
    }

    /** A tool of the main menu: the menu opens first when it is folded. */
    private static void menu(LiveRoomActivity live, int id) {
        if (!live.findViewById(R.id.menu_live_all).isShown()) {
            Tap.on(live.findViewById(R.id.menu_iv_open));
            idle(400);
        }
        Tap.on(live.findViewById(id));
        idle(300);
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            idle(40);
        }
    }

    @Test
    public void theLiveRoomOpensOnTheFrontCameraOverItsClipAndTheUserPicksABackgroundFromTheCatalogue() throws Exception {
        LiveRoomActivity live = open();

        // the engine draws the front camera into the preview, over the bundled clip
        Camera camera = camera(live);
        assertTrue(shadowOf(camera).isPreviewing());
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        LiveRoomViewModel model = model(live);
        assertEquals(PathUtils.getAssetFileNameForSdcard("liveRoom_", ".mp4"),
                model.getLiveRoomData().getSceneList().get(0).getMediaPath());

        // Background: the catalogue's pictures; a tap downloads one and puts it behind the camera
        menu(live, R.id.menu_background);
        Tap.on(firstItem(live, R.id.rv_data).findViewById(R.id.icon));
        waitFor(() -> model.getLiveRoomData().getSceneList().get(0).getMediaPath().endsWith(".png"));

        String picked = model.getLiveRoomData().getSceneList().get(0).getMediaPath();
        assertEquals(PathUtils.getBackgroundPath(base + "editor/file/bg_matting/brick.png") + ".png", picked);
        assertTrue(new File(picked).isFile());
        assertTrue(shadowOf(camera).isPreviewing());
        assertNotNull(live.findViewById(R.id.menuLevelTwo));
    }

    @Test
    public void aStickerFromTheCatalogueGoesOverThePreview() throws Exception {
        LiveRoomActivity live = open();
        LiveRoomViewModel model = model(live);

        // Text: the stickers' list; a tap downloads the sticker, puts it over the preview and selects it
        menu(live, R.id.menu_subtitle);
        Tap.on(firstItem(live, R.id.rv_data).findViewById(R.id.icon));
        waitFor(() -> model.getLiveRoomData().getStickerList().size() == 1);
        idle(100);
        StickerInfo sticker = model.getLiveRoomData().getStickerList().get(0);
        assertTrue(sticker.getList().get(0).getPath().endsWith("heart0.png"));
        assertSame(sticker, model.getCurrentSticker());
        assertTrue(live.findViewById(R.id.dragView).isShown());

        // Subtitle: the catalogue's bubbles; a tap downloads one and puts a subtitle over the preview, selected
        Tap.on(live.findViewById(R.id.btnSubtitle));
        idle(400);
        Tap.on(firstItem(live, R.id.rv_data).findViewById(R.id.iv_sub_style_cover));
        waitFor(() -> model.getLiveRoomData().getSubtitlesList().size() == 1);
        idle(100);
        WordInfoExt subtitle = model.getLiveRoomData().getSubtitlesList().get(0);
        assertTrue(new File(subtitle.getBubblePath(), "config.json").isFile());
        assertSame(subtitle, model.getCurrentWord());
        assertTrue(live.findViewById(R.id.dragView).isShown());
    }

    @Test
    public void aCatalogueWithNoSubtitleBubblesLeavesTheSubtitleTabEmpty() throws Exception {
        // the resource server has no subtitle bubbles: its list of their categories is empty
        Path folder = Files.createTempDirectory("editor-res");
        Files.createDirectories(folder.resolve("sub_title"));
        Files.writeString(folder.resolve("sub_title/sort.json"), "[]");
        TestCloud.start().setEditorResources(folder);
        LiveRoomActivity live = open();

        // Text, then Subtitle: the catalogue's answer builds the bubbles' pages, none of them
        menu(live, R.id.menu_subtitle);
        Tap.on(live.findViewById(R.id.btnSubtitle));
        waitFor(() -> live.findViewById(R.id.vp_data) != null
                && ((ViewPager2) live.findViewById(R.id.vp_data)).getAdapter() != null);
        idle(100);
        assertEquals(0, ((ViewPager2) live.findViewById(R.id.vp_data)).getAdapter().getItemCount());
        assertTrue(model(live).getLiveRoomData().getSubtitlesList().isEmpty());
        assertFalse(live.isFinishing());
    }

    @Test
    public void liveWithAPushAddressShowsThatThisVersionDoesNotPush() throws Exception {
        LiveRoomActivity live = open();

        Tap.on(live.findViewById(R.id.cbLive));
        ((EditText) live.findViewById(R.id.tvUrl)).setText("rtmp://127.0.0.1/live/room");
        Tap.on(live.findViewById(R.id.btnRecord));

        assertEquals("此版不支持", ShadowToast.getTextOfLatestToast());
        assertFalse(live.findViewById(R.id.pushLayout).isShown());
        assertEquals(0, model(live).getRecorderList().size());
    }

    @Test
    public void liveWithoutAPushAddressIsRefusedAndNothingStarts() throws Exception {
        LiveRoomActivity live = open();

        Tap.on(live.findViewById(R.id.cbLive));
        Tap.on(live.findViewById(R.id.btnRecord));

        assertEquals(live.getString(R.string.vemultitrack_push_url_error), ShadowToast.getTextOfLatestToast());
        assertTrue(live.findViewById(R.id.pushLayout).isShown());
        assertFalse(RecorderCore.isRecording());
    }

    private static boolean hasFilter(MediaObject media, Class<?> type) {
        for (VisualFilterConfig config : media.getFilterList()) {
            if (type.isInstance(config)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void greenScreenKeysTheCameraThePortraitCutOutSegmentsItAndBeautyAdjustsIt() throws Exception {
        LiveRoomActivity live = open();
        LiveRoomViewModel model = model(live);
        MediaObject camera = model.getLiveRoomData().getCollageInfo().getMediaObject();
        Object frames = ReflectionHelpers.getField(live, "mMediaCameraListener");

        // Cut-out, green screen: a chroma key on the camera, its strength and shadow to set
        menu(live, R.id.menu_segment);
        Tap.on(live.findViewById(R.id.ll_green_screen));
        idle(100);
        assertTrue(hasFilter(camera, VisualFilterConfig.ChromaKey.class));
        assertTrue(live.findViewById(R.id.sbar_green_strength).isShown());
        assertFalse((boolean) ReflectionHelpers.getField(frames, "isSegment"));

        // the portrait cut-out instead: no key, the camera's frames are segmented (a mask comes back)
        Tap.on(live.findViewById(R.id.iv_color_sure));
        Tap.on(live.findViewById(R.id.ll_ai));
        idle(200);
        assertFalse(hasFilter(camera, VisualFilterConfig.ChromaKey.class));
        assertTrue((boolean) ReflectionHelpers.getField(frames, "isSegment"));
        waitFor(() -> ReflectionHelpers.getField(frames, "mMaskFrame") != null);

        // Beauty: the skin's detail set on its bar goes to the camera (opened at 0.5 each)
        Tap.on(live.findViewById(R.id.iv_sure));
        menu(live, R.id.menu_beauty);
        Tap.on(live.findViewById(R.id.btn_detail));
        Tap.on(live.findViewById(R.id.sb_degree));
        VisualFilterConfig.SkinBeauty beauty = null;
        for (VisualFilterConfig config : camera.getFilterList()) {
            if (config instanceof VisualFilterConfig.SkinBeauty) {
                beauty = (VisualFilterConfig.SkinBeauty) config;
            }
        }
        assertEquals(0.5f, beauty.getBeauty(), 0.001f);
        assertEquals(0f, beauty.getBeautyDetail(), 0.05f);

        // Filter: past "none", the catalogue's category, its name read on its band
        Tap.on(PanelTaps.shown(live.getWindow().getDecorView(), R.id.btnSure));
        menu(live, R.id.menu_filter);
        waitFor(() -> shownList(live, R.id.filter_sort) != null && shownList(live, R.id.filter_sort).getChildCount() > 1
                && shownList(live, R.id.filter_sort).getChildAt(1).getWidth() > 0);
        PanelTaps.namesRead(shownList(live, R.id.filter_sort));
    }

    @Test
    public void aTakeIsExportedBehindTheLicenceAndThePreviewsImportToEditReturnsIt() throws Exception {
        LiveRoomActivity live = open();
        LiveRoomViewModel model = model(live);

        // the window gives the preview its surface; the microphone hears a steady tone
        SurfaceView surface = ((VirtualVideoView) live.findViewById(R.id.vvp_video)).getInternalView();
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, 0, surface.getWidth(), surface.getHeight());
        }
        idle(100);
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
                Arrays.fill(audioData, offsetInShorts, offsetInShorts + sizeInShorts, (short) 1000);
                try {
                    Thread.sleep(10); // as a microphone fills its buffer
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return sizeInShorts;
            }
        });

        // Record: the recorder starts on the preview's next drawn frame, the take into a new file
        Tap.on(live.findViewById(R.id.btnRecord));
        String take = ReflectionHelpers.getField(live, "mLocalSaveFileName");
        waitFor(RecorderCore::isRecording);
        ShadowMediaMetadataRetriever.addMetadata(take, MediaMetadataRetriever.METADATA_KEY_DURATION, "1500");
        ShadowMediaMetadataRetriever.addMetadata(take, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "720");
        ShadowMediaMetadataRetriever.addMetadata(take, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1280");
        waitFor(() -> live.findViewById(R.id.rlRecordShow).isShown());
        Thread.sleep(200);

        // Stop: the take is written (the microphone's samples) and joins the live room's takes
        Tap.on(live.findViewById(R.id.btnRecord));
        waitFor(() -> model.getRecorderList().size() == 1);
        assertEquals(take, model.getRecorderList().get(0).getMediaPath());
        byte[] written = Files.readAllBytes(new File(take).toPath());
        assertTrue(written.length > 0);
        assertEquals((byte) 0xE8, written[0]);
        assertFalse(RecorderCore.isRecording());
        assertTrue(live.findViewById(R.id.btnSure).isShown());

        // OK: the SDK's licence refuses the export and the user sees it
        Tap.on(live.findViewById(R.id.btnSure));
        idle(500);
        assertEquals(live.getString(R.string.loading_error), ShadowToast.getTextOfLatestToast());

        // behind it the export opens the take's preview; Edit hands the take back to import to edit
        ActivityResultLauncher<Intent> preview = ReflectionHelpers.getField(live, "mPreviewLauncher");
        preview.launch(PreviewActivity.newInstance(live, take));
        Intent started = shadowOf(live).getNextStartedActivityForResult().intent;
        PreviewActivity previewActivity = Robolectric.buildActivity(PreviewActivity.class, started).setup().visible().get();
        idle(100);
        Tap.on(previewActivity.findViewById(R.id.btn_edit));
        assertTrue(previewActivity.isFinishing());
        Intent choice = shadowOf(previewActivity).getResultIntent();
        assertEquals(PreviewActivity.IMPORT_EDIT, choice.getIntExtra(PreviewActivity.KEY, 0));
        shadowOf(live).receiveResult(started, Activity.RESULT_OK, choice);
        idle(100);

        assertTrue(live.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(live).getResultCode());
        assertTrue(shadowOf(live).getResultIntent().getBooleanExtra("continue_editing", false));
        assertEquals(take, shadowOf(live).getResultIntent().getStringExtra("intent_key_video_path"));
    }
}
