package com.alvaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alvaza.base.auth.AlvaZaAuth;
import com.alvaza.stub.ShadowCpuInfoReader;
import com.alvaza.stub.ShadowEnhanceVideoEditor;
import com.alvaza.stub.ShadowMediaObject2;
import com.alvaza.stub.ShadowRecorder;
import com.alvaza.stub.ShadowRecorderPreviewUtil;
import com.alvaza.utils.internal.StoragePaths;
import com.alvaza.utils.internal.filter.FilterAssetLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

/** The SDK starts as the editor's entry starts it, and its licence check refuses every feature. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.alvaza", shadows = {ShadowCpuInfoReader.class, ShadowEnhanceVideoEditor.class,
        ShadowMediaObject2.class, ShadowRecorder.class, ShadowRecorderPreviewUtil.class})
public class AlvaZaTest {
    @Test
    public void initialiseStartsTheSdkAndTheLicenceRefuses() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        addAvcEncoder();
        // As the editor's entry starts it: the SDK's root in the app's external files.
        String root = app.getExternalFilesDir("ve").getPath();
        AlvaZa.initialize(app, root, "appKey", "appSecret", "licence", false);
        assertTrue(AlvaZa.isInitialized());
        assertEquals(AlvaZaAuth.UNAVAILABLE, AlvaZaAuth.enableEditorBase());
        assertFalse(AlvaZa.checkAppKey(app));
    }

    @Test
    public void aFilterFolderLeftByAFailedUnpackIsUnpackedAtTheNextStart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        addAvcEncoder();
        AlvaZa.initialize(app, app.getExternalFilesDir("ve").getPath(), "appKey", "appSecret", "licence", false);
        // an earlier start made the HSL filter's folder, and its unpack failed: no path was kept
        File hsl = new File(StoragePaths.getAssetDir(), "ve_filter/hsl");
        hsl.mkdirs();
        for (File f : hsl.listFiles()) {
            f.delete();
        }
        app.getSharedPreferences("asset_kv", android.content.Context.MODE_PRIVATE).edit().clear().commit();

        // what the SDK's start does with its filter packages (CoreHelper.initialize)
        FilterAssetLoader.load(app);
        assertTrue(new File(hsl, "config.json").exists());
        assertTrue(FilterAssetLoader.resolveFilterId(66070) != 0);
    }

    /** The phone's AVC encoder, as the device reports it (the SDK reads its profiles as it starts). */
    static void addAvcEncoder() {
        android.media.MediaCodecInfo.CodecProfileLevel baseline = new android.media.MediaCodecInfo.CodecProfileLevel();
        baseline.profile = android.media.MediaCodecInfo.CodecProfileLevel.AVCProfileBaseline;
        baseline.level = android.media.MediaCodecInfo.CodecProfileLevel.AVCLevel4;
        org.robolectric.shadows.ShadowMediaCodecList.addCodec(org.robolectric.shadows.MediaCodecInfoBuilder.newBuilder()
                .setName("avc.encoder").setIsEncoder(true)
                .setCapabilities(org.robolectric.shadows.MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(android.media.MediaFormat.createVideoFormat(android.media.MediaFormat.MIMETYPE_VIDEO_AVC, 1920, 1080))
                        .setIsEncoder(true)
                        .setProfileLevels(new android.media.MediaCodecInfo.CodecProfileLevel[]{baseline})
                        .setColorFormats(new int[]{android.media.MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface})
                        .build())
                .build());
        // Read again in case the SDK started earlier in this process, before the encoder was there.
        com.alvaza.models.VideoConfig.checkEncoderProfile();
    }
}
