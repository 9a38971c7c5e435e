package com.dalrivio.lite;

import android.app.Application;
import android.content.Intent;

import com.alvaza.stub.ShadowEnhanceVideoEditor;
import com.alvaza.stub.ShadowCpuInfoReader;
import com.alvaza.stub.ShadowMediaObject2;
import com.altavan.akasodv.Tap;
import com.dalrivio.lite.demo.VideoMD5Activity;
import com.dalrivio.publik.ShadowTextlessToast;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Changing a video's MD5: the video is encoded again at its own size, frame rate and (a little over) its bit rate;
 * the SDK's licence refuses the encoding: nothing is handed back and no file is left.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.alvaza", shadows = {ShadowCpuInfoReader.class, ShadowEnhanceVideoEditor.class,
        ShadowMediaObject2.class, ShadowTextlessToast.class})
public class VideoMD5ActivityTest {
    @After
    public void stop() {
        LiteMedia.stop();
    }


    @Test
    public void theVideoIsEncodedAgainAtItsOwnFiguresAndTheLicenceRefusesIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LiteMedia media = LiteMedia.start(app);
        media.rates(4000000, 50);
        Intent intent = new Intent(app, VideoMD5Activity.class).putExtra("intent_extra_scene", LiteMedia.scene(app, media.video));
        VideoMD5Activity screen = Robolectric.buildActivity(VideoMD5Activity.class, intent).setup().visible().get();
        LiteMedia.idle(200);

        Tap.on(screen.findViewById(R.id.btn_update));
        LiteMedia.idle(1000);

        LiteMedia.assertCompressRefused(screen, 4.01f, 25);
    }
}
