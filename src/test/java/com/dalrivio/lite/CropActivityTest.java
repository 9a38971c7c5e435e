/*
 * Robolectric test that crops a turned video to a square and sends it to export. The screen is
 * built from an intent carrying the scene under intent_extra_scene. The picture is turned first
 * and then the 1:1 proportion is chosen, with a short idle after each tap so the crop view can
 * update. The crop rectangle is read from the CropView, the sure button is tapped, and the test
 * waits for the export-failed toast. LiteMedia is stopped after the test.
 */
package com.dalrivio.lite;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.graphics.RectF;

import com.alvaza.stub.ShadowEnhanceVideoEditor;
import com.alvaza.stub.ShadowCpuInfoReader;
import com.alvaza.stub.ShadowMediaObject2;
import com.altavan.akasodv.Tap;
import com.dalrivio.lite.demo.CropActivity;
import com.dalrivio.publik.ShadowTextlessToast;
import com.pelvovik.ui.crop.CropView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Cropping a video: a square part of the picture chosen, the picture turned, the cropped video handed to the SDK's
 * export, whose licence refuses it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.alvaza", shadows = {ShadowCpuInfoReader.class, ShadowEnhanceVideoEditor.class,
        ShadowMediaObject2.class, ShadowTextlessToast.class})
public class CropActivityTest {
    @After
    public void stop() {
        LiteMedia.stop();
    }


    @Test
    public void aSquareOfTheTurnedVideoGoesToTheExportAndTheLicenceRefusesIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LiteMedia media = LiteMedia.start(app);
        Intent intent = new Intent(app, CropActivity.class).putExtra("intent_extra_scene", LiteMedia.scene(app, media.video));
        CropActivity screen = Robolectric.buildActivity(CropActivity.class, intent).setup().visible().get();
        LiteMedia.idle(200);

        // The video is turned before the proportion is chosen, so the square is fitted to the
        // turned picture.
        Tap.on(screen.findViewById(R.id.ivRotate));
        LiteMedia.idle(200);
        Tap.on(screen.findViewById(R.id.rbProportion1x1));
        LiteMedia.idle(200);
        RectF crop = ((CropView) screen.findViewById(R.id.cvVideoCrop)).getCrop();
        // The width and height are compared to each other first, so a crop that is not square
        // fails before its size is checked.
        assertEquals(crop.width(), crop.height(), 2);
        // The square's side is expected to be 720, within 2.
        assertEquals(720, crop.width(), 2);

        Tap.on(screen.findViewById(R.id.ivSure));
        // Export failure is shown by a toast, so the test waits for its text instead of checking a
        // result code.
        LiteMedia.waitFor("the refused export", LiteMedia.toast(screen.getString(R.string.export_failed)));
    }
}
