package com.dalrivio.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.MediaMetadataRetriever;

import com.alvaza.stub.ShadowCpuInfoReader;
import com.alvaza.stub.ShadowMediaObject2;
import com.altavan.akasodv.Tap;
import com.dalrivio.api.BaseSdkEntry;
import com.dalrivio.api.manager.CompressConfiguration;
import com.dalrivio.lite.demo.VideoMD5Activity;
import com.dalrivio.publik.ShadowTextlessToast;
import com.dalrivio.publik.utils.PathUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;

/**
 * Changing a video's MD5: the video is encoded again at its own size, frame rate and (a little over) its bit rate;
 * the SDK's licence refuses the encoding: nothing is handed back and no file is left.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.alvaza", shadows = {ShadowCpuInfoReader.class, ShadowProbingEditor.class,
        ShadowMediaObject2.class, ShadowTextlessToast.class})
public class VideoMD5ActivityTest {

    @Test
    public void theVideoIsEncodedAgainAtItsOwnFiguresAndTheLicenceRefusesIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LiteMedia media = LiteMedia.start(app);
        ShadowMediaMetadataRetriever.addMetadata(media.video, MediaMetadataRetriever.METADATA_KEY_BITRATE, "4000000");
        ShadowMediaMetadataRetriever.addMetadata(media.video, MediaMetadataRetriever.METADATA_KEY_VIDEO_FRAME_COUNT, "50");
        Intent intent = new Intent(app, VideoMD5Activity.class).putExtra("intent_extra_scene", LiteMedia.scene(app, media.video));
        VideoMD5Activity screen = Robolectric.buildActivity(VideoMD5Activity.class, intent).setup().visible().get();
        LiteMedia.idle(200);

        Tap.on(screen.findViewById(R.id.btn_update));
        LiteMedia.idle(1000);

        CompressConfiguration asked = BaseSdkEntry.getSdkService().getCompressConfig();
        assertEquals(4.01f, asked.bitRate, 0.001f);
        assertEquals(25, asked.frameRate);
        assertEquals(1280, asked.videoWidth);
        assertEquals(720, asked.videoHeight);
        assertFalse(screen.isFinishing());
        assertNull(shadowOf(screen).getResultIntent());
        File[] left = new File(PathUtils.getVEDCIM()).listFiles((dir, name) -> name.toLowerCase().endsWith(".mp4"));
        assertFalse(left != null && left.length > 0);
    }
}
