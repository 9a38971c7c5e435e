package com.pelvovik.demo.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.alvaza.AlvaZa;
import com.alvaza.stub.ShadowCpuInfoReader;
import com.alvaza.stub.ShadowEnhanceVideoEditor;
import com.alvaza.stub.ShadowMediaObject2;
import com.altavan.akasodv.common.dalrivio.SDKUtils;
import com.pelvovik.utils.PathUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.alvaza", shadows = {ShadowCpuInfoReader.class, ShadowEnhanceVideoEditor.class,
        ShadowMediaObject2.class})
public class LiveRoomTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        SDKUtils.getInstance().initConfig();
        AlvaZa.initialize(app, app.getExternalFilesDir("ve").getPath(), "appKey", "appSecret", "licence", false);
        String bg = PathUtils.getAssetFileNameForSdcard("liveRoom_", ".mp4");
        ShadowMediaMetadataRetriever.addMetadata(bg, MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        ShadowMediaMetadataRetriever.addMetadata(bg, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "360");
        ShadowMediaMetadataRetriever.addMetadata(bg, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "640");
    }

    @After
    public void tearDown() {
        ShadowCamera.clearCameraInfo();
    }

    private LiveRoomActivity open() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LiveRoomActivity.newInstance(host, 7);
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        LiveRoomActivity live = Robolectric.buildActivity(LiveRoomActivity.class, intent).setup().visible().get();
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        return live;
    }

    private static void dump(View v, String indent, StringBuilder out) {
        out.append(indent).append(v.getClass().getSimpleName()).append(" id=")
                .append(v.getId() == View.NO_ID ? "-" : v.getResources().getResourceEntryName(v.getId()))
                .append(" vis=").append(v.getVisibility()).append(" ").append(v.getWidth()).append("x").append(v.getHeight())
                .append(" shown=").append(v.isShown()).append('\n');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                dump(((ViewGroup) v).getChildAt(i), indent + "  ", out);
            }
        }
    }

    @Test
    public void explore() {
        LiveRoomActivity live = open();
        StringBuilder out = new StringBuilder();
        dump(live.getWindow().getDecorView(), "", out);
        System.out.println(out);
        Object listener = org.robolectric.util.ReflectionHelpers.getField(live, "mMediaCameraListener");
        Object helper = org.robolectric.util.ReflectionHelpers.getField(listener, "mCameraHelper");
        Camera cam = org.robolectric.util.ReflectionHelpers.getField(helper, "mCamera");
        System.out.println("CAM " + cam + (cam == null ? "" : " previewing " + shadowOf(cam).isPreviewing()));
        System.out.println("camera opened: " + ShadowCamera.getLastOpenedCameraId() + " previewing " + (org.robolectric.shadows.ShadowCamera.getLastOpenedCameraId() >= 0) + " toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + " finishing " + live.isFinishing());

    }
}
