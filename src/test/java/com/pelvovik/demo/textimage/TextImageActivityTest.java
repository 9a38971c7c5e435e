/*
 * Robolectric tests drive the text-to-video screen against the test cloud's pages. The first case
 * starts the screen through pictureTextToVideo with a served link, confirms the offered link, and
 * waits for the article to fill the title and text. It then converts and opens the editor from the
 * handed-on intent to check its scenes and captions. The second case checks that empty text and a
 * link with no article each report back and start nothing.
 */
package com.pelvovik.demo.textimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.alvaza.models.Scene;
import com.alvaza.stub.ShadowCpuInfoReader;
import com.alvaza.stub.ShadowEnhanceVideoEditor;
import com.alvaza.stub.ShadowKeyWordExtractor;
import com.alvaza.stub.ShadowMediaObject2;
import com.altavan.akasodv.Tap;
import com.altavan.akasodv.TestCloud;
import com.pelvovik.R;
import com.pelvovik.activity.PadEditActivity;
import com.pelvovik.demo.text.TextScreens;
import com.pelvovik.model.WordInfoExt;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Text to video: a web page's article (read by the cloud) becomes the title and text; each sentence becomes a scene
 * with its caption in the editor (with no app key its picture is the default one, and no voice can be made).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.alvaza", shadows = {ShadowCpuInfoReader.class, ShadowEnhanceVideoEditor.class,
        ShadowMediaObject2.class, ShadowKeyWordExtractor.class})
public class TextImageActivityTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The test cloud must serve stubs/data/editor before any page is read; the clip and
        // picture paths this returns are not needed here.
        TextScreens.editor(app);
    }

    @Test
    public void aLinksArticleBecomesTheTextAndEachSentenceASceneWithItsCaptionInTheEditor() throws Exception {
        // A plain host activity receives the start-for-result, and its shadow yields the exact
        // intent, extras included, that the screen is then built from.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TextImageActivity.pictureTextToVideo(host, TestCloud.start().baseUrl() + "editor/page/lake-trip.html", 7);
        TextImageActivity screen = Robolectric.buildActivity(TextImageActivity.class,
                shadowOf(host).getNextStartedActivityForResult().intent).setup().visible().get();
        // The link is offered; taken, its article is read.
        Tap.on(ShadowDialog.getLatestDialog().findViewById(R.id.tvSure));
        TextView title = screen.findViewById(R.id.etTitle);
        TextView text = screen.findViewById(R.id.etMsg);
        // The article arrives asynchronously, so the main looper has to run until the title is
        // filled; reading it straight away would find it empty.
        TextScreens.waitUntil("the article", () -> title.length() > 0);
        assertEquals("A day at the lake", title.getText().toString());
        assertEquals("We rode to the lake at sunrise.\nThe water was calm and the mountains were bright.\n"
                + "At noon we swam, and in the evening the city lights came on.", text.getText().toString());

        Tap.on(screen.findViewById(R.id.convert));
        // Peeking does not consume the intent, so the wait can repeat until conversion finishes
        // and getNext can still take it afterwards.
        TextScreens.waitUntil("the editor", () -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        Intent edit = shadowOf(screen).getNextStartedActivityForResult().intent;
        // Parceling the intent as the system would means the editor only sees extras that survive
        // that round trip.
        PadEditActivity editor = Robolectric.buildActivity(PadEditActivity.class, TextScreens.handedOn(edit)).setup().visible().get();
        // Each sentence a scene of 3 s (no voice can be made) with the default picture (no app key, no search).
        List<Scene> scenes = editor.getSceneList();
        assertEquals(4, scenes.size());
        for (Scene scene : scenes) {
            assertTrue(scene.getAllMedia().get(0).getMediaPath().endsWith("vemultitrack_text_image_default.png"));
        }
        List<WordInfoExt> captions = editor.getParamHandler().getWordNewList();
        assertEquals(4, captions.size());
        assertEquals("We rode to the lake at sunrise.", captions.get(0).getText().replace("\n", ""));
        // The article's three lines make four captions because the last line is cut after "At noon
        // we swam,", so the fourth caption begins with the space after that comma.
        assertEquals(" and in the evening the city lights came on.", captions.get(3).getText().replace("\n", ""));
        for (int i = 0; i < 4; i++) {
            // Caption i spans i*3000 to i*3000+3000 ms; for example, the fourth runs from 9000 to
            // 12000 ms, back to back with the third.
            assertEquals(i * 3000, captions.get(i).getStart());
            assertEquals(i * 3000 + 3000, captions.get(i).getEnd());
        }
        assertTrue(editor.getParamHandler().getFictitiousCvList().isEmpty());
    }

    @Test
    public void anEmptyTextOrALinkToNoArticleIsToldAndNothingIsMade() throws Exception {
        TextImageActivity screen = Robolectric.buildActivity(TextImageActivity.class).setup().visible().get();
        Tap.on(screen.findViewById(R.id.convert));
        // With no text, convert only shows a toast, and the final check confirms no activity was
        // started.
        assertEquals(screen.getString(R.string.vemultitrack_text_image_text_null), ShadowToast.getTextOfLatestToast());

        Tap.on(screen.findViewById(R.id.tvUrlCopy));
        ((TextView) screen.findViewById(R.id.etUrlText)).setText(TestCloud.start().baseUrl() + "editor/page/none.html");
        Tap.on(screen.findViewById(R.id.btnUrlConvert));
        // The failure is shown only after the page request returns, so the wait holds until the
        // newest dialog is the alert.
        TextScreens.waitUntil("the answer", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals(screen.getString(R.string.vemultitrack_text_image_url_failed_tip), ((TextView) ShadowDialog
                .getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        // An empty title shows that nothing from the failed link reached the form.
        assertEquals(0, ((TextView) screen.findViewById(R.id.etTitle)).length());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
