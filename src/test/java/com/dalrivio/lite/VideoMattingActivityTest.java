package com.dalrivio.lite;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.alvaza.stub.ShadowEnhanceVideoEditor;
import com.alvaza.stub.ShadowCpuInfoReader;
import com.alvaza.stub.ShadowMediaObject2;
import com.altavan.akasodv.Tap;
import com.dalrivio.lite.demo.matting.VideoMattingActivity;
import com.dalrivio.publik.ShadowTextlessToast;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/**
 * Matting a video onto a background: a colour of the background bar behind it, the frame made square, the export
 * handed to the SDK, whose licence refuses it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.alvaza", shadows = {ShadowCpuInfoReader.class, ShadowEnhanceVideoEditor.class,
        ShadowMediaObject2.class, ShadowTextlessToast.class})
public class VideoMattingActivityTest {
    @After
    public void stop() {
        LiteMedia.stop();
    }


    @Test
    public void theVideoOnAColourInASquareFrameGoesToTheExportAndTheLicenceRefusesIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LiteMedia media = LiteMedia.start(app);
        ArrayList<String> paths = new ArrayList<>();
        paths.add(media.video);
        Intent intent = new Intent(app, VideoMattingActivity.class).putStringArrayListExtra("extra_media_list", paths);
        VideoMattingActivity screen = Robolectric.buildActivity(VideoMattingActivity.class, intent).setup().visible().get();
        LiteMedia.idle(200);
        View frame = screen.findViewById(R.id.pfl_video);
        assertEquals(16 / 9f, frame.getWidth() / (float) frame.getHeight(), 0.05f);

        Tap.on(screen.findViewById(R.id.btnBackground));
        LiteMedia.idle(100);
        // The colour strip's first colour.
        View colours = screen.findViewById(R.id.color);
        LiteMedia.tapAt(colours, 10, colours.getHeight() / 2f);
        Tap.on(screen.findViewById(R.id.btnProportion));
        LiteMedia.idle(100);
        Tap.on(screen.findViewById(R.id.rbProportion1x1));
        LiteMedia.idle(300);
        assertEquals(frame.getWidth(), frame.getHeight(), 2);

        Tap.on(screen.findViewById(R.id.btnRight));
        LiteMedia.waitFor("the refused export", LiteMedia.toast(screen.getString(R.string.export_failed)));
    }
}
