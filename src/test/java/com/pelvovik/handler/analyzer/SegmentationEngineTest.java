/*
 * Drives one segmentation engine through its two input kinds and checks what reaches the listener.
 * A picture or a camera frame goes in with a listener and a mode flag: 0 asks for a mask bitmap
 * and 1 for a float buffer with the mask's width and height. Results are posted to the main
 * looper, so each test idles it before asserting. A refusal for an engine that was never created,
 * or was released, arrives during the call itself. create() must come before any processing, and
 * release() brings the refusal back.
 */
package com.pelvovik.handler.analyzer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import com.pelvovik.handler.analyzer.segmentation.MLKitSegmentationEngine;
import com.pelvovik.listener.OnEngineSegmentationListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;

/** The segmentation engine turns a picture or a camera frame into a person mask, as a bitmap or raw confidences. */
@RunWith(RobolectricTestRunner.class)
public class SegmentationEngineTest {

    /**
     * Keeps the last value each callback received. Fields stay null or zero for callbacks that
     * never fired, which is how the tests tell which path the engine took.
     */
    private static class Result implements OnEngineSegmentationListener {
        String fail;
        Bitmap bitmap;
        ByteBuffer buffer;
        int width, height;

        public void onFail(String msg) { fail = msg; }
        public void onSuccess(Bitmap maskBitmap) { bitmap = maskBitmap; }
        public void onSuccess(ByteBuffer maskBuffer, int maskWidth, int maskHeight) {
            buffer = maskBuffer;
            width = maskWidth;
            height = maskHeight;
        }
    }

    @Test
    public void pictureBecomesAWhiteMaskWhoseAlphaIsTheConfidence() {
        SegmentationEngine engine = new MLKitSegmentationEngine();
        engine.create();
        // Three pixels in one row: two opaque colours on either side of a fully transparent one.
        // The mask must follow alpha and not hue.
        Bitmap picture = Bitmap.createBitmap(new int[]{Color.RED, Color.TRANSPARENT, Color.BLUE}, 3, 1, Bitmap.Config.ARGB_8888);

        Result r = new Result();
        engine.asyncProcess(picture, r, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(r.fail);
        assertEquals(3, r.bitmap.getWidth());
        assertEquals(Color.WHITE, r.bitmap.getPixel(0, 0));
        assertEquals(0, Color.alpha(r.bitmap.getPixel(1, 0)));
        assertEquals(Color.WHITE, r.bitmap.getPixel(2, 0));

        Result raw = new Result();
        engine.asyncProcess(picture, raw, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(raw.bitmap);
        assertEquals(3, raw.width);
        assertEquals(1, raw.height);
        // Each getFloat advances the buffer by four bytes. These two calls read pixel 0 (opaque
        // red, confidence 1) and then pixel 1 (transparent, confidence 0).
        assertEquals(1f, raw.buffer.getFloat(), 0f);
        assertEquals(0f, raw.buffer.getFloat(), 0f);
    }

    @Test
    public void cameraFrameGivesARawMaskOfTheFrameSize() {
        SegmentationEngine engine = new MLKitSegmentationEngine();
        engine.create();
        Result r = new Result();
        // 12 bytes is a 4x2 frame in a YUV 4:2:0 layout: 8 luma bytes plus 4 chroma bytes
        // (4*2*3/2). The 90 degree rotation does not swap the size reported back.
        engine.asyncProcess(new byte[4 * 2 * 3 / 2], 4, 2, 90, r, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, r.width);
        assertEquals(2, r.height);
        // One float per pixel: 4*2 pixels times 4 bytes gives 32 bytes.
        assertEquals(8 * 4, r.buffer.remaining());
    }

    @Test
    public void engineNotCreatedOrReleasedRefusesWithNoInit() {
        SegmentationEngine engine = new MLKitSegmentationEngine();
        Bitmap picture = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        Result before = new Result();
        // The looper is not idled before this assert, because the refusal is delivered during the
        // call.
        engine.asyncProcess(picture, before, 0);
        assertEquals("no_init", before.fail);

        engine.create();
        engine.release();
        Result after = new Result();
        // 6 bytes is the size of a 2x2 frame by the same 3/2 rule.
        engine.asyncProcess(new byte[6], 2, 2, 0, after, 1);
        assertEquals("no_init", after.fail);
    }
}
