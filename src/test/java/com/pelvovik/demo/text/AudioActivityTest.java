/*
 * Robolectric tests of AudioActivity's two inputs, typed lines and a microphone recording, which
 * the screen sends to the speech or the recognition service. setUp prepares the editor through
 * TextScreens.editor and grants RECORD_AUDIO, so a take can start without a permission prompt. The
 * voice label and the services' answers come some time after a tap, so the tests wait on them with
 * TextScreens.waitUntil. Both answers fail here, and the tests check that no activity then starts.
 * Two tests check that STREAM_MUSIC is not left muted after a take is abandoned or rejected.
 */
package com.pelvovik.demo.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alvaza.stub.ShadowCpuInfoReader;
import com.alvaza.stub.ShadowEnhanceVideoEditor;
import com.alvaza.stub.ShadowMediaObject2;
import com.altavan.akasodv.Tap;
import com.pelvovik.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The text video's start: typed lines go to the speech service, a recording goes to the recognition service; both
 * are out of reach here and the user sees their failure (the text video opens with their result).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.alvaza", shadows = {ShadowCpuInfoReader.class, ShadowEnhanceVideoEditor.class,
        ShadowMediaObject2.class})
public class AudioActivityTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TextScreens.editor(app);
        // Without this grant, the record taps below would not start a take.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    @Test
    public void typedLinesGoToTheVoiceAndARecordingToTheRecognitionWhichAreOutOfReach() throws Exception {
        AudioActivity screen = Robolectric.buildActivity(AudioActivity.class).setup().visible().get();
        TextView next = screen.findViewById(R.id.ivSure);
        TextView voice = screen.findViewById(R.id.tvTTSAuthor);
        // The first voice of the voices' catalogue.
        TextScreens.waitUntil("the voice", () -> voice.getText().toString().equals("Voice: Jenny"));
        // With no text typed, the next button stays disabled.
        assertFalse(next.isEnabled());

        ((TextView) screen.findViewById(R.id.subtitle_et)).setText("We rode to the lake\nat sunrise");
        assertTrue(next.isEnabled());
        Tap.on(next);
        TextScreens.waitUntil("the voice's answer", () -> screen.getString(R.string.auto_recognition_failed)
                .equals(ShadowToast.getTextOfLatestToast()));
        // After the failure, no activity is started.
        assertNull(shadowOf(screen).getNextStartedActivity());

        // Voice mode: record a take of 1.5 s, stop it, and send it.
        Tap.on(screen.findViewById(R.id.tvAudioType));
        assertEquals(screen.getString(R.string.vemultitrack_text_anim_audio_record),
                ((TextView) screen.findViewById(R.id.tvAudioType)).getText().toString());
        assertEquals(View.GONE, next.getVisibility());
        Tap.on(screen.findViewById(R.id.ivRecord));
        // 1500 ms of looper time shows as "00:01", so the duration counts only whole seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals("00:01", ((TextView) screen.findViewById(R.id.tvDuration)).getText().toString());
        Tap.on(screen.findViewById(R.id.ivRecord));
        // Stopping the take shows the delete button.
        assertTrue(screen.findViewById(R.id.ivDelete).isShown());
        // The toast is cleared first, because the first failure left the same text, which would
        // otherwise satisfy the wait below at once.
        ShadowToast.reset();
        Tap.on(next);
        TextScreens.waitUntil("the recognition's answer", () -> screen.getString(R.string.auto_recognition_failed)
                .equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void leavingDuringATakeGivesTheMusicItsSoundBack() throws Exception {
        // The controller is kept so that the test can drive the lifecycle to destroy after
        // closing.
        ActivityController<AudioActivity> controller = Robolectric.buildActivity(AudioActivity.class).setup().visible();
        AudioActivity screen = controller.get();
        Tap.on(screen.findViewById(R.id.tvAudioType));
        Tap.on(screen.findViewById(R.id.ivRecord));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Tap.on(screen.findViewById(R.id.btnClose));
        // The close tap asks for confirmation, and its positive button leaves the screen during
        // the take.
        Tap.on(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(screen.isFinishing());
        controller.pause().stop().destroy();
        // The music stream must not stay muted after the screen is destroyed mid-take.
        assertFalse(screen.getSystemService(AudioManager.class).isStreamMute(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void aTakeTooShortToKeepGivesTheMusicItsSoundBack() throws Exception {
        AudioActivity screen = Robolectric.buildActivity(AudioActivity.class).setup().visible().get();
        Tap.on(screen.findViewById(R.id.tvAudioType));
        Tap.on(screen.findViewById(R.id.ivRecord));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Stopped after 500 ms, the take is too short to keep: the text_null toast shows, and the
        // music stream is not left muted.
        Tap.on(screen.findViewById(R.id.ivRecord));
        assertEquals(screen.getString(R.string.vemultitrack_text_anim_text_null), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.getSystemService(AudioManager.class).isStreamMute(AudioManager.STREAM_MUSIC));
    }
}
