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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The SDK starts as the editor's entry starts it, and its licence check refuses every feature. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.alvaza", shadows = {ShadowCpuInfoReader.class, ShadowEnhanceVideoEditor.class,
        ShadowMediaObject2.class, ShadowRecorder.class, ShadowRecorderPreviewUtil.class})
public class AlvaZaTest {
    @Test
    public void initialiseStartsTheSdkAndTheLicenceRefuses() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // As the editor's entry starts it: the SDK's root in the app's external files.
        String root = app.getExternalFilesDir("ve").getPath();
        AlvaZa.initialize(app, root, "appKey", "appSecret", "licence", false);
        assertTrue(AlvaZa.isInitialized());
        assertEquals(AlvaZaAuth.UNAVAILABLE, AlvaZaAuth.enableEditorBase());
        assertFalse(AlvaZa.checkAppKey(app));
    }
}
