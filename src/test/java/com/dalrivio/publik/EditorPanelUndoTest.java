/*
 * Drives the editor screen under Robolectric to check three things: undo and redo across blend,
 * beauty, speed, mask and music changes; the filter panel's pick and its tone tab; and the capture
 * panel's save to the album. Before each test, PublikMedia puts the media on the phone and starts
 * the SDK. The resource server is then pointed at stubs/data/editor, and the SDK's UI
 * configuration addresses are rewritten to that server. open() launches the editor with the one
 * video. The helpers read the state back from the first clip of the first scene and from the
 * editor video's musics field. Lists that load asynchronously are awaited with TestCloud.waitUntil
 * before any tap.
 */
package com.dalrivio.publik;

import static com.dalrivio.publik.EditorPanelActivityTest.touchAt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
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
import com.dalrivio.api.BaseSdkEntry;
import com.dalrivio.camera.RecorderActivityTest;
import com.pelvovik.manager.UIConfiguration;
import com.pelvovik.model.VideoOb;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The editor screen's undo and redo of each clip panel's change and of the music, with the resource server's
 * addresses as the README's example sets them and the stand-in's own catalogues: the filter panel lists the
 * stand-in's filters, its pick is undone and redone, its Tone tab opens under the panel's one title row and its OK
 * stores the tone on the clip; capture's confirm saves the frame taken to the album.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.alvaza", shadows = {ShadowCpuInfoReader.class, ShadowEnhanceVideoEditor.class,
        ShadowMediaObject2.class, ShadowTextlessToast.class})
public class EditorPanelUndoTest {
    private Application app;
    private PublikMedia media;

    @Before
    public void start() throws Exception {
        app = RuntimeEnvironment.getApplication();
        media = PublikMedia.start(app);
        TestCloud.start().setEditorResources(Path.of("stubs/data/editor"));
        // The base address is read only after TestCloud.start(), so the addresses built from it
        // below point at the running server.
        String server = UrlConstant.INSTANCE.getBASE_URL();
        UIConfiguration ui = BaseSdkEntry.getSdkService().getUIConfig();
        // Every category list shares one address, and every effect, sound, music and filter list
        // shares another. Each panel's catalogue therefore comes from the same two server paths.
        ui.mResTypeUrl = ui.soundTypeUrl = server + "editor/sort";
        ui.mEffectUrl = ui.soundUrl = ui.newMusicUrl = ui.filterUrl = server + "editor/data";
    }

    // Passes the video as the only entry of EXTRA_MEDIA and brings the activity to visible. It
    // then runs 100 ms of main-looper time so that posted layout and loading work settles before
    // the first tap.
    private EditorPanelActivity open() {
        ArrayList<String> paths = new ArrayList<>();
        paths.add(media.video);
        Intent intent = new Intent(app, EditorPanelActivity.class).putStringArrayListExtra(EditorPanelActivity.EXTRA_MEDIA, paths);
        EditorPanelActivity editor = Robolectric.buildActivity(EditorPanelActivity.class, intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return editor;
    }

    // This is the clip every panel edits here, because only one video is opened; it throws if the
    // scene list is empty.
    private static MediaObject clip(EditorPanelActivity editor) {
        return editor.getSceneList().get(0).getAllMedia().get(0);
    }

    // Returns the first SkinBeauty filter on the clip, or null when none is applied, which is how
    // the beauty's undo is seen.
    private static VisualFilterConfig.SkinBeauty beauty(MediaObject clip) {
        for (VisualFilterConfig config : clip.getFilterList()) {
            if (config instanceof VisualFilterConfig.SkinBeauty) {
                return (VisualFilterConfig.SkinBeauty) config;
            }
        }
        return null;
    }

    // Returns the path of the first filter that has one. Null means no lookup filter is on the
    // clip, as before a pick or after its undo.
    private static String lookup(MediaObject clip) {
        for (VisualFilterConfig config : clip.getFilterList()) {
            if (config.getFilterFilePath() != null) {
                return config.getFilterFilePath();
            }
        }
        return null;
    }

    // The editor video's musics list is private, so it is read by reflection to count the songs
    // added.
    private static List<Music> music(EditorPanelActivity editor) {
        return ReflectionHelpers.getField(editor.getEditorVideo(), "musics");
    }

    @Test
    public void eachPanelsChangeIsUndoneAndRedoneInTurn() throws InterruptedException {
        EditorPanelActivity editor = open();
        View undo = editor.findViewById(R.id.btnUndo);
        View redo = editor.findViewById(R.id.btnRedo);

        // Blend picks the list's second row (child index 1) and confirms it; the undo steps later
        // expect this to have set BlendParameters.Screen.
        Tap.on(editor.findViewById(R.id.btnBlend));
        Tap.on(((RecyclerView) editor.findViewById(R.id.rv_data)).getChildAt(1));
        Tap.on(editor.findViewById(R.id.ivSure));

        Tap.on(editor.findViewById(R.id.btnBeauty));
        touchAt(editor.findViewById(R.id.sb_degree), 0.5f);
        Tap.on(editor.findViewById(R.id.ivSure));

        // Normal speed, with the bar touched at log10(20)/3 ≈ 0.434 of its length. The redo checks
        // expect speed 2, so the 2000 ms clip lasts 2000 / 2 = 1000 ms.
        Tap.on(editor.findViewById(R.id.btnSpeed));
        Tap.on(editor.findViewById(R.id.rbSpeedNormal));
        touchAt(editor.findViewById(R.id.rs_speed), (float) Math.log10(20) / 3);
        Tap.on(editor.findViewById(R.id.ivSure));

        // a mask shape, its edge feathered
        Tap.on(editor.findViewById(R.id.btnMask));
        // The second mask shape, with its strength bar at half; the undo checks read it back as a
        // feather of 0.5 ± 0.02.
        Tap.on(((RecyclerView) editor.findViewById(R.id.mask_type)).getChildAt(1));
        touchAt(editor.findViewById(R.id.sbarStrength), 0.5f);
        Tap.on(editor.findViewById(R.id.ivSure));

        Tap.on(editor.findViewById(R.id.btnMusic));
        RecyclerView categories = editor.findViewById(R.id.rv_music);
        TestCloud.waitUntil("the music's categories", () -> categories.getChildCount() == 1);
        Tap.on(categories.getChildAt(0));
        ViewGroup category = editor.findViewById(R.id.flData);
        // Exactly one category and then two songs must be listed before tapping, or the child
        // indexes used below would point elsewhere.
        TestCloud.waitUntil("the category's songs", () -> category.getChildCount() == 1
                && ((RecyclerView) category.getChildAt(0)).getChildCount() == 2);
        View song = ((RecyclerView) category.getChildAt(0)).getChildAt(0);
        // Tapping the name starts the song's download; item_add is shown only once the download is
        // done, and that tap adds the music.
        Tap.on(song.findViewById(R.id.songname));
        TestCloud.waitUntil("the song's download", () -> song.findViewById(R.id.item_add).isShown());
        Tap.on(song.findViewById(R.id.item_add));
        assertEquals(1, music(editor).size());

        // undone, the newest first
        Tap.on(undo);
        assertEquals(0, music(editor).size());
        assertEquals(0.5f, clip(editor).getMaskObject().getFeather(), 0.02f);
        Tap.on(undo);
        assertNull(clip(editor).getMaskObject());
        assertEquals(1000, editor.getDuration(), 20);
        Tap.on(undo);
        assertEquals(2000, editor.getDuration(), 20);
        assertEquals(0.5f, beauty(clip(editor)).getBeauty(), 0.02f);
        Tap.on(undo);
        assertNull(beauty(clip(editor)));
        assertTrue(clip(editor).getBlendParameters() instanceof BlendParameters.Screen);
        Tap.on(undo);
        assertFalse(clip(editor).getBlendParameters() instanceof BlendParameters.Screen);
        assertFalse(undo.isEnabled());

        // and redone, the oldest first
        Tap.on(redo);
        assertTrue(clip(editor).getBlendParameters() instanceof BlendParameters.Screen);
        Tap.on(redo);
        assertEquals(0.5f, beauty(clip(editor)).getBeauty(), 0.02f);
        Tap.on(redo);
        assertEquals(2f, clip(editor).getSpeed(), 0.01f);
        assertEquals(1000, editor.getDuration(), 20);
        Tap.on(redo);
        assertEquals(0.5f, clip(editor).getMaskObject().getFeather(), 0.02f);
        Tap.on(redo);
        assertEquals(1, music(editor).size());
        assertFalse(redo.isEnabled());
    }

    @Test
    public void theStandInsFiltersListAPickIsUndoneAndRedoneAndToneOpens() throws InterruptedException {
        EditorPanelActivity editor = open();
        Tap.on(editor.findViewById(R.id.btnFilter));
        RecyclerView filters = editor.findViewById(R.id.recyclerViewFilter);
        // The filter list must hold exactly two entries before the first one is tapped.
        TestCloud.waitUntil("the stand-in's filters", () -> filters.getChildCount() == 2);
        Tap.on(filters.getChildAt(0));
        // Applying the filter is asynchronous, so the test waits until the clip carries a lookup
        // path and keeps it to compare after the redo.
        TestCloud.waitUntil("the filter on the clip", () -> lookup(clip(editor)) != null);
        String warm = lookup(clip(editor));

        Tap.on(editor.findViewById(R.id.btnUndo));
        assertNull(lookup(clip(editor)));
        Tap.on(editor.findViewById(R.id.btnRedo));
        assertEquals(warm, lookup(clip(editor)));

        // The tone tab shows its range bar and contrast button inside the filter panel.
        Tap.on(editor.findViewById(R.id.rbFilterConfig));
        assertTrue(editor.findViewById(R.id.sbar_range).isShown());
        assertTrue(editor.findViewById(R.id.btn_contrast).isShown());
        // under the group's own title row no second one; the tone's OK stores the brightness set on the clip
        View tone = editor.findViewById(R.id.llConfig);
        // The tone layout carries its own rlBottomMenu, which must stay hidden under the panel's
        // title row.
        assertFalse("a second title row", tone.findViewById(R.id.rlBottomMenu).isShown());
        touchAt(editor.findViewById(R.id.sbar_range), 0.8f);
        // The bar is touched at 0.8 and confirmed; the brightness is read from the clip's VideoOb
        // tag, where the assertion expects 0.6 ± 0.05.
        Tap.on(tone.findViewById(R.id.ivSure));
        assertEquals(0.6f, ((VideoOb) clip(editor).getTag()).getMediaParamImp().getBrightness(), 0.05f);
    }

    @Test
    public void captureConfirmSavesTheFrameTakenToTheAlbum() throws InterruptedException {
        // Registered before open so that the album save made by the capture confirm reaches this
        // gallery provider.
        Robolectric.setupContentProvider(RecorderActivityTest.PhoneGallery.class, MediaStore.AUTHORITY);
        EditorPanelActivity editor = open();
        Tap.on(editor.findViewById(R.id.btnCapture));
        // tv_intercept takes the current frame; the frame list fills asynchronously, so the test
        // waits for exactly one entry.
        Tap.on(editor.findViewById(R.id.tv_intercept));
        RecyclerView frames = editor.findViewById(R.id.rvData);
        TestCloud.waitUntil("the frame taken", () -> frames.getChildCount() == 1);

        Tap.on(editor.findViewById(R.id.ivSure));
        assertEquals(editor.getString(R.string.vepub_splicing_Save_to_album), ShadowToast.getTextOfLatestToast());
        // The saved picture is looked for in the cache directory under names starting with
        // gallery-. Exactly one non-empty file must exist, and afterwards the main capture button
        // is shown again.
        File[] saved = app.getCacheDir().listFiles((dir, name) -> name.startsWith("gallery-"));
        assertNotNull(saved);
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
        assertTrue(editor.findViewById(R.id.btnCapture).isShown());
    }
}
