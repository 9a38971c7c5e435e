package com.pelvovik.demo.beats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.base.auth.AlvaZaAuth;
import com.alvaza.stub.ShadowCpuInfoReader;
import com.alvaza.stub.ShadowEnhanceVideoEditor;
import com.alvaza.stub.ShadowMediaObject2;
import com.altavan.akasodv.Tap;
import com.altavan.akasodv.TestCloud;
import com.altavan.akasodv.editor.EditorEntryTest;
import com.altavan.akasodv.editor.EditorPickMediaTest;
import com.altavan.stub.cloud.CloudServer;
import com.pelvovik.R;
import com.pelvovik.activity.SelectMediaActivity;
import com.pelvovik.model.SoundInfo;
import com.pelvovik.utils.PathUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;

/**
 * Music for a beat video: a track from the resource server's catalogue, trimmed, its beats, volume and fades, then
 * a picture for each stretch between beats and on to the editor, which the SDK's licence refuses.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.alvaza", shadows = {ShadowCpuInfoReader.class, ShadowEnhanceVideoEditor.class,
        ShadowMediaObject2.class})
public class MusicActivityTest {

    private Application app;
    private String track;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // (the editor's resource addresses follow the cloud's, set as the app leads in)
        CloudServer cloud = TestCloud.start();
        String[] media = EditorEntryTest.media(app);
        Robolectric.setupContentProvider(EditorPickMediaTest.TestMediaStore.class, MediaStore.AUTHORITY);
        EditorPickMediaTest.TestMediaStore.rows.clear();
        EditorPickMediaTest.TestMediaStore.rows.add(new Object[]{1L, media[1], "image/png",
                MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE, 0L});
        EditorPickMediaTest.TestMediaStore.rows.add(new Object[]{2L, media[0], "video/mp4",
                MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO, 2000L});
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_MEDIA_IMAGES);

        // The beat-music catalogue: one 6 s track, served by the resource server.
        Path folder = Files.createTempDirectory("editor-res");
        track = cloud.baseUrl() + "editor/file/cardpoint_music/drums.mp3";
        Files.createDirectories(folder.resolve("cardpoint_music"));
        Files.write(folder.resolve("cardpoint_music/drums.mp3"), new byte[2048]);
        Files.write(folder.resolve("cardpoint_music/all.json"), ("[{\"id\":\"11\",\"name\":\"Drums\",\"file\":\""
                + track + "\"}]").getBytes(StandardCharsets.UTF_8));
        cloud.setEditorResources(folder);
        ShadowMediaMetadataRetriever.addMetadata(PathUtils.getMusicPath(track),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "6000");
    }

    /** A view of the step fragment now shown (hidden steps keep theirs). */
    private static <T extends View> T shown(MusicActivity music, int id) {
        for (Fragment fragment : music.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible() && fragment.getView().findViewById(id) != null) {
                return fragment.getView().findViewById(id);
            }
        }
        throw new AssertionError("no shown view " + id);
    }

    @Test
    public void anOnlineTrackIsTrimmedGetsBeatsVolumeAndFadesThenPicturesAndTheEditorIsRefusedByTheLicence()
            throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MusicActivity.newInstance(host, 1);
        MusicActivity music = Robolectric.buildActivity(MusicActivity.class,
                shadowOf(host).getNextStartedActivityForResult().intent).setup().visible().get();

        // Popular: the catalogue's track, downloaded, then used.
        Fragment popular = music.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager()
                .findFragmentByTag("f0");
        RecyclerView list = popular.getView().findViewById(R.id.rvMusic);
        TestCloud.waitUntil("the catalogue", () -> list.getChildCount() == 1);
        assertEquals("Drums", ((TextView) list.getChildAt(0).findViewById(R.id.tvName)).getText().toString());
        Tap.on(list.getChildAt(0).findViewById(R.id.btnDownload));
        TestCloud.waitUntil("the download", () -> list.getChildAt(0).findViewById(R.id.btnUse).isShown());
        Tap.on(list.getChildAt(0).findViewById(R.id.btnUse));
        SoundInfo sound = music.getSoundInfo();
        assertEquals(PathUtils.getMusicPath(track), sound.getPath());

        // Trim (the whole track kept), then the beats.
        assertTrue(shown(music, R.id.trimWave).isShown());
        Tap.on(shown(music, R.id.btnSure));
        TextView beats = shown(music, R.id.tvBeats);
        // The automatic beats need the track converted, an export the licence refuses.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(AlvaZaAuth.exportFailedMsg(), ShadowToast.getTextOfLatestToast());
        assertEquals(music.getString(R.string.edit_menu_kadian) + "：0", beats.getText().toString());

        // Played for a second, paused, a beat marked there: two stretches.
        Tap.on(shown(music, R.id.btnPlayer));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        Tap.on(shown(music, R.id.btnPlayer));
        Tap.on(shown(music, R.id.addKaDian));
        assertEquals(music.getString(R.string.edit_menu_kadian) + "：1", beats.getText().toString());

        // Volume and fades: half way on each bar.
        Tap.on(shown(music, R.id.btnVolume));
        Tap.on(shown(music, R.id.sb_volume));
        Tap.on(shown(music, R.id.btnSure));
        assertEquals(50, sound.getMixFactor());
        Tap.on(shown(music, R.id.btnDilute));
        assertEquals("Fade in and out", ((TextView) shown(music, R.id.tvTitle)).getText().toString());
        Tap.on(shown(music, R.id.sb_volume_in));
        Tap.on(shown(music, R.id.sb_volume_out));
        Tap.on(shown(music, R.id.btnSure));
        assertEquals(3f, sound.getAudioFadeIn(), 0.1f);
        assertEquals(3f, sound.getAudioFadeOut(), 0.1f);

        // Next: the album asks for a picture or video for each stretch.
        Tap.on(shown(music, R.id.btnNext));
        ShadowActivity.IntentForResult album = shadowOf(music).getNextStartedActivityForResult();
        assertEquals(MusicActivity.CODE_MEDIA_SELECT, album.requestCode);
        SelectMediaActivity select = Robolectric.buildActivity(SelectMediaActivity.class, album.intent).setup().get();
        RecyclerView grid = select.findViewById(R.id.rv_media);
        TestCloud.waitUntil("the album", () -> grid.getChildCount() == 2);
        // The 2 s video for the first (1 s) stretch, the picture for the rest: full, the album answers.
        int video = grid.getChildAt(0).findViewById(R.id.ivVideoDur).isShown() ? 0 : 1;
        grid.findViewHolderForAdapterPosition(video).itemView.findViewById(R.id.paint_view).performClick();
        grid.findViewHolderForAdapterPosition(1 - video).itemView.findViewById(R.id.paint_view).performClick();
        assertTrue(select.isFinishing());
        shadowOf(app).clearNextStartedActivities();
        shadowOf(music).receiveResult(album.intent, Activity.RESULT_OK, shadowOf(select).getResultIntent());

        // The editor with the stretches and the music: the licence refuses it, and the user sees why.
        assertEquals(AlvaZaAuth.exportFailedMsg(), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(music.isFinishing());
    }
    @Test
    public void aBeatMarkedAtTheStartOfTheMusicMakesNoEmptyStretch() throws Exception {
        // a track of its own, so that the other case still finds its track to download
        Path folder = Files.createTempDirectory("editor-res");
        String claps = TestCloud.start().baseUrl() + "editor/file/cardpoint_music/claps.mp3";
        Files.createDirectories(folder.resolve("cardpoint_music"));
        Files.write(folder.resolve("cardpoint_music/claps.mp3"), new byte[2048]);
        Files.write(folder.resolve("cardpoint_music/all.json"), ("[{\"id\":\"12\",\"name\":\"Claps\",\"file\":\""
                + claps + "\"}]").getBytes(StandardCharsets.UTF_8));
        TestCloud.start().setEditorResources(folder);
        ShadowMediaMetadataRetriever.addMetadata(PathUtils.getMusicPath(claps),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "6000");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MusicActivity.newInstance(host, 1);
        MusicActivity music = Robolectric.buildActivity(MusicActivity.class,
                shadowOf(host).getNextStartedActivityForResult().intent).setup().visible().get();
        Fragment popular = music.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager()
                .findFragmentByTag("f0");
        RecyclerView list = popular.getView().findViewById(R.id.rvMusic);
        TestCloud.waitUntil("the catalogue", () -> list.getChildCount() == 1);
        Tap.on(list.getChildAt(0).findViewById(R.id.btnDownload));
        TestCloud.waitUntil("the download", () -> list.getChildAt(0).findViewById(R.id.btnUse).isShown());
        Tap.on(list.getChildAt(0).findViewById(R.id.btnUse));
        Tap.on(shown(music, R.id.btnSure));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));

        // A beat where the music starts, then one a second in: the music is cut once, into two stretches.
        Tap.on(shown(music, R.id.addKaDian));
        Tap.on(shown(music, R.id.btnPlayer));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        Tap.on(shown(music, R.id.btnPlayer));
        Tap.on(shown(music, R.id.addKaDian));
        assertEquals(music.getString(R.string.edit_menu_kadian) + "：1", ((TextView) shown(music, R.id.tvBeats)).getText().toString());

        // Next: the album asks for a picture or video for each of the two stretches, and is full with two.
        Tap.on(shown(music, R.id.btnNext));
        ShadowActivity.IntentForResult album = shadowOf(music).getNextStartedActivityForResult();
        SelectMediaActivity select = Robolectric.buildActivity(SelectMediaActivity.class, album.intent).setup().get();
        RecyclerView grid = select.findViewById(R.id.rv_media);
        TestCloud.waitUntil("the album", () -> grid.getChildCount() == 2);
        int video = grid.getChildAt(0).findViewById(R.id.ivVideoDur).isShown() ? 0 : 1;
        grid.findViewHolderForAdapterPosition(video).itemView.findViewById(R.id.paint_view).performClick();
        grid.findViewHolderForAdapterPosition(1 - video).itemView.findViewById(R.id.paint_view).performClick();
        assertTrue(select.isFinishing());
    }
}
