package com.altavan.akasodv.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.altavan.akasodv.common.device.DevicePlatform;
import com.altavan.akasodv.common.device.DeviceAddress;
import com.altavan.akasodv.common.utils.DeviceUtils;
import com.altavan.akasodv.common.utils.WifiUtils;
import com.altavan.akasodv.common.model.DeviceMediaModel;
import com.altavan.akasodv.device.model.DeviceEvent;
import com.altavan.akasodv.device.model.WorkMode;
import com.altavan.akasodv.device.protocol.IDeviceProtocol;
import com.altavan.akasodv.device.protocol.hisi.V50ProHisiProtocol;
import com.altavan.stub.camera.HisiCamera;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.schedulers.Schedulers;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

/** A Hisi camera (V50 Pro, CGI over HTTP) driven through its protocol against the camera stand-in on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class HisiProtocolTest {

    /** One camera for the class: the app builds its Hisi HTTP client once, with the route of that moment. */
    private static HisiCamera camera;
    private IDeviceProtocol protocol;

    @BeforeClass
    public static void startCamera() throws Exception {
        camera = new HisiCamera();
        DeviceAddress.routes.put("192.168.0.1:80", "127.0.0.1:" + camera.start(TestCameraPorts.of("192.168.0.1:80"))[0]);
    }

    @AfterClass
    public static void stopCamera() {
        camera.stop();
        DeviceAddress.routes.clear();
    }

    @Before
    public void connect() {
        protocol = new V50ProHisiProtocol();
        protocol.init(RuntimeEnvironment.getApplication());
        assertTrue(protocol.connectionDevice().timeout(10, TimeUnit.SECONDS).blockingFirst());
    }

    @Test
    public void readsStateChangesModeAndSettingsShootsAndHandlesFiles() throws Exception {
        assertEquals("85", protocol.getBatteryAttr().blockingFirst().getParams().getDisplayName());
        assertTrue(protocol.getSdcardStatus().blockingFirst().getParams().getDisplayName().endsWith("G"));
        assertTrue(protocol.getSetting(WorkMode.NORMAL_VIDEO, "ATTR_DEVICE_INFO").blockingFirst()
                .getParams().getDisplayName().startsWith("HISI_"));
        assertEquals(WorkMode.NORMAL_VIDEO, protocol.getCurrentWorkMode().blockingFirst());

        // a setting, then read back
        assertTrue(protocol.setSetting(WorkMode.NORMAL_VIDEO, "EV", "+1.0").blockingFirst());
        assertEquals("+1.0", ((Map<?, ?>) ((Map<?, ?>) camera.state().get("settings")).get("NORM_REC")).get("EV"));
        assertEquals("+1.0", protocol.getSetting(WorkMode.NORMAL_VIDEO, "EV").blockingFirst().getParams().getKey());

        // a photo, then a recording
        int before = ((List<?>) camera.state().get("files")).size();
        assertTrue(protocol.setWorkMode(WorkMode.NORMAL_PHOTO).blockingFirst());
        assertEquals("PHOTO", camera.state().get("workMode"));
        assertTrue(protocol.startWorkMode(WorkMode.NORMAL_PHOTO).blockingFirst());
        assertEquals(before + 1, ((List<?>) camera.state().get("files")).size());
        assertTrue(protocol.setWorkMode(WorkMode.NORMAL_VIDEO).blockingFirst());
        assertTrue(protocol.startWorkMode(WorkMode.NORMAL_VIDEO).blockingFirst());
        assertEquals(true, camera.state().get("recording"));
        assertTrue(protocol.stopWorkMode(WorkMode.NORMAL_VIDEO).blockingFirst());
        assertEquals(false, camera.state().get("recording"));

        // the files: list, thumbnail and download over HTTP, delete
        List<DeviceMediaModel> files = protocol.getMediaFiles(IDeviceProtocol.ALL_TYPE).blockingFirst();
        assertEquals(before + 2, files.size());
        DeviceMediaModel photo = protocol.getMediaFiles(IDeviceProtocol.PHOTO_TYPE).blockingFirst().get(0);
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File thumb = new File(dir, "thumb.jpg");
        protocol.downloadFile(photo.getThumbUrl(), thumb).blockingSubscribe();
        assertTrue(thumb.length() > 0);
        File saved = new File(dir, photo.getFileName());
        protocol.downloadFile(photo.getSourceUrl(), saved).blockingSubscribe();
        assertTrue(saved.length() > thumb.length());
        protocol.deleteMediaFileList(List.of(photo)).blockingFirst();
        assertFalse(((List<?>) camera.state().get("files")).contains(photo.getFilePath()));
    }

    @Test
    public void theCameraModelComesFromThePhonesWifi() {
        Context context = RuntimeEnvironment.getApplication();
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID(CameraConnectTest.ssidOf(DevicePlatform.V50PRO_HISI_2));
        shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        assertEquals("V50 Pro hyt2", DeviceUtils.getDeviceModel(WifiUtils.getWifiSsid(context)));
        shadowOf(wifi).setSSID("HomeNetwork");
        assertEquals("", DeviceUtils.getDeviceModel(WifiUtils.getWifiSsid(context)));
    }

    @Test
    public void cameraEventsReachTheApp() throws Exception {
        var events = protocol.registerEvent().subscribeOn(Schedulers.io()).test();
        long end = System.currentTimeMillis() + 5000;
        while (events.values().isEmpty() && System.currentTimeMillis() < end) {
            try {
                camera.pushEvent("127.0.0.1", 9002, "STORAGEMNG_USB_CHARGE_IN", "");
            } catch (IOException notListeningYet) {
                Thread.sleep(50);
            }
            events.awaitCount(1, io.reactivex.observers.BaseTestConsumer.TestWaitStrategy.SLEEP_10MS, 200);
        }
        assertEquals(DeviceEvent.CHARGE_STATE_CHANGE, events.values().get(0).getEventType());
        assertEquals(true, camera.state().get("charging"));
        assertEquals(1, ((List<?>) camera.state().get("clients")).size());
        events.dispose();
    }
}
