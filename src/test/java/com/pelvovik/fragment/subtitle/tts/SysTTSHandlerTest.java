/*
 * Tests of SysTTSHandler run against Robolectric's TextToSpeech shadow. setUp gives the handler a
 * committed headless fragment and the inflated system-TTS panel. Its callback supplies the fixed
 * text "hello there" and a shared TTSItem, and it counts each preview request before forwarding it
 * to handler.preview. Every case calls onInit(SUCCESS) before speaking or saving, and tearDown
 * clears the shadow's static state so availability and instances do not carry into the next case.
 */
package com.pelvovik.fragment.subtitle.tts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.speech.tts.TextToSpeech;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.pelvovik.R;
import com.pelvovik.model.tts.TTSItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Locale;

/** The system text-to-speech panel dubs the subtitle's text into a file with the chosen voice settings. */
@RunWith(RobolectricTestRunner.class)
public class SysTTSHandlerTest {
    /**
     * The handler writes its type, sort id, speed and pitch into this item, and the assertions
     * read them back from it.
     */
    private final TTSItem item = new TTSItem();
    private int previews;
    private SysTTSHandler handler;
    private FragmentActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment fragment = new Fragment();
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "tts").commitNow();
        View panel = LayoutInflater.from(activity).inflate(R.layout.vemultitrack_tts_sys_layout, null);
        // Only previews that the handler requests through the callback raise the counter; direct
        // handler.preview calls in the tests do not.
        handler = new SysTTSHandler(fragment, panel, new Callback() {
            public void setTTSType(String voice) { }
            public String getTTSShortName() { return null; }
            public String getTTSSortId() { return null; }
            public String getText() { return "hello there"; }
            public TTSItem getTTSItem() { return item; }
            public void preview() {
                previews++;
                handler.preview();
            }
        });
    }

    @After
    public void tearDown() {
        // Added language availability and the last created engine are static in the shadow, so
        // without a reset one case would see another's languages.
        ShadowTextToSpeech.reset();
    }

    private ShadowTextToSpeech engine() {
        // The handler's engine is the most recently created TextToSpeech instance.
        return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
    }

    @Test
    public void savedDubbingIsSynthesizedToTheFileWithTheFirstLanguage() {
        // Chinese is made available so the first language the handler tries works, and the save
        // records "中文" as its sort id.
        ShadowTextToSpeech.addLanguageAvailability(Locale.CHINESE);
        handler.onInit(TextToSpeech.SUCCESS);
        File out = new File(activity.getFilesDir(), "tts.wav");

        handler.save(out.getPath());

        assertEquals("hello there", engine().getLastSynthesizeToFileText());
        assertEquals(out, engine().getLastSynthesizeToFile());
        assertEquals("sys_tts", item.getTtsType());
        assertEquals("中文", item.getSortId());
    }

    @Test
    public void unsupportedVoiceNeitherSpeaksNorSavesAndALanguageThatFailsIsNotKept() {
        // No language has been made available here, so preview and save each produce nothing and
        // the unsupported-voice toast appears.
        handler.onInit(TextToSpeech.SUCCESS);
        handler.preview();
        handler.save(new File(activity.getFilesDir(), "none.wav").getPath());
        assertNull(engine().getLastSpokenText());
        assertNull(engine().getLastSynthesizeToFile());
        assertEquals("This voice is not supported on this device", ShadowToast.getTextOfLatestToast());

        ShadowTextToSpeech.addLanguageAvailability(Locale.US);
        handler.switchLanguage("英语");
        // Japanese was never made available, so after switching to it the preview speaks nothing;
        // switching back to 英语 afterwards lets the save record it.
        handler.switchLanguage("日语");
        handler.preview();
        assertNull(engine().getLastSpokenText());
        handler.switchLanguage("英语");
        handler.save(new File(activity.getFilesDir(), "en.wav").getPath());
        assertEquals("英语", item.getSortId());
    }

    @Test
    public void resetGoesBackToNormalVoiceAndPreviewsOnlyWhenSomethingChanged() {
        ShadowTextToSpeech.addLanguageAvailability(Locale.CHINESE);
        handler.onInit(TextToSpeech.SUCCESS);
        item.setSpeed(2f);
        item.setPitch(1f);

        // From speed 2 and pitch 1, reset restores speed 1 and pitch .5, and because values
        // changed it previews once through the callback, flushing the queue.
        handler.reset();
        assertEquals(1f, item.getSpeed(), 0f);
        assertEquals(.5f, item.getPitch(), 0f);
        assertEquals(1, previews);
        assertEquals("hello there", engine().getLastSpokenText());
        assertEquals(TextToSpeech.QUEUE_FLUSH, engine().getQueueMode());

        // The values are already at the defaults, so a second reset requests no preview and the
        // count stays at 1.
        handler.reset();
        assertEquals(1, previews);
    }
}
