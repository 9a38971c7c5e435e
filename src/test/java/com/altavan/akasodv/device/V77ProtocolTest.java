package com.altavan.akasodv.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.altavan.akasodv.common.device.DeviceAddress;
import com.altavan.akasodv.common.model.DeviceMediaModel;
import com.altavan.akasodv.device.model.DeviceEvent;
import com.altavan.akasodv.device.model.WorkMode;
import com.altavan.akasodv.device.protocol.IDeviceProtocol;
import com.altavan.akasodv.device.protocol.ProtocolManager;
import com.altavan.akasodv.device.protocol.amba.AmbaConstant;
import com.altavan.akasodv.device.protocol.icatchV77.AbstractIcatchV77Protocol;
import com.altavan.akasodv.device.utils.ClientSocketObservable;
import com.altavan.stub.camera.V77Camera;

import java.io.File;
import java.net.ConnectException;
import java.net.ServerSocket;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A V77 camera (Brave 8, HTTP + JSON) driven through its protocol against the camera stand-in on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class V77ProtocolTest {

    /** A fresh camera per test, always on the same ports: the app builds its V77 HTTP client once, with the route of that moment. */
    private V77Camera camera;
    private IDeviceProtocol protocol;

    @Before
    public void connect() throws Exception {
        // The camera is given only the file-name part of AmbaConstant.MEDIA_FILE_PATH, not the
        // whole path.
        camera = new V77Camera(new File(AmbaConstant.MEDIA_FILE_PATH).getName());
        // start returns the local ports in the order the addresses are passed: ports[0] serves the
        // HTTP address and ports[1] the event address, as the two route entries below use them.
        int[] ports = camera.start(TestCameraPorts.of("192.168.169.1:80"), TestCameraPorts.of("192.168.169.1:5000"));
        // Both routes must be in place before the protocol is connected on the next line, or it
        // would try the real camera addresses.
        DeviceAddress.routes.put("192.168.169.1:80", "127.0.0.1:" + ports[0]);
        DeviceAddress.routes.put("192.168.169.1:5000", "127.0.0.1:" + ports[1]);
        protocol = CameraAlbumTest.connect("Brave8_V77");
    }

    @After
    public void stopCamera() throws Exception {
        // Clearing the routes afterwards keeps a later test, or a test that sets only one route,
        // from reaching this stopped camera's ports.
        camera.stop();
        DeviceAddress.routes.clear();
    }

    @Test
    public void readsStateChangesModeAndSettingsShootsAndHandlesFiles() throws Exception {
        // 85 is the battery level the camera starts with; cameraEventsReachTheApp later moves it
        // to 60 through an event.
        assertEquals(85, protocol.getBatteryAttr().blockingFirst().getParams().getValidValue());
        assertTrue(protocol.getFreeSpaceInMedia(WorkMode.NORMAL_VIDEO).blockingFirst().length() > 0);
        assertTrue(protocol.getSetting(WorkMode.NORMAL_VIDEO, "ATTR_DEVICE_INFO").blockingFirst()
                .getParams().getDisplayName().length() > 0);
        assertEquals(WorkMode.NORMAL_VIDEO, protocol.getCurrentWorkMode().blockingFirst());

        // a setting (EV to its item 3, "+1.0"), then read back
        assertTrue(protocol.setSetting(WorkMode.NORMAL_VIDEO, "ev", "3").blockingFirst());
        assertEquals("+1.0", ((Map<?, ?>) camera.state().get("settings")).get("ev"));
        // Read back, the protocol gives the item key "3", while the camera stores the display
        // text.
        assertEquals("3", protocol.getSetting(WorkMode.NORMAL_VIDEO, "ev").blockingFirst().getParams().getKey());

        // a photo, then a recording
        int before = ((List<?>) camera.state().get("files")).size();
        assertTrue(protocol.setWorkMode(WorkMode.NORMAL_PHOTO).blockingFirst());
        // After the switch to NORMAL_PHOTO, the camera's mode field reads 1.
        assertEquals(1, camera.state().get("mode"));
        assertTrue(protocol.startWorkMode(WorkMode.NORMAL_PHOTO).blockingFirst());
        // One shot adds exactly one file on the camera.
        assertEquals(before + 1, ((List<?>) camera.state().get("files")).size());
        assertTrue(protocol.setWorkMode(WorkMode.NORMAL_VIDEO).blockingFirst());
        assertTrue(protocol.startWorkMode(WorkMode.NORMAL_VIDEO).blockingFirst());
        assertEquals(true, camera.state().get("recording"));
        assertTrue(protocol.stopWorkMode(WorkMode.NORMAL_VIDEO).blockingFirst());
        assertEquals(false, camera.state().get("recording"));

        // the files: list, thumbnail and download over HTTP, delete
        List<DeviceMediaModel> files = protocol.getMediaFiles(IDeviceProtocol.ALL_TYPE).blockingFirst();
        // The photo plus the finished recording: two more than before.
        assertEquals(before + 2, files.size());
        DeviceMediaModel photo = protocol.getMediaFiles(IDeviceProtocol.PHOTO_TYPE).blockingFirst().get(0);
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File thumb = new File(dir, "thumb.jpg");
        protocol.downloadFile(photo.getThumbUrl(), thumb).blockingSubscribe();
        assertTrue(thumb.length() > 0);
        File saved = new File(dir, photo.getFileName());
        protocol.downloadFile(photo.getSourceUrl(), saved).blockingSubscribe();
        // The full file must be larger than its thumbnail, which tells the source URL and the
        // thumbnail URL apart.
        assertTrue(saved.length() > thumb.length());
        protocol.deleteMediaFileList(List.of(photo)).blockingFirst();
        // The delete removes the photo from the camera's own list, not only from the app's view.
        assertEquals(before + 1, ((List<?>) camera.state().get("files")).size());
        // the camera no longer has it: a second delete fails
        protocol.deleteMediaFileList(List.of(photo)).test().awaitDone(10, TimeUnit.SECONDS).assertNoValues().assertError(Throwable.class);
    }

    @Test
    public void aNewerVersionOfTheSameBuildDateIsAnUpdate() {
        // the camera's V1.2.10 against the server's V1.3.0, both built the same day
        assertTrue(((AbstractIcatchV77Protocol) protocol).isNewVersion("Brave8_20240315_V1.2.10", "Brave8_20240315_V1.3.0"));
        // The same comparison through the B8Lite_V77 protocol, whose version names carry one more
        // field before the date.
        assertTrue(((AbstractIcatchV77Protocol) ProtocolManager.getInstance().getOrCreateProtocol("B8Lite_V77"))
                .isNewVersion("Brave8Lite_77586_20240315_V1.2.10", "Brave8Lite_77586_20240315_V1.3.0"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void cameraEventsReachTheApp() throws Exception {
        // Recording is started so that the "rec" event with value 0 pushed below has a recording
        // to stop; the camera's recording flag is checked false afterwards.
        assertTrue(protocol.startWorkMode(WorkMode.NORMAL_VIDEO).blockingFirst());
        // subscribeOn(io) keeps the blocking socket reads off the test thread; test() collects the
        // events for the checks below.
        var events = protocol.registerEvent().subscribeOn(io.reactivex.schedulers.Schedulers.io()).test();
        long end = System.currentTimeMillis() + 5000;
        // The "sd" event is pushed again until one arrives, because a push made before the event
        // socket is connected would be lost; the loop gives up after 5 seconds and tries every 200
        // ms.
        while (events.values().isEmpty() && System.currentTimeMillis() < end) {
            camera.pushEvent("sd", Map.of("status", 2));
            events.awaitCount(1, io.reactivex.observers.BaseTestConsumer.TestWaitStrategy.SLEEP_10MS, 200);
        }
        // the app reads one event per socket read: the camera sends them one at a time
        for (Object[] event : new Object[][] {{"rec", Map.of("value", 0), DeviceEvent.STOP_WORK_MODE},
                {"battery", Map.of("capacity", 60), DeviceEvent.CHARGE_STATE_CHANGE}}) {
            // Each event is pushed and waited for, up to 5 seconds, before the next one is sent.
            camera.pushEvent((String) event[0], (Map<String, Object>) event[1]);
            end = System.currentTimeMillis() + 5000;
            while (events.values().stream().noneMatch(e -> e.getEventType() == (int) event[2])
                    && System.currentTimeMillis() < end) {
                Thread.sleep(10);
            }
        }
        // distinct() is needed because the loop above may have delivered more than one "sd" event.
        List<Integer> types = events.values().stream().map(DeviceEvent::getEventType).distinct().toList();
        assertEquals(List.of(DeviceEvent.SDCARD_REMOVE, DeviceEvent.STOP_WORK_MODE, DeviceEvent.CHARGE_STATE_CHANGE), types);
        // sdStatus 2 is the value pushed in the "sd" event; together with the app seeing
        // SDCARD_REMOVE, this shows the camera and the app agree.
        assertEquals(2, camera.state().get("sdStatus"));
        assertEquals(false, camera.state().get("recording"));
        assertEquals(60, camera.state().get("battery"));
        // Disposing ends the subscription, so no socket read is still running when the camera is
        // stopped.
        events.dispose();
    }

    /** With nothing listening on the camera's event port, the event stream is first handed its closer, then ends in the refusal. */
    @Test
    public void aRefusedEventConnectionEndsTheSubscribedStreamInItsError() throws Exception {
        // Binding to port 0 picks a free port, and closing it at once leaves a port that refuses
        // connections.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        // Only the event route is replaced; the HTTP route set in connect stays.
        DeviceAddress.routes.put("192.168.169.1:5000", "127.0.0.1:" + closed.getLocalPort());
        ClientSocketObservable.replaceInstance(5000, "192.168.169.1").test()
                .awaitDone(10, TimeUnit.SECONDS).assertSubscribed().assertError(ConnectException.class);
    }
}
