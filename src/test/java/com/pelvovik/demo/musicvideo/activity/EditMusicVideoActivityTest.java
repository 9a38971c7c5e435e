/*
 * Drives the music-video editor through its UI with an 8 s song and then follows one chain of
 * state. The song's length exists only as metadata registered for its path. The editor is started
 * from the intent that the static onMusic launcher fires from a plain host activity. The scene's
 * first media shows which background is applied: it is a copied file for the default theme and an
 * asset uri after a pick in the theme menu. Playback and export then run on that confirmed scene,
 * and the export ends in the licence's failure toast.
 */
package com.pelvovik.demo.musicvideo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.stub.ShadowCpuInfoReader;
import com.alvaza.stub.ShadowEnhanceVideoEditor;
import com.alvaza.stub.ShadowMediaObject2;
import com.altavan.akasodv.Tap;
import com.altavan.akasodv.editor.EditorEntryTest;
import com.pelvovik.R;
import com.pelvovik.model.SoundInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/**
 * A lyric music video: the music over a theme's background (the assets' themes), its menu, and its export, which
 * the SDK's licence refuses.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.alvaza", shadows = {ShadowCpuInfoReader.class, ShadowEnhanceVideoEditor.class,
        ShadowMediaObject2.class})
public class EditMusicVideoActivityTest {

    // The current scene's first media is the background, so its path tells which theme is applied;
    // the call throws if the scene has no media.
    private static String mediaPath(EditMusicVideoActivity video) {
        return video.getCurrentScene().getAllMedia().get(0).getMediaPath();
    }

    @Test
    public void theMusicPlaysOverAThemePickedFromTheAssetsAndTheExportIsRefusedByTheLicence() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Runs before any activity is built, in the same way as RecorderTapeTest.openRecorder
        // does.
        EditorEntryTest.media(app);
        File song = new File(app.getFilesDir(), "song.mp3");
        // The file holds 1 KB of zeros; its length comes only from the metadata registered next,
        // which is looked up by this exact path string.
        Files.write(song.toPath(), new byte[1024]);
        ShadowMediaMetadataRetriever.addMetadata(song.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "8000");
        SoundInfo sound = new SoundInfo();
        sound.setPath(song.getPath());

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // onMusic starts the editor from the host, and the host's next started intent is given to
        // buildActivity, so the editor sees exactly the extras onMusic put in.
        EditMusicVideoActivity.onMusic(host, sound);
        EditMusicVideoActivity video = Robolectric.buildActivity(EditMusicVideoActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().visible().get();
        // Runs the main looper's posted work so the scene and the total-time label are filled in
        // before the assertions.
        shadowOf(Looper.getMainLooper()).idle();

        // The music's 8 s over the default theme's background, copied out of the assets.
        assertEquals(8000, video.getDuration());
        // Compares with the activity's own getTime formatting of 8000, so the test holds whatever
        // format that method produces.
        assertEquals(video.getTime(8000), ((TextView) video.findViewById(R.id.tv_total_time)).getText().toString());
        assertTrue(mediaPath(video).endsWith("1422/bg1422.jpg"));
        // The default background has been copied to a real file, unlike the asset uri that a
        // picked theme leaves.
        assertTrue(new File(mediaPath(video)).isFile());
        assertEquals(song.getPath(), video.getParamHandler().getMusicInfoList().get(0).getPath());

        // The theme menu: the four themes; the first one's background replaces it.
        Tap.on(video.findViewById(R.id.em_theme_and_map));
        RecyclerView themes = video.findViewById(R.id.rvTheme);
        // getChildCount counts only laid-out rows; there are four because visible() attached the
        // list to a window.
        assertEquals(4, themes.getChildCount());
        Tap.on(themes.getChildAt(0));
        assertEquals("asset://musicVideo/1012/bg1012.jpg", mediaPath(video));
        Tap.on(video.findViewById(R.id.ivSure));
        // Advances the main looper's clock by 1 s so delayed work posted by the sure button runs
        // before the menu's visibility is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, video.findViewById(R.id.ll_menu_fragment).getVisibility());

        Tap.on(video.findViewById(R.id.btn_play));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // After 1 s of looper time the position must be within 100 ms of 1000.
        assertEquals(1000, video.getCurrentPosition(), 100);

        Tap.on(video.findViewById(R.id.tvExport));
        // Gives the export 2 s of looper time to fail and show its toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(video.getString(R.string.export_failed), ShadowToast.getTextOfLatestToast());
    }
}
