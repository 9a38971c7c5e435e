/*
 * Robolectric test that puts typed words on a video's cover frame and sends the video to export.
 * The screen is built straight from an intent carrying the scene under intent_extra_scene, with no
 * caller. Taps move it from the frame tab to the text tab, where the words are typed and
 * confirmed. The caption is then read back from the TempVideoParams singleton, which the screen
 * and the test share. Tapping the export button should end in the export-failed toast, and the
 * @After method stops LiteMedia.
 */
package com.dalrivio.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alvaza.stub.ShadowEnhanceVideoEditor;
import com.alvaza.stub.ShadowCpuInfoReader;
import com.alvaza.stub.ShadowMediaObject2;
import com.altavan.akasodv.Tap;
import com.dalrivio.lite.demo.CoverNewActivity;
import com.dalrivio.publik.ShadowTextlessToast;
import com.dalrivio.publik.TempVideoParams;
import com.pelvovik.model.WordInfoExt;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * A video's cover: a frame of the video with words typed on it, the video with its cover handed to the SDK's export,
 * whose licence refuses it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.alvaza", shadows = {ShadowCpuInfoReader.class, ShadowEnhanceVideoEditor.class,
        ShadowMediaObject2.class, ShadowTextlessToast.class})
public class CoverNewActivityTest {
    @After
    public void stop() {
        LiteMedia.stop();
    }


    @Test
    public void aFrameWithWordsAsTheCoverGoesToTheExportAndTheLicenceRefusesIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LiteMedia media = LiteMedia.start(app);
        Intent intent = new Intent(app, CoverNewActivity.class).putExtra("intent_extra_scene", LiteMedia.scene(app, media.video));
        CoverNewActivity screen = Robolectric.buildActivity(CoverNewActivity.class, intent).setup().visible().get();
        LiteMedia.idle(200);
        // The frame tab is expected to be selected when the screen opens, before any tap.
        assertTrue(screen.findViewById(R.id.tvCoverFrame).isSelected());

        Tap.on(screen.findViewById(R.id.tvCoverText));
        LiteMedia.idle(100);
        EditText words = screen.findViewById(R.id.etSubtitle);
        // The field is tapped before its text is set, as a user would focus it first.
        Tap.on(words);
        words.setText("Holiday");
        // The confirm button stores the typed words; this is checked through TempVideoParams, not
        // through the field.
        Tap.on(screen.findViewById(R.id.ivSubtitleSure));
        LiteMedia.idle(200);
        List<WordInfoExt> captions = TempVideoParams.getInstance().getWordInfos();
        assertEquals(1, captions.size());
        // The singleton must hold exactly one caption after a single confirm; a second entry would
        // mean the caption was added twice.
        assertEquals("Holiday", captions.get(0).getCaptionItem().getTextContent());
        TextView next = screen.findViewById(R.id.btnRight);
        // Once a caption exists, the right button's label is expected to read export.
        assertEquals(screen.getString(R.string.export), next.getText().toString());

        Tap.on(next);
        // The export runs off the main thread, so the test waits for the toast with the failure
        // text instead of checking it at once.
        LiteMedia.waitFor("the refused export", LiteMedia.toast(screen.getString(R.string.export_failed)));
    }
}
