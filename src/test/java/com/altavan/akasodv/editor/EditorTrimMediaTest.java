/*
 * Checks that the trim screen turns drags of its two heads into the trim start and end of the
 * media it returns. The test registers an 8 s, 1280x720 clip with audio in the metadata shadow,
 * opens the trim screen through onMusicTrim, drags the left head in by a quarter of the track and
 * the right head back by an eighth, confirms, and reads the MediaObject out of the result intent.
 */
package com.altavan.akasodv.editor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.alvaza.AlvaZa;
import com.alvaza.models.MediaObject;
import com.alvaza.stub.ShadowCpuInfoReader;
import com.alvaza.stub.ShadowEnhanceVideoEditor;
import com.alvaza.stub.ShadowMediaObject2;
import com.pelvovik.R;
import com.pelvovik.activity.TrimMediaActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.nio.file.Files;

/** Trimming a video before its music is taken: the left head is the start, the right head cuts from the end. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.alvaza", shadows = {ShadowCpuInfoReader.class, ShadowEnhanceVideoEditor.class,
        ShadowMediaObject2.class})
public class EditorTrimMediaTest {
    // A fresh folder holds the clip file for the test.
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    // Sends a down, one move and an up at the bar's mid-height, all sharing down time t and 10 ms
    // apart, through dispatchTouchEvent so the bar's full touch path runs.
    private static void drag(View bar, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        float y = bar.getHeight() / 2f;
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, toX, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, y, 0));
    }

    @Test
    public void theTwoHeadsGiveTheStartAndTheEndOfTheReturnedMedia() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The SDK is initialised first, as the MediaObject below is built from the clip through
        // it.
        AlvaZa.initialize(app, app.getExternalFilesDir("ve").getPath(), "appKey", "appSecret", "licence", false);
        File clip = folder.newFile("ride.mp4");
        // The file holds 4000 zero bytes; its duration, size and audio come only from the metadata
        // registered for its path below.
        Files.write(clip.toPath(), new byte[4000]);
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "8000");
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1280");
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "720");
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO, "yes");

        Intent intent = TrimMediaActivity.onMusicTrim(app, new MediaObject(app, clip.getPath()));
        TrimMediaActivity trim = Robolectric.buildActivity(TrimMediaActivity.class, intent).setup().visible().get();
        View bar = trim.findViewById(R.id.drag_bar);
        // The heads run between insets of 10 dp on each side, so the usable track is the bar's
        // width less two paddings.
        float padding = bar.getResources().getDisplayMetrics().density * 10;
        float line = bar.getWidth() - 2 * padding;
        // Start at a quarter of the clip (2 s); the end pulled back by an eighth (1 s off 8 s).
        drag(bar, padding, padding + line / 4);
        // The right head starts at the far end of the track and moves left by an eighth of it.
        drag(bar, bar.getWidth() - padding, bar.getWidth() - padding - line / 8);
        trim.findViewById(R.id.btn_sure).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(trim).getResultCode());
        MediaObject media = shadowOf(trim).getResultIntent().getParcelableExtra(TrimMediaActivity.INTENT_EXTRA_MEDIA);
        // The 0.05 s tolerance absorbs pixel rounding of the drag positions.
        assertEquals(2f, media.getTrimStart(), 0.05f);
        assertEquals(7f, media.getTrimEnd(), 0.05f);
    }
}
