package com.pelvovik.demo.textToSpeech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.stub.ShadowCpuInfoReader;
import com.alvaza.stub.ShadowEnhanceVideoEditor;
import com.alvaza.stub.ShadowMediaObject2;
import com.altavan.akasodv.Tap;
import com.pelvovik.R;
import com.pelvovik.demo.text.TextScreens;
import com.pelvovik.demo.textToSpeech.activity.TextToSpeechActivity;
import com.pelvovik.demo.textToSpeech.bean.ChildBean;
import com.pelvovik.demo.textToSpeech.bean.TextMusic;
import com.pelvovik.demo.textToSpeech.fragment.AnchorListFragment;
import com.pelvovik.demo.textToSpeech.fragment.CopywritingMaterialsFragment;
import com.pelvovik.demo.textToSpeech.vm.TextToSpeechActivityViewModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Text to speech: a voice from the voices' catalogue, a stock copy from the copy catalogue, a pause put in the text;
 * listening sends it to the speech service, which is out of reach, and the user sees so.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.alvaza", shadows = {ShadowCpuInfoReader.class, ShadowEnhanceVideoEditor.class,
        ShadowMediaObject2.class})
public class TextToSpeechActivityTest {

    private Application app;
    private ActivityController<TextToSpeechActivity> shown;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TextScreens.editor(app);
    }

    private TextToSpeechActivity open() {
        shown = Robolectric.buildActivity(TextToSpeechActivity.class).setup().visible();
        return shown.get();
    }

    /**
     * The screen is closed as a user leaves it: else the voice's picture, still loading when a case ends, lands on
     * its views later and lays them out while the next case's application is not yet made (the screen's keyboard
     * listener then reads the display of no application).
     */
    @After
    public void close() {
        shown.pause().stop().destroy();
    }

    private static RecyclerView list(TextToSpeechActivity screen, Class<? extends Fragment> panel) {
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (panel.isInstance(fragment)) {
                return fragment.requireView().findViewById(R.id.rv_data);
            }
        }
        throw new AssertionError("no " + panel.getSimpleName());
    }

    @Test
    public void aVoiceAStockCopyAndAPauseAreTakenAndListeningMeetsTheSpeechServiceOutOfReach() throws Exception {
        TextToSpeechActivity screen = open();
        TextView singer = screen.findViewById(R.id.tv_singer_name);
        TextScreens.waitUntil("the first voice", () -> "Jenny".contentEquals(singer.getText()));

        // Another voice: the second of its category.
        Tap.on(screen.findViewById(R.id.tv_more_anchors));
        TextScreens.waitUntil("the voices", () -> list(screen, AnchorListFragment.class) != null
                && list(screen, AnchorListFragment.class).getChildCount() == 2);
        Tap.on(list(screen, AnchorListFragment.class).getChildAt(1).findViewById(R.id.tv_use));
        TextScreens.waitUntil("Guy", () -> "Guy".contentEquals(singer.getText()));
        assertEquals("GuyNeural", ((TextView) screen.findViewById(R.id.tv_singer_details)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.ll_tts_fragment).getVisibility());

        // A stock copy, its text read from its file.
        Tap.on(screen.findViewById(R.id.tv_copywriting_materials));
        TextScreens.waitUntil("the copy's text", () -> {
            RecyclerView copies = list(screen, CopywritingMaterialsFragment.class);
            return copies != null && copies.getChildCount() == 1 && ((TextView) copies.getChildAt(0)
                    .findViewById(R.id.tv_anchor_details)).getText().length() > 0;
        });
        Tap.on(list(screen, CopywritingMaterialsFragment.class).getChildAt(0).findViewById(R.id.tv_use));
        TextView text = screen.findViewById(R.id.ed_text);
        String copy = "We left at sunrise.[1.0s]The road was empty and the air was cool.";
        assertEquals(copy, text.getText().toString());

        // A half-second pause at its end.
        Tap.on(screen.findViewById(R.id.tv_set_pause_time));
        Tap.on(screen.findViewById(R.id.tv_add_pause_time));
        assertEquals(copy + "[0.5s]", text.getText().toString());
        assertEquals(screen.getString(R.string.vemultitrack_tts_text_num, copy.length() + 6),
                ((TextView) screen.findViewById(R.id.tv_number)).getText().toString());

        Tap.on(screen.findViewById(R.id.tv_audition));
        TextScreens.waitUntil("the speech service's answer", () -> ShadowToast.shownToastCount() >= 2);
        assertTrue(ShadowToast.showedToast(screen.getString(R.string.vemultitrack_tts_failed_to_generate_audio)));
        assertEquals(screen.getString(R.string.please_check_network), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void aLongSentenceGoesToTheSpeechServiceInPiecesThatLoseNoLetter() throws Exception {
        TextToSpeechActivity screen = open();
        TextView singer = screen.findViewById(R.id.tv_singer_name);
        TextScreens.waitUntil("the first voice", () -> "Jenny".contentEquals(singer.getText()));
        String typed = "The road was empty and the air was cool, so we rode on.";
        ((TextView) screen.findViewById(R.id.ed_text)).setText(typed);

        Tap.on(screen.findViewById(R.id.tv_audition));
        TextScreens.waitUntil("the speech service's answer", () -> ShadowToast.shownToastCount() >= 2);
        // The sentence is cut after its comma; the pieces spoken (and lit up as heard) make up the text whole.
        StringBuilder spoken = new StringBuilder();
        for (TextMusic part : new ViewModelProvider(screen).get(TextToSpeechActivityViewModel.class).getTextMusicList()) {
            for (ChildBean piece : part.getChildBeanList()) {
                spoken.append(piece.getText());
            }
        }
        assertEquals(typed, spoken.toString());
    }
}
