/*
 * Drives the compression screen on the phone's 2 s video, whose metadata is set to claim 4 Mbps
 * and 60 frames. The test picks "shrink first", confirms, and then checks the figures the SDK was
 * asked for. It also checks that the licence's refusal leaves the screen open with no result and
 * no video. LiteMedia.start must run before the screen is built, because it starts the resource
 * server and the SDK; the @After step puts the app's export settings back.
 */
package com.dalrivio.lite;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.alvaza.stub.ShadowEnhanceVideoEditor;
import com.alvaza.stub.ShadowCpuInfoReader;
import com.alvaza.stub.ShadowMediaObject2;
import com.altavan.akasodv.Tap;
import com.dalrivio.lite.demo.VideoCompressActivity;
import com.dalrivio.publik.ShadowTextlessToast;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Compressing a 4 Mbps, 30 fps video: "shrink first" asks for 1 Mbps at 24 fps, 720 p; the compression goes to the
 * SDK with those figures, and its licence refuses it: nothing is handed back and no file is left.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.alvaza", shadows = {ShadowCpuInfoReader.class, ShadowEnhanceVideoEditor.class,
        ShadowMediaObject2.class, ShadowTextlessToast.class})
public class VideoCompressActivityTest {
    @After
    public void stop() {
        // Runs after every test, pass or fail, so later test classes in this JVM get the app's
        // export callback and the media-store export again.
        LiteMedia.stop();
    }


    @Test
    public void shrinkFirstAsksTheSdkForOneMbpsAndTheLicenceRefusesIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LiteMedia media = LiteMedia.start(app);
        // Worked figures: 60 frames over the 2 s video is the 30/s the screen shows, and 4000000
        // bps shows as 4.00Mbps.
        media.rates(4000000, 60);
        Intent intent = new Intent(app, VideoCompressActivity.class).putExtra("intent_extra_scene", LiteMedia.scene(app, media.video));
        VideoCompressActivity screen = Robolectric.buildActivity(VideoCompressActivity.class, intent).setup().visible().get();
        // Gives the screen's posted work 200 ms of main-looper time before its labels are read.
        LiteMedia.idle(200);
        assertEquals("4.00Mbps", ((TextView) screen.findViewById(R.id.srcBitRate)).getText().toString());
        assertEquals("30/s", ((TextView) screen.findViewById(R.id.srcFrame)).getText().toString());

        Tap.on(screen.findViewById(R.id.rb_shrink_first));
        Tap.on(screen.findViewById(R.id.btnRight));
        // One second of looper time for the compression request to reach the SDK and be refused.
        LiteMedia.idle(1000);

        LiteMedia.assertCompressRefused(screen, 1f, 24);
    }
}
