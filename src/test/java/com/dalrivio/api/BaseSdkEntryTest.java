package com.dalrivio.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;

import com.alvaza.stub.ShadowCpuInfoReader;
import com.alvaza.stub.ShadowEnhanceVideoEditor;
import com.alvaza.stub.ShadowMediaObject2;
import com.dalrivio.publik.utils.PathUtils;
import com.dalrivio.publik.utils.cache.ThumbNailCache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/**
 * The older editor copy's facade: a caller starts it with its own key; the SDK's licence then refuses every entry
 * point. Behind that check, the thumbnails' cache is measured and cleared.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.alvaza", shadows = {ShadowCpuInfoReader.class, ShadowEnhanceVideoEditor.class,
        ShadowMediaObject2.class})
public class BaseSdkEntryTest {
    private Application app;
    private Activity caller;

    @Before
    public void start() {
        app = RuntimeEnvironment.getApplication();
        caller = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(BaseSdkEntry.initialize(caller, null, "appKey", "appSecret", "licence"));
    }

    @Test
    public void theCallersKeyStartsTheSdkButTheLicenceRefusesTheAlbumAndThePlayer() {
        assertTrue(BaseSdkEntry.isInitialized());
        assertTrue(BaseSdkEntry.appKeyIsInvalid(caller));

        BaseSdkEntry.selectMedia(caller, 7);
        BaseSdkEntry.recorderSelectMedia(caller, 8);
        BaseSdkEntry.playVideo(caller, app.getFilesDir() + "/ride.mp4");
        ArrayList<String> list = new ArrayList<>();
        list.add(app.getFilesDir() + "/ride.mp4");
        BaseSdkEntry.playVideo(caller, list);
        assertNull(shadowOf(caller).getNextStartedActivity());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void theCacheSizeCountsTheThumbnailFilesAndClearingEmptiesIt() {
        ThumbNailCache.getInstance().init(PathUtils.getThumbNail());
        ThumbNailCache.getInstance().addCache("frame-1", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888), true);
        ThumbNailCache.getInstance().addCache("frame-2", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888), true);

        long size = BaseSdkEntry.getCacheSize();
        assertTrue(size > 0);
        assertEquals(size, BaseSdkEntry.getCacheSize());

        BaseSdkEntry.clearCache();
        assertEquals(0, BaseSdkEntry.getCacheSize());
    }
}
