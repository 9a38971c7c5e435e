/*
 * Drives the transcoding screen on the phone's 2 s video. The test picks the format list's second
 * entry (MOV) and the 720 p quality, then confirms. It then waits for the export-failed notice
 * that follows the licence's refusal, and checks that the temp folder holds no .mov file.
 * LiteMedia.start must come before the screen is built, and the @After step hands back the app's
 * export settings for the tests that follow.
 */
package com.dalrivio.lite;

import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.stub.ShadowEnhanceVideoEditor;
import com.alvaza.stub.ShadowCpuInfoReader;
import com.alvaza.stub.ShadowMediaObject2;
import com.altavan.akasodv.Tap;
import com.dalrivio.lite.demo.VideoTranscodActivity;
import com.dalrivio.publik.ShadowTextlessToast;
import com.dalrivio.publik.utils.PathUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

/**
 * Transcoding a video: MOV picked as the format and 720 p as the quality, the export handed to the SDK, whose
 * licence refuses it; the user sees the export fail and no MOV file is left.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.alvaza", shadows = {ShadowCpuInfoReader.class, ShadowEnhanceVideoEditor.class,
        ShadowMediaObject2.class, ShadowTextlessToast.class})
public class VideoTranscodActivityTest {
    @After
    public void stop() {
        // Restores the app's export callback and its export to the media store, even when the test
        // failed.
        LiteMedia.stop();
    }


    @Test
    public void aMovAt720pGoesToTheExportAndTheLicenceRefusesIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LiteMedia media = LiteMedia.start(app);
        // The video goes in as a one-media scene under intent_extra_scene, as the tool's callers
        // hand it.
        Intent intent = new Intent(app, VideoTranscodActivity.class).putExtra("intent_extra_scene", LiteMedia.scene(app, media.video));
        VideoTranscodActivity screen = Robolectric.buildActivity(VideoTranscodActivity.class, intent).setup().visible().get();
        LiteMedia.idle(200);

        RecyclerView formats = screen.findViewById(R.id.rcFormat);
        // Child 1 exists only once the list is laid out, which is why the screen is made visible
        // and idled before this line.
        Tap.on(formats.getChildAt(1));
        Tap.on(screen.findViewById(R.id.rbTranscodQuality));
        Tap.on(screen.findViewById(R.id.tvIn));
        Tap.on(screen.findViewById(R.id.btnRight));
        // The wait polls with 50 ms looper steps and fails after ten seconds of real time if the
        // notice never shows.
        LiteMedia.waitFor("the refused export", LiteMedia.toast(screen.getString(R.string.export_failed)));
        // The check looks in the temp folder, where a .mov would be written; listFiles gives null
        // for a missing folder, which the assertion counts as no file left.
        File[] left = new File(PathUtils.getTempPath()).listFiles((dir, name) -> name.toLowerCase().endsWith(".mov"));
        assertFalse(left != null && left.length > 0);
    }
}
