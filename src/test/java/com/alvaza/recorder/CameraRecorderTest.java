/*
 * Sets up permissions, two cameras and a microphone feed under Robolectric, initializes the editor
 * and RecorderCore, and prepares the recorder preview inside a FrameLayout. The surface callbacks
 * are then fired by hand. The tests confirm the prepare result of -401 first, then call the
 * recorder, camera, filter and particle APIs directly. Work runs on the main Looper and on other
 * threads, so waitFor polls the callback log, the camera and the files, idling the Looper and
 * sleeping in turn. tearDown ends the recorder and clears the audio source and camera infos
 * between tests.
 */
package com.alvaza.recorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.widget.FrameLayout;

import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.models.Particle;
import com.alvaza.models.VisualFilterConfig;
import com.alvaza.recorder.api.Callback;
import com.alvaza.recorder.api.IRecorderCallBack;
import com.alvaza.recorder.api.RecorderConfig;
import com.alvaza.recorder.api.RecorderCore;
import com.alvaza.stub.ShadowEnhanceVideoEditor;
import com.alvaza.stub.ShadowMediaObject2;
import com.alvaza.stub.ShadowRecorder;
import com.alvaza.stub.ShadowRecorderPreviewUtil;
import com.alvaza.stub.ShadowStillCamera;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Camera recording as the editor's recorder screens drive it (RecorderCore.prepare on a container,
 * then record, shoot, switch and filter): the recorder's licence check refuses the prepared
 * preview (-401); the recording calls behind it write the take from the microphone as the shadow
 * gives it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.alvaza", shadows = {ShadowEnhanceVideoEditor.class,
        ShadowMediaObject2.class, ShadowRecorder.class, ShadowRecorderPreviewUtil.class, ShadowStillCamera.class})
public class CameraRecorderTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    // Written by the recorder callbacks and polled by waitFor. It is also printed when a wait
    // times out.
    private final List<String> events = new ArrayList<>();
    private RecorderPreviewView preview;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Camera, microphone and storage permissions are granted up front so that prepare and
        // recording are not refused for lack of them.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Id 0 faces back and id 1 faces front, which the switch test relies on.
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
        addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT);
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
                // Every read fills the requested range with the sample 1000 and returns the full
                // count. The 10 ms sleep paces reads the way a real device would.
                Arrays.fill(audioData, offsetInShorts, offsetInShorts + sizeInShorts, (short) 1000);
                sleep(10);
                return sizeInShorts;
            }
        });
        // what the SDK's start does for the recorder (CoreHelper.initialize)
        EnhanceVideoEditor.init(app, app.getPackageName(), "1", app.getPackageName(), "");
        // Initialization must succeed, with the temporary folder as the output directory.
        assertTrue(RecorderCore.initialize(app, "appKey", "appSecret", null, folder.getRoot().getPath(), false));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        // The config is set before prepare: 720×1280 at 24 fps.
        RecorderCore.setRecorderConfig(new RecorderConfig().setVideoSize(720, 1280).setVideoFrameRate(24));
        RecorderCore.prepare(container, new IRecorderCallBack() {
            @Override
            public void onPrepared(int result, String msg) {
                events.add("prepared " + result + " " + msg);
            }

            @Override
            public void onCamera(int result, String msg) {
                events.add("camera " + result);
            }

            @Override
            public void onRecordBegin(int result, String msg) {
                events.add("begin " + result);
            }

            @Override
            public void onRecordEnd(int result, String msg) {
                events.add("end " + result);
            }

            @Override
            public void onRecordFailed(int code, String msg) {
                events.add("failed " + code + " " + msg);
            }

            @Override
            public void onGetRecordStatus(int currentTime, int result, int volume) {
            }
        });
        // prepare adds the RecorderPreviewView as the container's first child.
        preview = (RecorderPreviewView) container.getChildAt(0);
        // the window gives the preview its surface
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        // Loops over a copy, so the loop is unaffected if the holder's callback list changes while
        // the callbacks run.
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
            // The surface size matches the 720×1280 video size in the config.
            callback.surfaceChanged(holder, 0, 720, 1280);
        }
    }

    @After
    public void tearDown() {
        // Ends the recorder and clears the shadows' audio source and camera infos, so the next
        // setUp starts fresh.
        RecorderCore.onDestory();
        ShadowAudioRecord.clearSource();
        ShadowCamera.clearCameraInfo();
    }

    @Test
    public void theLicenceRefusesThePreviewAndARecordingBehindItWritesItsFile() throws Exception {

        // Prepare reports -401 with "Auth failed", yet the camera is still reported as opened with
        // result 1.
        waitFor(() -> events.contains("prepared -401 Auth failed"));
        assertTrue(events.contains("camera 1"));

        // behind the gate: the engine's recording calls
        File take = new File(folder.getRoot(), "take.mp4");
        // Writes to take.mp4 with an empty second argument and 1. Success shows up as "begin 1".
        RecorderManager.getInstance().startRecording(take.getPath(), "", 1);
        waitFor(() -> events.contains("begin 1"));
        for (int i = 0; i < 10; i++) {
            // 640 × 480 × 3 / 2 = 460800 bytes, the size of one 640×480 frame in 4:2:0 YUV. Ten
            // frames are fed 50 ms apart.
            shadowOf(preview.getCamera()).invokePreviewCallback(new byte[640 * 480 * 3 / 2]);
            sleep(50);
        }
        RecorderManager.getInstance().stopRecording(); // RecorderCore.stopRecord
        waitFor(() -> events.contains("end 1"));

        byte[] written = Files.readAllBytes(take.toPath());
        assertTrue(written.length > 0);
        // 1000 is 0x03E8, so E8 then 03 is the audio source's sample, low byte first, at the very
        // start of the file.
        assertEquals((byte) 0xE8, written[0]);
        assertEquals((byte) 0x03, written[1]);
    }

    @Test
    public void behindTheGateASimulatedRecordingReportsItsEnd() {
        waitFor(() -> events.contains("prepared -401 Auth failed"));
        RecorderCore.setRecorderConfig(new RecorderConfig().setVideoSize(720, 1280).setVideoFrameRate(24)
                .setEnableSimulateRecord(true));

        RecorderManager.getInstance().startRecording(new File(folder.getRoot(), "take.mp4").getPath(), "", 1);
        waitFor(() -> events.contains("begin 1"));
        RecorderManager.getInstance().stopRecording();
        waitFor(() -> events.contains("end 1"));
    }

    @Test
    public void behindTheGateASwitchOpensTheOtherCamera() {
        waitFor(() -> events.contains("prepared -401 Auth failed"));
        // The facing before the switch decides which camera id must open next: 0 if it was front,
        // 1 if not.
        boolean front = RecorderCore.isFaceFront();

        assertTrue(RecorderCore.switchCamera());
        // the other camera opened, not only the index flipped before it opens
        waitFor(() -> ShadowCamera.getLastOpenedCameraId() == (front ? 0 : 1) && RecorderCore.isFaceFront() != front);
    }

    @Test
    public void behindTheGateAShotIsSavedFromTheCamerasPicture() {
        waitFor(() -> events.contains("prepared -401 Auth failed"));
        File shot = new File(folder.getRoot(), "shot.jpg");

        // Arguments are false, the target path, 480, 640 and 90.
        RecorderCore.shotPicture(false, shot.getPath(), 480, 640, 90);
        // A frame is fed on each poll until the shot file has content.
        waitFor(() -> {
            shadowOf(preview.getCamera()).invokePreviewCallback(new byte[640 * 480 * 3 / 2]);
            return shot.length() > 0;
        });
    }

    @Test
    public void behindTheGateAShotWithFaceShapingIsSavedWithTheCallersFacePoints() {
        waitFor(() -> events.contains("prepared -401 Auth failed"));
        File shot = new File(folder.getRoot(), "face.jpg");
        // face shaping on (no extra shaping); the caller finds the face's 106 points in the picture
        RecorderCore.enableFaceAdjustment(new VisualFilterConfig.FaceAdjustment());
        // 106 distinct points, from (100, 200) to (205, 305).
        PointF[] face = new PointF[106];
        for (int i = 0; i < face.length; i++) {
            face[i] = new PointF(100 + i, 200 + i);
        }

        RecorderCore.shotPicture(false, shot.getPath(), 480, 640, 90, new Callback() {
            @Override
            public PointF[] getFaceAdjust(Bitmap bitmap) {
                // The same points are returned whatever bitmap is passed in.
                return face;
            }

            @Override
            public void onShotFailed(int code, String msg) {
                // A failure is logged so that a timed-out wait prints it.
                events.add("shot failed " + code);
            }
        });
        waitFor(() -> {
            shadowOf(preview.getCamera()).invokePreviewCallback(new byte[640 * 480 * 3 / 2]);
            return shot.length() > 0;
        });
    }

    @Test
    public void behindTheGateAFilterGoesOnTheCameraLayer() {
        waitFor(() -> events.contains("prepared -401 Auth failed"));
        VisualFilterConfig filter = new VisualFilterConfig(VisualFilterConfig.FILTER_ID_GRAY, 0.5f);

        RecorderCore.setFilter(filter);
        RecorderCore.setFilterValue(0.8f);

        // The same config instance reaches the preview's beauty frame params, and the value set
        // after it reads back.
        assertSame(filter, preview.getPreviewUtil().getBeautyFrame().getParams().getConfig());
        assertEquals(0.8f, RecorderCore.getFilterValue(), 0.001f);
    }

    @Test
    public void behindTheGateAParticleEffectRunsAlongItsTimeline() {
        waitFor(() -> events.contains("prepared -401 Auth failed"));
        Particle particle = new Particle();
        // A timeline from 0 to 60.
        particle.setTimeline(0f, 60f);

        RecorderParticleEffectObject effect = (RecorderParticleEffectObject) RecorderCore.addPartilce(particle);
        // the camera's frames move the preview's clock, and the effect along its minute
        waitFor(() -> {
            shadowOf(preview.getCamera()).invokePreviewCallback(new byte[640 * 480 * 3 / 2]);
            // Frames keep arriving until the effect's frame reports progress above zero.
            return effect.getFrame().getProgress() > 0;
        });
    }

    private static void addCamera(int id, int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Only the facing is set, and the info is registered under the given id.
        info.facing = facing;
        ShadowCamera.addCameraInfo(id, info);
    }

    private void waitFor(BooleanSupplier condition) {
        // A 10-second real-time deadline. Each round idles 20 ms of Looper time and sleeps 20 ms,
        // so both posted tasks and background threads get to run.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            sleep(20);
        }
        // The condition is checked once more after the loop, so a success on the last round still
        // passes.
        assertTrue("timed out, events: " + events, condition.getAsBoolean());
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Restores the interrupt flag that catching the exception cleared.
            Thread.currentThread().interrupt();
        }
    }
}
