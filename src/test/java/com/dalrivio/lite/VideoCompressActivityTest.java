package com.dalrivio.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.widget.TextView;

import com.alvaza.stub.ShadowCpuInfoReader;
import com.alvaza.stub.ShadowMediaObject2;
import com.altavan.akasodv.Tap;
import com.dalrivio.api.BaseSdkEntry;
import com.dalrivio.api.manager.CompressConfiguration;
import com.dalrivio.lite.demo.VideoCompressActivity;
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

import static org.robolectric.Shadows.shadowOf;

/**
 * Compressing a 4 Mbps, 30 fps video: "shrink first" asks for 1 Mbps at 24 fps, 720 p; the compression goes to the
 * SDK with those figures, and its licence refuses it: nothing is handed back and no file is left.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.alvaza", shadows = {ShadowCpuInfoReader.class, ShadowProbingEditor.class,
        ShadowMediaObject2.class, ShadowTextlessToast.class})
public class VideoCompressActivityTest {

    @Test
    public void shrinkFirstAsksTheSdkForOneMbpsAndTheLicenceRefusesIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LiteMedia media = LiteMedia.start(app);
        ShadowMediaMetadataRetriever.addMetadata(media.video, MediaMetadataRetriever.METADATA_KEY_BITRATE, "4000000");
        ShadowMediaMetadataRetriever.addMetadata(media.video, MediaMetadataRetriever.METADATA_KEY_VIDEO_FRAME_COUNT, "60");
        Intent intent = new Intent(app, VideoCompressActivity.class).putExtra("intent_extra_scene", LiteMedia.scene(app, media.video));
        VideoCompressActivity screen = Robolectric.buildActivity(VideoCompressActivity.class, intent).setup().visible().get();
        LiteMedia.idle(200);
        assertEquals("4.00Mbps", ((TextView) screen.findViewById(R.id.srcBitRate)).getText().toString());
        assertEquals("30/s", ((TextView) screen.findViewById(R.id.srcFrame)).getText().toString());

        Tap.on(screen.findViewById(R.id.rb_shrink_first));
        Tap.on(screen.findViewById(R.id.btnRight));
        LiteMedia.idle(1000);

        CompressConfiguration asked = BaseSdkEntry.getSdkService().getCompressConfig();
        assertEquals(1f, asked.bitRate, 0.001f);
        assertEquals(24, asked.frameRate);
        assertEquals(1280, asked.videoWidth);
        assertEquals(720, asked.videoHeight);
        assertFalse(screen.isFinishing());
        assertNull(shadowOf(screen).getResultIntent());
        File[] left = new File(PathUtils.getVEDCIM()).listFiles((dir, name) -> name.toLowerCase().endsWith(".mp4"));
        assertFalse(left != null && left.length > 0);
    }
}
