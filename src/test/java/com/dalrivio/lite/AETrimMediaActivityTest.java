/*
 * Robolectric test that opens the AE trim screen the way a caller would and checks the trimmed
 * video it hands back. The test gets media from LiteMedia.start and wraps the video in a scene. A
 * bare Activity acts as the caller and starts the screen through AETrimMediaActivity.onAETrim. The
 * intent that call records is used to build the real screen. The frame strip is dragged, the
 * confirm button is tapped, and the result intent is read. The @After method stops LiteMedia after
 * each test so the next test starts fresh.
 */
package com.dalrivio.lite;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.alvaza.stub.ShadowEnhanceVideoEditor;
import com.alvaza.stub.ShadowCpuInfoReader;
import com.alvaza.stub.ShadowMediaObject2;
import com.altavan.akasodv.Tap;
import com.dalrivio.lite.demo.ae.AETrimMediaActivity;
import com.dalrivio.publik.ShadowTextlessToast;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * A video for an AE template's 1 s slot: the slot's window dragged along the video's frames to its second half;
 * sure hands the video back trimmed to that second.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.alvaza", shadows = {ShadowCpuInfoReader.class, ShadowEnhanceVideoEditor.class,
        ShadowMediaObject2.class, ShadowTextlessToast.class})
public class AETrimMediaActivityTest {
    @After
    public void stop() {
        LiteMedia.stop();
    }


    @Test
    public void theWindowDraggedToTheSecondHalfTrimsTheVideoToIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LiteMedia media = LiteMedia.start(app);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The 9f makes 16 / 9f a float division, so the ratio passed is about 1.78 and not the
        // integer 1.
        AETrimMediaActivity.onAETrim(caller, LiteMedia.scene(app, media.video), 1f, 16 / 9f, 700);
        // The screen is never started by the framework; the intent the caller recorded is taken
        // from its shadow so the screen is built with exactly the extras onAETrim put in.
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        AETrimMediaActivity screen = Robolectric.buildActivity(AETrimMediaActivity.class, started.intent).setup().visible().get();
        // The screen is given time to settle after opening, before its views are measured and
        // dragged.
        LiteMedia.idle(300);

        View frames = screen.findViewById(R.id.vtfv_fixed);
        // The drag runs from a quarter to three quarters of the strip's width at its vertical
        // middle, a move of half the strip.
        LiteMedia.drag(frames, frames.getWidth() / 4f, frames.getWidth() * 3 / 4f, frames.getHeight() / 2f);
        Tap.on(screen.findViewById(R.id.btnRight));

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Scene scene = shadowOf(screen).getResultIntent().getParcelableExtra("intent_extra_scene");
        MediaObject video = scene.getAllMedia().get(0);
        // Over the 1 s slot, the expected trim is 1 s to 2 s; the 0.05 s tolerance allows for drag
        // rounding.
        assertEquals(1f, video.getTrimStart(), 0.05f);
        assertEquals(2f, video.getTrimEnd(), 0.05f);
    }
}
