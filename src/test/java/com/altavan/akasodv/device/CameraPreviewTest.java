package com.altavan.akasodv.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.altavan.akasodv.Tap;
import com.altavan.akasodv.common.device.DevicePlatform;
import com.altavan.akasodv.common.device.DeviceAddress;
import com.altavan.akasodv.device.model.WorkMode;
import com.altavan.akasodv.device.protocol.ProtocolManager;
import com.altavan.akasodv.device.protocol.amba.AmbaCmdSocketClient;
import com.altavan.akasodv.device.protocol.amba.AmbaConstant;
import com.altavan.akasodv.device.ui.DevicePreviewActivity;
import com.altavan.akasodv.device.ui.V77DevicePreviewActivity;
import com.altavan.akasodv.device.utils.ConnectDeviceUtils;
import com.altavan.akasodv.common.widget.StringScrollPicker;
import com.altavan.stub.camera.AmbaCamera;
import com.altavan.stub.camera.HisiCamera;
import com.altavan.stub.camera.ICatchCamera;
import com.altavan.stub.camera.V77Camera;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import cn.jzvd.Jzvd;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The live screen against the camera stand-in: what it shows, and the shutter. */
@RunWith(RobolectricTestRunner.class)
public class CameraPreviewTest {

    private AmbaCamera amba;
    private HisiCamera hisi;
    private V77Camera v77;
    /** A screen that holds the phone's fixed event port (Hisi): closed after its test. */
    private ActivityController<DevicePreviewActivity> screen;

    @After
    public void stopCamera() throws Exception {
        if (screen != null) {
            screen.pause().stop().destroy();
        }
        AmbaCmdSocketClient.INSTANCE.close();
        if (amba != null) {
            amba.stop();
        }
        if (hisi != null) {
            hisi.stop();
        }
        if (v77 != null) {
            v77.stop();
        }
        DeviceAddress.routes.clear();
    }

    /** Runs the main looper, its clock keeping pace, until the condition holds, or fails after 30 s (a loaded machine). */
    static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /**
     * Each number the count-down shows, in order: a tick is seen even when the test thread falls
     * behind and the screen handles two ticks in one pass of the main looper.
     */
    static List<String> numbersShown(TextView count) {
        List<String> shown = new ArrayList<>();
        count.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int before, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int after) {}
            @Override public void afterTextChanged(Editable text) {
                if (count.isShown()) {
                    shown.add(text.toString());
                }
            }
        });
        return shown;
    }

    /**
     * The screen sets the camera's mode and starts the live view in it (the controls are off
     * meanwhile); once up, they take taps (a tap before would race the mode being set).
     */
    static void waitForLiveView(Activity preview, View control) throws InterruptedException {
        Jzvd live = preview.findViewById(R.id.sljz_live_video);
        waitFor("the live view", () -> live.jzDataSource != null && control.isEnabled());
    }

    /** Connects as the camera list does, and opens the preview it would open. */
    static DevicePreviewActivity connectAndPreview(String ssid) throws InterruptedException {
        return openPreview(ssid).get();
    }

    static ActivityController<DevicePreviewActivity> openPreview(String ssid) throws InterruptedException {
        // the shutter's beeps: Robolectric's player plays any sound as an empty one
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DevicePreviewActivity.class)
                .putExtra("device_model", connect(ssid));
        return Robolectric.buildActivity(DevicePreviewActivity.class, intent).setup();
    }

    /** The same for a V77 camera; the screen gives the live view its surface, and the player plays. */
    static V77DevicePreviewActivity connectAndPreviewV77(String ssid) throws InterruptedException {
        return previewV77(connect(ssid));
    }

    static V77DevicePreviewActivity previewV77(String model) throws InterruptedException {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), V77DevicePreviewActivity.class)
                .putExtra("device_model", model);
        V77DevicePreviewActivity preview = Robolectric.buildActivity(V77DevicePreviewActivity.class, intent).setup().get();
        Jzvd live = preview.findViewById(R.id.sljz_live_video);
        waitFor("the live view", () -> live.textureView != null);
        // as on a phone, the texture view holds the texture it hands to its listener
        SurfaceTexture texture = new SurfaceTexture(false);
        live.textureView.setSurfaceTexture(texture);
        live.textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(texture, 640, 360);
        return preview;
    }

    /**
     * Connects as the camera list does and gives the model; a failure is kept, not thrown from the
     * callback, so that one coming late can't land in a later test.
     */
    static String connect(String ssid) throws InterruptedException {
        CameraConnectTest.onWifi(ssid);
        AtomicReference<String> model = new AtomicReference<>();
        AtomicReference<String> failure = new AtomicReference<>();
        ConnectDeviceUtils.INSTANCE.connectDevice(ssid, m -> { model.set(m); return null; },
                e -> { failure.set(e); return null; });
        waitFor("the connection", () -> model.get() != null || failure.get() != null);
        assertNull(failure.get());
        return model.get();
    }

    private void startAmba() throws Exception {
        amba = new AmbaCamera(new File(AmbaConstant.MEDIA_FILE_PATH).getName());
        int[] ports = amba.start(0, 0, 0);
        DeviceAddress.routes.put("192.168.42.1:7878", "127.0.0.1:" + ports[0]);
        DeviceAddress.routes.put("192.168.42.1:8787", "127.0.0.1:" + ports[1]);
        DeviceAddress.routes.put("192.168.42.1:80", "127.0.0.1:" + ports[2]);
    }

    @Test
    public void ambaPreviewShowsStateAndRecords() throws Exception {
        startAmba();
        DevicePreviewActivity preview = connectAndPreview(CameraConnectTest.ssidOf(DevicePlatform.BRAVE8_AMBA));
        assertFalse(preview.isFinishing());
        TextView battery = preview.findViewById(R.id.tv_device_battery);
        waitFor("the battery", () -> battery.getText().toString().equals("85%"));
        TextView memory = preview.findViewById(R.id.tv_device_memory);
        waitFor("the free space", () -> memory.getText().length() > 0);

        View shutter = preview.findViewById(R.id.iv_device_start_stop);
        waitForLiveView(preview, shutter);
        Tap.on(shutter);
        waitFor("the recording", () -> "record".equals(amba.state().get("workState")));
        TextView timer = preview.findViewById(R.id.tv_device_record_time);
        waitFor("the timer", () -> timer.isShown() && timer.getText().toString().matches("\\d\\d:\\d\\d"));
        // a tapped button takes no tap for half a second
        waitFor("the shutter to take a tap again", shutter::isClickable);
        Tap.on(shutter);
        waitFor("the stop", () -> !"record".equals(amba.state().get("workState")));
    }

    @Test
    public void ambaSelfTimerCountsDownOnTheScreenAndEndsInTheShot() throws Exception {
        startAmba();
        DevicePreviewActivity preview = connectAndPreview(CameraConnectTest.ssidOf(DevicePlatform.BRAVE8_AMBA));
        View shutter = preview.findViewById(R.id.iv_device_start_stop);
        waitForLiveView(preview, shutter);
        // the camera's self-timer is set to 3 s; the photo mode reads it when the mode is set
        ProtocolManager.getInstance().getProtocol("Brave8").setSetting(WorkMode.DELAY_PHOTO, "1006", "1").blockingFirst();
        StringScrollPicker modes = preview.findViewById(R.id.scp_device_preview_mode);
        Tap.on(modes.getChildAt(ProtocolManager.getInstance().getProtocol("Brave8").getWorkModeList().indexOf(WorkMode.NORMAL_PHOTO)));
        TextView badge = preview.findViewById(R.id.tv_count_time);
        waitFor("the self-timer's badge", () -> badge.isShown() && badge.getText().toString().equals("3s"));
        waitFor("the photo mode's live view", shutter::isEnabled);

        int files = ((List<?>) amba.state().get("files")).size();
        TextView count = preview.findViewById(R.id.tv_device_work_count_down);
        List<String> shown = numbersShown(count);
        Tap.on(shutter);
        waitFor("the count-down", () -> shown.contains("3"));
        assertEquals(files, ((List<?>) amba.state().get("files")).size());
        waitFor("its last second", () -> shown.contains("1"));
        waitFor("the shot", () -> ((List<?>) amba.state().get("files")).size() == files + 1);
        assertEquals(List.of("3", "2", "1"), shown);
        waitFor("the count-down to go", () -> !count.isShown() && modes.isShown());
    }

    @Test
    public void hisiPreviewSwitchesToPhotoAndTakesOne() throws Exception {
        hisi = new HisiCamera();
        hisi.start(TestCameraPorts.of("192.168.0.1:80"));
        DeviceAddress.routes.put("192.168.0.1:80", "127.0.0.1:" + TestCameraPorts.of("192.168.0.1:80"));
        screen = openPreview(CameraConnectTest.ssidOf(DevicePlatform.V50PRO_HISI_2));
        DevicePreviewActivity preview = screen.get();
        TextView battery = preview.findViewById(R.id.tv_device_battery);
        waitFor("the battery", () -> battery.getText().toString().equals("85%"));
        StringScrollPicker modes = preview.findViewById(R.id.scp_device_preview_mode);
        waitFor("the camera's mode", () -> modes.getSelectedPosition() == 2);

        // the first name is the photo mode
        View shutter = preview.findViewById(R.id.iv_device_start_stop);
        waitForLiveView(preview, shutter);
        Tap.on(modes.getChildAt(0));
        waitFor("the photo mode", () -> "PHOTO".equals(hisi.state().get("workMode")));
        // the app restarts the live view in the new mode
        waitFor("the photo mode's live view to restart", () -> !shutter.isEnabled());
        waitFor("the photo mode's live view", shutter::isEnabled);

        int files = ((List<?>) hisi.state().get("files")).size();
        Tap.on(shutter);
        waitFor("the photo", () -> ((List<?>) hisi.state().get("files")).size() == files + 1);
    }

    @Test
    public void iCatchPreviewChangesAQuickSetting() throws Exception {
        ICatchCamera camera = ICatchCamera.get();
        camera.reset();
        DevicePreviewActivity preview = connectAndPreview(CameraConnectTest.ssidOf(DevicePlatform.KEYCHAIN2));
        TextView battery = preview.findViewById(R.id.tv_device_battery);
        waitFor("the battery", () -> battery.getText().toString().equals("85%"));

        // a quick setting from the top bar: its options open below, a tap on another one sets it
        RecyclerView top = preview.findViewById(R.id.rv_device_top_setting);
        waitFor("the quick settings", () -> top.getChildCount() > 0 && top.getChildAt(0).isShown());
        Map<Object, Object> before = new HashMap<>(camera.values);
        Tap.on(top.getChildAt(0).findViewById(com.altavan.akasodv.common.R.id.iv_device_top_setting));
        RecyclerView options = preview.findViewById(R.id.rv_preview_setting_params);
        waitFor("the options", () -> options.isShown() && options.getChildCount() > 1);
        // each option shows the name the app gives it, not the camera's raw value ("2704x1520 30")
        for (int i = 0; i < options.getChildCount(); i++) {
            TextView name = options.getChildAt(i).findViewById(com.altavan.akasodv.common.R.id.tv_device_setting_param_name);
            assertTrue(name.getText() + " shows", name.getWidth() > 0 && name.getHeight() > 0
                    && name.getText().length() > 0 && !name.getText().toString().matches("\\d+x\\d+ \\d+"));
        }
        // the camera's first choice is its current one: the last is another
        Tap.on(options.getChildAt(options.getChildCount() - 1));
        waitFor("the camera's new value", () -> !camera.values.equals(before));
    }

    @Test
    public void v77PreviewShowsStateAndRecords() throws Exception {
        v77 = new V77Camera(new File(AmbaConstant.MEDIA_FILE_PATH).getName());
        int http = TestCameraPorts.of("192.168.169.1:80");
        int events = TestCameraPorts.of("192.168.169.1:5000");
        v77.start(http, events);
        DeviceAddress.routes.put("192.168.169.1:80", "127.0.0.1:" + http);
        DeviceAddress.routes.put("192.168.169.1:5000", "127.0.0.1:" + events);
        V77DevicePreviewActivity preview = connectAndPreviewV77(CameraConnectTest.ssidOf(DevicePlatform.BRAVE8_ICATCH_V77));

        TextView battery = preview.findViewById(R.id.tv_device_battery);
        waitFor("the battery", () -> battery.getText().toString().equals("85%"));
        TextView memory = preview.findViewById(R.id.tv_device_memory);
        waitFor("the free space", () -> memory.getText().length() > 0);
        View shutter = preview.findViewById(R.id.iv_device_start_stop);
        waitForLiveView(preview, shutter);
        Tap.on(shutter);
        waitFor("the recording", () -> Boolean.TRUE.equals(v77.state().get("recording")));
        // the screen takes the next tap once it shows the recording (the modes hidden), its live view is back
        // and half a second has passed since the last tap
        View modes = preview.findViewById(R.id.scp_device_preview_mode);
        waitFor("the recording on the screen", () -> modes.getVisibility() == View.INVISIBLE && shutter.isEnabled() && shutter.isClickable());
        // the camera pushes the time recorded each second
        TextView time = preview.findViewById(R.id.rec_looper_time_tips_view).findViewById(R.id.tv_rec_time);
        waitFor("the recording time", () -> time.isShown() && time.getText().toString().matches("\\d\\d:\\d\\d:\\d\\d"));
        String first = time.getText().toString();
        waitFor("the time to move", () -> !time.getText().toString().equals(first));
        Tap.on(shutter);
        waitFor("the stop", () -> Boolean.FALSE.equals(v77.state().get("recording")));
    }

    @Test
    public void v77SelfTimerCountsDownOnTheScreenAndEndsInTheShot() throws Exception {
        startV77();
        // the camera is in its photo mode with its self-timer at 3 s before the screen opens
        String model = connect(CameraConnectTest.ssidOf(DevicePlatform.BRAVE8_ICATCH_V77));
        ProtocolManager.getInstance().getProtocol(model).setWorkMode(WorkMode.NORMAL_PHOTO).blockingFirst();
        ProtocolManager.getInstance().getProtocol(model).setSetting(WorkMode.NORMAL_PHOTO, "delay_shot", "1").blockingFirst();
        V77DevicePreviewActivity preview = previewV77(model);
        View shutter = preview.findViewById(R.id.iv_device_start_stop);
        waitForLiveView(preview, shutter);
        // the mode's config (its self-timer) is read, then the free space shown
        TextView memory = preview.findViewById(R.id.tv_device_memory);
        waitFor("the photo mode's config", () -> memory.getText().length() > 0);

        int files = ((List<?>) v77.state().get("files")).size();
        TextView count = preview.findViewById(R.id.tv_device_work_count_down);
        List<String> shown = numbersShown(count);
        Tap.on(shutter);
        // this screen counts the seconds up, 1 to 3
        waitFor("its last second", () -> shown.contains("3"));
        waitFor("the shot", () -> ((List<?>) v77.state().get("files")).size() == files + 1);
        assertEquals(List.of("1", "2", "3"), shown);
    }

    private void startV77() throws Exception {
        v77 = new V77Camera(new File(AmbaConstant.MEDIA_FILE_PATH).getName());
        int http = TestCameraPorts.of("192.168.169.1:80");
        int events = TestCameraPorts.of("192.168.169.1:5000");
        v77.start(http, events);
        DeviceAddress.routes.put("192.168.169.1:80", "127.0.0.1:" + http);
        DeviceAddress.routes.put("192.168.169.1:5000", "127.0.0.1:" + events);
    }
}
