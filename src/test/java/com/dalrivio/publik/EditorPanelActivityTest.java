/*
 * Opens the editor panel screen on PublikMedia's video, after the @Before step has built a temp
 * folder with one effect category and one music category. That step also points the resource
 * server and the SDK's UI config at the folder. Each test then drives the panels with taps and
 * checks the clip, the undo history or the editor's music. start must run before open, because the
 * screen's lists load from the addresses it sets. Waits on downloads go through
 * TestCloud.waitUntil; other steps only idle the main looper.
 */
package com.dalrivio.publik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.Music;
import com.alvaza.models.BlendParameters;
import com.alvaza.models.MediaObject;
import com.alvaza.models.VisualFilterConfig;
import com.alvaza.stub.ShadowCpuInfoReader;
import com.alvaza.stub.ShadowEnhanceVideoEditor;
import com.alvaza.stub.ShadowMediaObject2;
import com.altavan.akasodv.Tap;
import com.altavan.akasodv.TestCloud;
import com.altavan.akasodv.common.net.UrlConstant;
import com.altavan.stub.cloud.CloudServer;
import com.dalrivio.api.BaseSdkEntry;
import com.dalrivio.publik.undo.handler.EditUndoHandler;
import com.dalrivio.publik.utils.PathUtils;
import com.pelvovik.manager.EffectManager;
import com.pelvovik.manager.UIConfiguration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The editor screen that hosts the older copy's panels (behind the licence): an effect from the resource server (the
 * cloud stand-in) goes on the timeline, undo takes it off and redo puts it back; the clip's panels blend, beautify and
 * speed up the clip, and a song of the server's becomes its music; confirming an effect with none picked only says so.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.alvaza", shadows = {ShadowCpuInfoReader.class, ShadowEnhanceVideoEditor.class,
        ShadowMediaObject2.class, ShadowTextlessToast.class})
public class EditorPanelActivityTest {
    private Application app;
    private PublikMedia media;
    // The effect zip's address: it is written into the category's item list and is also the key
    // EffectManager.getRegistered is asked about.
    private String glow;

    @Before
    public void start() throws Exception {
        app = RuntimeEnvironment.getApplication();
        media = PublikMedia.start(app);
        CloudServer cloud = TestCloud.start();
        String base = UrlConstant.INSTANCE.getBASE_URL();
        glow = base + "editor/file/glow.zip";
        // One category of effects with one effect, a zip of its config (the engine's built-in "illusion", 1 s).
        Path folder = Files.createTempDirectory("publik-res");
        Files.createDirectories(folder.resolve("specialeffects"));
        Files.write(folder.resolve("specialeffects/sort.json"), "[{\"id\":\"61\",\"name\":\"Light\"}]".getBytes(StandardCharsets.UTF_8));
        Files.write(folder.resolve("specialeffects/61.json"),
                ("[{\"name\":\"Glow\",\"file\":\"" + glow + "\",\"cover\":\"\"}]").getBytes(StandardCharsets.UTF_8));
        // Try-with-resources closes the zip, so its entry is complete on disk before the server
        // can hand it out.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(folder.resolve("glow.zip").toFile()))) {
            out.putNextEntry(new ZipEntry("config.json"));
            out.write("{\"builtIn\":\"illusion\",\"duration\":1}".getBytes(StandardCharsets.UTF_8));
        }
        Files.createDirectories(folder.resolve("cloud_music"));
        Files.write(folder.resolve("cloud_music/sort.json"), "[{\"id\":\"11\",\"name\":\"Pop\"}]".getBytes(StandardCharsets.UTF_8));
        Files.write(folder.resolve("cloud_music/11.json"), ("[{\"name\":\"Sunrise\",\"file\":\"" + base
                + "editor/file/sunrise.mp3\",\"duration\":3}]").getBytes(StandardCharsets.UTF_8));
        // The song's file is 3000 bytes with no content; the test checks only that it downloads
        // and where it lands.
        Files.write(folder.resolve("sunrise.mp3"), new byte[3000]);
        cloud.setEditorResources(folder);
        UIConfiguration ui = BaseSdkEntry.getSdkService().getUIConfig();
        // Categories come from editor/sort and a category's items from editor/data, both under the
        // server's base address.
        ui.mResTypeUrl = base + "editor/sort";
        ui.mEffectUrl = ui.soundUrl = ui.newMusicUrl = base + "editor/data";
        ui.soundTypeUrl = base + "editor/sort";
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private EditorPanelActivity open() {
        ArrayList<String> paths = new ArrayList<>();
        paths.add(media.video);
        // The screen takes its media as a list of paths under EXTRA_MEDIA; here that list holds
        // one video.
        Intent intent = new Intent(app, EditorPanelActivity.class).putStringArrayListExtra(EditorPanelActivity.EXTRA_MEDIA, paths);
        // Made visible so the views have sizes, which the touches and the RecyclerView children
        // need.
        EditorPanelActivity editor = Robolectric.buildActivity(EditorPanelActivity.class, intent).setup().visible().get();
        idle(100);
        return editor;
    }

    /** A touch on a bar at a fraction of its width between its paddings. */
    public static void touchAt(View bar, float fraction) {
        // Worked number: with paddings of 10 and 10 on a 220 px bar, the track is 200 px wide, so
        // fraction 0.5 gives x = 10 + 100 = 110.
        float x = bar.getPaddingLeft() + fraction * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
        long t = SystemClock.uptimeMillis();
        // The events go straight to the bar in its own coordinates, at half its height; they are
        // not routed through the window.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
        // Down and up are 50 ms apart, with looper time between them, and the final 200 ms lets
        // the bar's listeners run.
        idle(50);
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
        idle(200);
    }

    @Test
    public void anEffectGoesOnTheTimelineAndUndoTakesItOffAndRedoPutsItBack() throws InterruptedException {
        EditorPanelActivity editor = open();
        Tap.on(editor.findViewById(R.id.btnEffects));
        Tap.on(editor.findViewById(R.id.btn_add_item));
        RecyclerView effects = editor.findViewById(R.id.rv_data);
        // The category's items load from the server off the main thread, so the test polls until
        // the one effect is listed.
        TestCloud.waitUntil("the category's effects", () -> effects.getChildCount() == 1);
        Tap.on(effects.getChildAt(0));
        // The test treats a nonzero registered id for the zip's address as the sign that the
        // effect has downloaded.
        TestCloud.waitUntil("the effect's download", () -> EffectManager.getInstance().getRegistered(glow) != 0);
        idle(100);
        Tap.on(editor.findViewById(R.id.ivEffectSure));

        RecyclerView added = editor.findViewById(R.id.recyclerView);
        EditUndoHandler history = EditUndoHandler.getInstance(editor);
        assertEquals(1, added.getAdapter().getItemCount());
        // The undo history records the effect under the id it was registered with.
        assertEquals(EffectManager.getInstance().getRegistered(glow), history.getEffectList().get(0).getFilterId());
        Tap.on(editor.findViewById(R.id.btnUndo));
        assertEquals(0, added.getAdapter().getItemCount());
        assertEquals(0, history.getEffectList().size());
        Tap.on(editor.findViewById(R.id.btnRedo));
        assertEquals(1, added.getAdapter().getItemCount());
        assertEquals(1, history.getEffectList().size());

        // btnRight leaves the effects panel; the main bar shows again, and the editor keeps the
        // one effect.
        Tap.on(editor.findViewById(R.id.btnRight));
        assertTrue(editor.findViewById(R.id.btnEffects).isShown());
        assertEquals(1, editor.getEffectInfos().size());
    }

    @Test
    public void theClipPanelsBlendBeautifyAndSpeedUpTheClipAndTheMusicPanelSetsItsMusic() throws InterruptedException {
        EditorPanelActivity editor = open();
        MediaObject clip = editor.getSceneList().get(0).getAllMedia().get(0);

        Tap.on(editor.findViewById(R.id.btnBlend));
        RecyclerView modes = editor.findViewById(R.id.rv_data);
        // The second blend mode in the list is expected to be Screen.
        Tap.on(modes.getChildAt(1));
        Tap.on(editor.findViewById(R.id.ivSure));
        assertTrue(clip.getBlendParameters() instanceof BlendParameters.Screen);

        Tap.on(editor.findViewById(R.id.btnBeauty));
        touchAt(editor.findViewById(R.id.sb_degree), 0.5f);
        Tap.on(editor.findViewById(R.id.ivSure));
        VisualFilterConfig.SkinBeauty beauty = null;
        // The loop keeps the last SkinBeauty in the list; if none is found, beauty stays null and
        // the assertion below fails with a NullPointerException.
        for (VisualFilterConfig config : clip.getFilterList()) {
            if (config instanceof VisualFilterConfig.SkinBeauty) {
                beauty = (VisualFilterConfig.SkinBeauty) config;
            }
        }
        assertEquals(0.5f, beauty.getBeauty(), 0.02f);

        // The speed ruler spans 0.1x to 100x, a decade a third of its width: 2x plays the 2 s clip in 1 s.
        Tap.on(editor.findViewById(R.id.btnSpeed));
        Tap.on(editor.findViewById(R.id.rbSpeedNormal));
        // The ruler maps fraction f to 0.1 × 10^(3f), so 2x needs 10^(3f) = 20, which gives f =
        // log10(20)/3 ≈ 0.434.
        touchAt(editor.findViewById(R.id.rs_speed), (float) Math.log10(20) / 3);
        Tap.on(editor.findViewById(R.id.ivSure));
        assertEquals(2f, clip.getSpeed(), 0.01f);
        // 2000 ms played at 2x is 1000 ms; the 20 ms tolerance allows for the ruler's rounding.
        assertEquals(1000, editor.getDuration(), 20);

        // A song of the server's music, heard once downloaded, becomes the video's music.
        Tap.on(editor.findViewById(R.id.btnMusic));
        RecyclerView categories = editor.findViewById(R.id.rv_music);
        TestCloud.waitUntil("the music's categories", () -> categories.getChildCount() == 1);
        Tap.on(categories.getChildAt(0));
        ViewGroup category = editor.findViewById(R.id.flData);
        // flData holds the category's song list; the wait needs both that list and its one song to
        // be laid out.
        TestCloud.waitUntil("the category's songs", () -> category.getChildCount() == 1
                && ((RecyclerView) category.getChildAt(0)).getChildCount() == 1);
        View song = ((RecyclerView) category.getChildAt(0)).getChildAt(0);
        // A tap on the song's name starts its download.
        Tap.on(song.findViewById(R.id.songname));
        // The download is done when the add button shows and the download layout has gone.
        TestCloud.waitUntil("the song's download", () -> song.findViewById(R.id.item_add).isShown()
                && !song.findViewById(R.id.music_down_layout).isShown());
        Tap.on(song.findViewById(R.id.item_add));
        List<Music> music = ReflectionHelpers.getField(editor.getEditorVideo(), "musics");
        assertEquals(1, music.size());
        // The chosen song is used from the music folder, not from its server address.
        assertEquals(PathUtils.getMusic(), new File(music.get(0).getMusicPath()).getParent());
        assertTrue(editor.findViewById(R.id.btnMusic).isShown());
    }

    @Test
    public void cancellingTheBeautyPanelKeepsTheClipsBeauty() {
        EditorPanelActivity editor = open();
        MediaObject clip = editor.getSceneList().get(0).getAllMedia().get(0);
        Tap.on(editor.findViewById(R.id.btnBeauty));
        touchAt(editor.findViewById(R.id.sb_degree), 0.5f);
        Tap.on(editor.findViewById(R.id.ivSure));

        // Opened again and left with cancel, which asks first: the beauty set before stays.
        Tap.on(editor.findViewById(R.id.btnBeauty));
        Tap.on(editor.findViewById(R.id.ivCancel));
        // The cancel asks for confirmation, and the positive button leaves the panel.
        Tap.on(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        VisualFilterConfig.SkinBeauty beauty = null;
        for (VisualFilterConfig config : clip.getFilterList()) {
            if (config instanceof VisualFilterConfig.SkinBeauty) {
                beauty = (VisualFilterConfig.SkinBeauty) config;
            }
        }
        // The 0.5 set before survives the cancel; only changes made while the panel was open again
        // would be dropped.
        assertEquals(0.5f, beauty.getBeauty(), 0.02f);
        assertTrue(editor.findViewById(R.id.btnBeauty).isShown());
    }

    @Test
    public void aBlendLeftWithTheBackKeyIsPutBack() {
        EditorPanelActivity editor = open();
        MediaObject clip = editor.getSceneList().get(0).getAllMedia().get(0);
        Tap.on(editor.findViewById(R.id.btnBlend));
        Tap.on(((RecyclerView) editor.findViewById(R.id.rv_data)).getChildAt(1));
        assertTrue(clip.getBlendParameters() instanceof BlendParameters.Screen);

        // Back asks first, as the panel's cancel does; yes puts the clip's blend back and closes the panel.
        editor.onBackPressed();
        Tap.on(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        // The clip's blend is no longer Screen once the back key's question is answered yes.
        assertFalse(clip.getBlendParameters() instanceof BlendParameters.Screen);
        assertTrue(editor.findViewById(R.id.btnBlend).isShown());
    }

    @Test
    public void confirmingAnEffectWithNonePickedOnlySaysSo() {
        EditorPanelActivity editor = open();
        Tap.on(editor.findViewById(R.id.btnEffects));
        Tap.on(editor.findViewById(R.id.btn_add_item));
        // With no effect picked, confirming only shows the toast_effects notice.
        Tap.on(editor.findViewById(R.id.ivEffectSure));
        assertEquals(editor.getString(R.string.toast_effects), ShadowToast.getTextOfLatestToast());
        // Nothing is added to the timeline, and the panel stays open on its confirm button.
        assertEquals(0, ((RecyclerView) editor.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        assertTrue(editor.findViewById(R.id.ivEffectSure).isShown());
    }
}
