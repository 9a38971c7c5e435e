/*
 * Robolectric tests for extracting sound from a video. The open helper builds the screen from an
 * intent carrying a MediaObject for the video under extra_media_list and lets it settle. Whether
 * the video is seen as having sound depends only on the metadata registered on the shadow
 * MediaMetadataRetriever before the screen opens. One test registers a sound track and expects the
 * export to be refused. The other registers none and expects a warning instead. Each test reads
 * the outcome from Robolectric's latest toast, and the @After method stops LiteMedia between
 * tests.
 */
package com.dalrivio.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Intent;
import android.media.MediaMetadataRetriever;

import com.alvaza.models.MediaObject;
import com.alvaza.stub.ShadowEnhanceVideoEditor;
import com.alvaza.stub.ShadowCpuInfoReader;
import com.alvaza.stub.ShadowMediaObject2;
import com.altavan.akasodv.Tap;
import com.dalrivio.lite.demo.ExtractSoundActivity;
import com.dalrivio.lite.ui.extrangseekbar.InterceptToolTrimRangeSeekbarPlus;
import com.dalrivio.publik.ShadowTextlessToast;
import com.dalrivio.publik.utils.PathUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * Extracting the sound of a trimmed range: the range's start dragged along the trim bar, next hands the export to
 * the SDK, whose licence refuses it; the user sees the export fail and no file is left.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.alvaza", shadows = {ShadowCpuInfoReader.class, ShadowEnhanceVideoEditor.class,
        ShadowMediaObject2.class, ShadowTextlessToast.class})
public class ExtractSoundActivityTest {
    @After
    public void stop() {
        LiteMedia.stop();
    }


    private ExtractSoundActivity open(Application app, String video) throws Exception {
        // The MediaObject is built from the path here and passed as a parcelable extra; the screen
        // takes its one video from this key.
        Intent intent = new Intent(app, ExtractSoundActivity.class).putExtra("extra_media_list", new MediaObject(app, video));
        // The screen is made visible so its views get sizes before the range bar is measured and
        // dragged.
        ExtractSoundActivity screen = Robolectric.buildActivity(ExtractSoundActivity.class, intent).setup().visible().get();
        LiteMedia.idle(100);
        return screen;
    }

    @Test
    public void theTrimmedRangesSoundGoesToTheExportAndTheLicenceRefusesIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LiteMedia media = LiteMedia.start(app);
        // The video has a sound track, as its metadata tells.
        ShadowMediaMetadataRetriever.addMetadata(media.video, MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO, "yes");
        // A rotation of 0 is registered along with the sound track, so this metadata is also set
        // before the screen opens.
        ShadowMediaMetadataRetriever.addMetadata(media.video, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0");
        ExtractSoundActivity screen = open(app, media.video);

        InterceptToolTrimRangeSeekbarPlus range = screen.findViewById(R.id.m_extRangeSeekBar);
        // Before any drag, the range covers the whole 2000 ms video.
        assertEquals(2000, range.getSelectedMaxValue());
        float width = range.getWidth() - 2f * range.getpadding();
        // Dragging from the track's left end to a quarter of the track, with both paddings taken
        // off the width, moves the start to about 2000 × 1/4 = 500 ms.
        LiteMedia.drag(range, range.getpadding(), range.getpadding() + width / 4, range.getHeight() / 2f);
        assertEquals(500, range.getSelectedMinValue(), 20);

        // The AAC output is chosen, which is why the leftover check looks for .AAC or .aac names.
        Tap.on(screen.findViewById(R.id.rbSoundAAC));
        Tap.on(screen.findViewById(R.id.btnRight));
        // The export is given a second to run and fail before the toast is read.
        LiteMedia.idle(1000);
        assertEquals(screen.getString(R.string.export_failed), ShadowToast.getTextOfLatestToast());
        // listFiles returns null when the folder does not exist, so null is treated the same as an
        // empty list.
        File[] left = new File(PathUtils.getVEDCIM()).listFiles((dir, name) -> name.endsWith(".AAC") || name.endsWith(".aac"));
        // No AAC file may remain in the output folder after the refused export.
        assertFalse(left != null && left.length > 0);
    }

    @Test
    public void aSilentVideoIsNotExportedAndTheUserIsTold() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LiteMedia media = LiteMedia.start(app);
        // No HAS_AUDIO metadata is registered in this test, so the video counts as silent.
        ExtractSoundActivity screen = open(app, media.video);

        Tap.on(screen.findViewById(R.id.btnRight));
        LiteMedia.idle(1000);
        assertEquals(screen.getString(R.string.velite_extract_video_warning), ShadowToast.getTextOfLatestToast());
        // A silent video keeps the screen open after the warning rather than finishing it.
        assertFalse(screen.isFinishing());
    }
}
