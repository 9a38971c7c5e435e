/*
 * Drives a firmware update end to end against three local cameras: an Amba model, a V77 model and
 * an iCatch model. Each test registers a firmware in TestCloud that the update screen treats as
 * newer, starts and connects the camera, and opens its live screen. It then runs the shared
 * settings-to-download-to-push flow in updateFromTheSettings and checks what the camera received.
 * DeviceAddress.routes, the Amba command client singleton and the iCatch camera instance are
 * static or shared, so each test resets them before use or after it ends.
 */
package com.altavan.akasodv.device;

import static com.altavan.akasodv.device.CameraPreviewTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.altavan.akasodv.Tap;
import com.altavan.akasodv.common.device.DevicePlatform;
import com.altavan.akasodv.TestCloud;
import com.altavan.akasodv.common.device.DeviceAddress;
import com.altavan.akasodv.common.utils.DeviceUtils;
import com.altavan.akasodv.common.widget.multitype.MultiTypeAdapter;
import com.altavan.akasodv.device.model.SettingItemBean;
import com.altavan.akasodv.device.protocol.amba.AmbaCmdSocketClient;
import com.altavan.akasodv.device.protocol.amba.AmbaConstant;
import com.altavan.akasodv.device.ui.DevicePreviewActivity;
import com.altavan.akasodv.device.ui.DeviceSettingActivity;
import com.altavan.akasodv.device.ui.UFDownloadSuccessActivity;
import com.altavan.akasodv.device.ui.UpdateFirmwareActivity;
import com.altavan.akasodv.device.ui.V77DevicePreviewActivity;
import com.altavan.akasodv.presenter.MainPresent;
import com.altavan.stub.camera.AmbaCamera;
import com.altavan.stub.camera.ICatchCamera;
import com.altavan.stub.camera.V77Camera;
import com.quararex.datastore.DataStoreUtil;

import java.io.File;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/** The firmware update against the cloud stand-in (a newer version) and the Amba, V77 and iCatch camera stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class CameraFirmwareTest {

    private AmbaCamera amba;
    private V77Camera v77;

    /**
     * Runs after every test; the fields stay null in tests that never start that camera, such as
     * the iCatch one, so each is checked first. Clearing the static routes keeps one test's local
     * ports from redirecting the next test's connections.
     */
    @After
    public void stopCamera() throws Exception {
        AmbaCmdSocketClient.INSTANCE.close();
        if (amba != null) {
            amba.stop();
        }
        if (v77 != null) {
            v77.stop();
        }
        DeviceAddress.routes.clear();
    }

    @Test
    public void newerFirmwareIsDownloadedCheckedAndPushedToTheCamera() throws Exception {
        TestCloud.start().putFirmware("Brave8", "CAM_20991231_V9.0.0", "Fixes");
        amba = new AmbaCamera(new File(AmbaConstant.MEDIA_FILE_PATH).getName());
        // The three returned ports are mapped, in order, to the camera's 7878, 8787 and 80
        // addresses below, so the app's fixed camera address reaches the local server.
        int[] ports = amba.start(0, 0, 0);
        DeviceAddress.routes.put("192.168.42.1:7878", "127.0.0.1:" + ports[0]);
        DeviceAddress.routes.put("192.168.42.1:8787", "127.0.0.1:" + ports[1]);
        DeviceAddress.routes.put("192.168.42.1:80", "127.0.0.1:" + ports[2]);
        String ssid = CameraConnectTest.ssidOf(DevicePlatform.BRAVE8_AMBA);
        DevicePreviewActivity preview = CameraPreviewTest.connectAndPreview(ssid);

        UFDownloadSuccessActivity success = updateFromTheSettings(preview, "Brave8", ssid);
        // The wait passes only once the camera has flagged the firmware as ready. The next line
        // then demands exactly one upload, at the path the camera expects.
        waitFor("the camera's firmware", () -> (Boolean) amba.state().get("firmwareReady"));
        assertEquals(List.of("/tmp/SD0/AmbaSysFW.bin"), amba.state().get("uploads"));

        // the screen ends on the update's result, and its button leaves the flow
        TextView result = success.findViewById(R.id.tv_download_success);
        // Waits for the final result text, then rules out the plain downloaded message, so the
        // screen must have gone past the download step to the push's outcome.
        waitFor("the update's result", () -> result.isShown() && success.getString(R.string.string_91).contentEquals(result.getText()));
        assertNotEquals(success.getString(R.string.firmware_downloaded), result.getText().toString());
        TextView done = success.findViewById(R.id.btn_connect_camera);
        assertEquals(success.getString(R.string.string_73), done.getText().toString());
        // The finish button has to close the success screen rather than start another one.
        Tap.on(done);
        assertTrue(success.isFinishing());
    }

    @Test
    public void onAV77CameraTheFirmwareIsPostedToItOverHttp() throws Exception {
        TestCloud.start().putFirmware("Brave8_V77", "Brave8_20991231_V9.0.0", "Fixes");
        v77 = new V77Camera(new File(AmbaConstant.MEDIA_FILE_PATH).getName());
        // Unlike the Amba camera, the V77 one is started on the ports TestCameraPorts assigns to
        // its HTTP and event addresses, and both are routed.
        int http = TestCameraPorts.of("192.168.169.1:80");
        int events = TestCameraPorts.of("192.168.169.1:5000");
        v77.start(http, events);
        DeviceAddress.routes.put("192.168.169.1:80", "127.0.0.1:" + http);
        DeviceAddress.routes.put("192.168.169.1:5000", "127.0.0.1:" + events);
        String ssid = CameraConnectTest.ssidOf(DevicePlatform.BRAVE8_ICATCH_V77);
        V77DevicePreviewActivity preview = CameraPreviewTest.connectAndPreviewV77(ssid);

        updateFromTheSettings(preview, "Brave8_V77", ssid);
        // the card and the battery are checked first; the image is posted with its size
        waitFor("the camera's firmware", () -> (Long) v77.state().get("firmwareBytes") > 0);
        // the package's SPHOST.BRN, as the test cloud makes it (the app deletes its copy once done)
        String image = "firmware Brave8_V77 Brave8_20991231_V9.0.0\n".repeat(4096);
        // Each line is 43 ASCII characters with its newline, so 4096 repeats make 176128
        // characters, the byte count the camera must report; the cast unboxes the stored Long for
        // the long comparison.
        assertEquals(image.length(), (long) (Long) v77.state().get("firmwareBytes"));
    }

    @Test
    public void onAnICatchCameraItsSpHostImageIsPushedAndTheUpdateCompletes() throws Exception {
        TestCloud.start().putFirmware("SnapX", "SnapX_V1.0.b0", "Fixes");
        // The iCatch camera is one shared instance, so reset clears what earlier tests left in its
        // values and state.
        ICatchCamera camera = ICatchCamera.get();
        camera.reset();
        String ssid = CameraConnectTest.ssidOf(DevicePlatform.SNAPX);
        DevicePreviewActivity preview = CameraPreviewTest.connectAndPreview(ssid);

        updateFromTheSettings(preview, "SnapX", ssid);
        // only SPHOST.BRN is unpacked from the package and sent
        waitFor("the camera's firmware", () -> camera.state().get("firmware") != null);
        // Only the name prefix is checked, because the stored entry carries the file's name
        // followed by its content.
        assertTrue(((String) camera.state().get("firmware")).startsWith("SPHOST.BRN:"));
    }

    /**
     * As the main screen keeps the cloud's firmware list; then the live screen's more, the firmware
     * row, the newer version downloaded on the home WiFi, and back on the camera's WiFi its push.
     */
    private static UFDownloadSuccessActivity updateFromTheSettings(Activity preview, String model, String cameraSsid) throws Exception {
        // Both the stored list and the in-memory list are emptied, so the wait below can only pass
        // after this fetch has stored a list naming the model.
        DataStoreUtil.INSTANCE.putData("firmware_list", "");
        DeviceUtils.firmwareList.clear();
        // The presenter takes a LifecycleOwner, and the preview activity serves as one.
        new MainPresent().getDeviceFirmwareList((LifecycleOwner) preview);
        waitFor("the firmware list", () -> DataStoreUtil.INSTANCE.getData("firmware_list", "").contains(model));

        View more = preview.findViewById(R.id.iv_device_preview_more_setting);
        // Tapping more before the live view is up would race the mode being set.
        CameraPreviewTest.waitForLiveView(preview, more);
        Tap.on(more);
        // Robolectric only records the started intent, so the settings screen is built from it
        // here; the same pattern repeats for each later screen.
        DeviceSettingActivity settings = Robolectric.buildActivity(DeviceSettingActivity.class,
                CameraConnectTest.nextStarted(preview)).setup().get();
        RecyclerView list = settings.findViewById(R.id.rv_device_setting);
        waitFor("the settings", () -> list.getChildCount() > 3);
        List<?> items = ((MultiTypeAdapter) list.getAdapter()).getItems();
        // The tap below targets child 0, so the firmware row must be the first item.
        assertEquals("ATTR_UPDATE_FIRMWARE", ((SettingItemBean) items.get(0)).getSetting().getKey());
        Tap.on(list.getChildAt(0));
        Intent intent = CameraConnectTest.nextStarted(settings);
        assertEquals(UpdateFirmwareActivity.class.getName(), intent.getComponent().getClassName());
        UpdateFirmwareActivity update = Robolectric.buildActivity(UpdateFirmwareActivity.class, intent).setup().get();
        View download = update.findViewById(R.id.btn_update_download);
        // The download button is used only after the update panel appears, which shows the cloud
        // offered a newer version.
        waitFor("the newer version", () -> update.findViewById(R.id.rl_update).getVisibility() == View.VISIBLE);

        // the download wants the Internet: the phone is on its home WiFi
        CameraConnectTest.onWifi("HomeNetwork");
        ConnectivityManager net = (ConnectivityManager) update.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The app checks for Internet access, so the active network is given a capability set that
        // includes it.
        NetworkCapabilities internet = ShadowNetworkCapabilities.newInstance();
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(net).setNetworkCapabilities(net.getActiveNetwork(), internet);
        Tap.on(download);
        intent = CameraConnectTest.nextStarted(update);
        assertEquals(UFDownloadSuccessActivity.class.getName(), intent.getComponent().getClassName());

        // back on the camera's WiFi, the package goes to the camera
        CameraConnectTest.onWifi(cameraSsid);
        UFDownloadSuccessActivity success = Robolectric.buildActivity(UFDownloadSuccessActivity.class, intent).setup().get();
        Tap.on(success.findViewById(R.id.btn_connect_camera));
        return success;
    }
}
