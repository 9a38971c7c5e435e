package com.altavan.akasodv.device;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.error.ApiException;

import com.altavan.akasodv.common.device.DeviceAddress;
import com.altavan.akasodv.common.model.DeviceMediaModel;
import com.altavan.akasodv.device.model.DeviceEvent;
import com.altavan.akasodv.device.model.WorkMode;
import com.altavan.akasodv.device.protocol.IDeviceProtocol;
import com.altavan.akasodv.device.protocol.amba.AmbaCmdSocketClient;
import com.altavan.akasodv.device.protocol.amba.AmbaConstant;
import com.altavan.akasodv.device.protocol.amba.AmbaDataSocketClient;
import com.altavan.akasodv.device.protocol.amba.Cancelable;
import com.altavan.akasodv.device.protocol.amba.UploadProgressIgnore;
import com.altavan.stub.camera.AmbaCamera;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An Amba camera (Brave 8) driven through its protocol against the camera stand-in on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class AmbaProtocolTest {

    private AmbaCamera camera;
    private IDeviceProtocol protocol;

    @Before
    public void connect() throws Exception {
        camera = new AmbaCamera(new File(AmbaConstant.MEDIA_FILE_PATH).getName());
        // Passing port 0 for each socket lets the system pick free ports; the returned array keeps
        // their order.
        int[] ports = camera.start(0, 0, 0);
        DeviceAddress.routes.put("192.168.42.1:7878", "127.0.0.1:" + ports[0]);
        DeviceAddress.routes.put("192.168.42.1:8787", "127.0.0.1:" + ports[1]);
        DeviceAddress.routes.put("192.168.42.1:80", "127.0.0.1:" + ports[2]);
        protocol = CameraAlbumTest.connect("Brave8");
    }

    @After
    public void close() throws Exception {
        AmbaCmdSocketClient.INSTANCE.close();
        camera.stop();
        DeviceAddress.routes.clear();
    }

    @Test
    public void readsStateChangesModeAndSettingsShootsAndHandlesFiles() throws Exception {
        // A positive token shows that connecting opened a session with the camera.
        assertTrue((Integer) camera.state().get("token") > 0);
        assertEquals("85", protocol.getBatteryAttr().blockingFirst().getParams().getDisplayName());
        assertTrue(protocol.getFreeSpaceInMedia(WorkMode.NORMAL_PHOTO).blockingFirst().length() > 0);
        // Matches word characters, an underscore, eight digits, an underscore and more, for
        // example "CAM_12345678_A".
        assertTrue(protocol.getSetting(WorkMode.NORMAL_VIDEO, "4007").blockingFirst().getParams().getDisplayName()
                .matches("\\w+_\\d{8}_.+"));
        assertEquals(WorkMode.NORMAL_VIDEO, protocol.getCurrentWorkMode().blockingFirst());

        // a setting: EIS to its "1 STD" option, then read back
        assertTrue(protocol.setSetting(WorkMode.NORMAL_VIDEO, "2005", "1").blockingFirst());
        assertEquals("1 STD", ((Map<?, ?>) camera.state().get("settings")).get(2005));
        assertEquals("1", protocol.getSetting(WorkMode.NORMAL_VIDEO, "2005").blockingFirst().getParams().getKey());

        // a photo, then a recording
        assertTrue(protocol.setWorkMode(WorkMode.NORMAL_PHOTO).blockingFirst());
        int before = ((List<?>) camera.state().get("files")).size();
        assertTrue(protocol.startWorkMode(WorkMode.NORMAL_PHOTO).blockingFirst());
        assertEquals(before + 1, ((List<?>) camera.state().get("files")).size());
        assertTrue(protocol.setWorkMode(WorkMode.NORMAL_VIDEO).blockingFirst());
        assertTrue(protocol.startWorkMode(WorkMode.NORMAL_VIDEO).blockingFirst());
        assertEquals("record", camera.state().get("workState"));
        assertTrue(protocol.stopWorkMode(WorkMode.NORMAL_VIDEO).blockingFirst());
        assertEquals("idle", camera.state().get("workState"));

        // the files: list, thumbnail over the data port, download over HTTP, delete
        List<DeviceMediaModel> files = protocol.getMediaFiles(IDeviceProtocol.ALL_TYPE).blockingFirst();
        // Two more than before: the photo and the recording.
        assertEquals(before + 2, files.size());
        DeviceMediaModel photo = protocol.getMediaFiles(IDeviceProtocol.PHOTO_TYPE).blockingFirst().get(0);
        ByteBuffer thumb = AmbaDataSocketClient.INSTANCE.getThumb(photo.getFilePath(), new Cancelable());
        assertEquals((byte) 0xFF, thumb.array()[0]);
        File saved = new File(RuntimeEnvironment.getApplication().getCacheDir(), photo.getFileName());
        // blockingSubscribe waits until the download completes before the size is checked.
        protocol.downloadFile(photo.getSourceUrl(), saved).blockingSubscribe();
        assertTrue(saved.length() > 0);
        protocol.deleteMediaFileList(List.of(photo)).blockingFirst();
        // The photo's path no longer appears in the camera's file list.
        assertFalse(((List<?>) camera.state().get("files")).contains(photo.getFilePath()));
    }

    @Test
    public void anUploadStartedWhileAPictureComesOverTheDataPortWaitsForIt() throws Exception {
        // 8 << 20 is 8,388,608 bytes, filled from seed 1, so the data is the same on every run.
        File big = new File(RuntimeEnvironment.getApplication().getCacheDir(), "big.bin");
        byte[] data = new byte[8 << 20];
        new Random(1).nextBytes(data);
        Files.write(big.toPath(), data);
        // The first upload puts the file on the camera, so the fetch below has something to read.
        assertTrue(AmbaDataSocketClient.INSTANCE.uploadData(big, "/tmp/SD0/big.bin", UploadProgressIgnore.INSTANCE)
                .blockingFirst());

        Cancelable fetch = new Cancelable();
        // The fetch runs on its own thread so that an upload can start while it is still reading.
        FutureTask<ByteBuffer> picture = new FutureTask<>(() -> AmbaDataSocketClient.INSTANCE.getImage("/tmp/SD0/big.bin", fetch));
        new Thread(picture).start();
        // the fetch holds the data socket once it listens for a cancel
        while (fetch.getListener() == null && !picture.isDone()) {
            Thread.onSpinWait();
        }
        // Both calls must complete: the upload succeeds and the fetched bytes equal the data, so
        // one transfer did not corrupt the other.
        assertTrue(AmbaDataSocketClient.INSTANCE.uploadData(big, "/tmp/SD0/AmbaSysFW.bin", UploadProgressIgnore.INSTANCE)
                .blockingFirst());
        assertArrayEquals(data, picture.get(30, TimeUnit.SECONDS).array());
    }

    @Test
    public void formattingFailsWithTheCamerasCodeWithoutACardAndEmptiesTheCardWithOne() {
        // The no_card event is pushed before formatting, and the format then fails with an
        // ApiException whose code is -1.
        camera.pushEvent(4016, "no_card");
        protocol.formatSdcard().test().awaitDone(10, TimeUnit.SECONDS)
                .assertError(e -> e instanceof ApiException && ((ApiException) e).getCode() == -1);
        // After card_pass the same call succeeds and the camera's file list ends up empty.
        camera.pushEvent(4016, "card_pass");
        assertTrue(protocol.formatSdcard().blockingFirst());
        assertTrue(((List<?>) camera.state().get("files")).isEmpty());
    }

    @Test
    public void cameraEventsReachTheApp() {
        // Subscribing before any event is pushed ensures that none is missed.
        var events = protocol.registerEvent().test();
        camera.pushEvent(4016, "no_card");
        camera.pushEvent(4016, "record_stop");
        camera.pushEvent(4016, "power_charging");
        // The app's event types arrive in the order the events were pushed.
        events.awaitCount(3);
        assertEquals(DeviceEvent.SDCARD_NOT_EXIST, events.values().get(0).getEventType());
        assertEquals(DeviceEvent.STOP_WORK_MODE_RESTART_PREVIEW, events.values().get(1).getEventType());
        assertEquals(DeviceEvent.CHARGE_STATE_CHANGE, events.values().get(2).getEventType());
        assertEquals("CARD_STATUS_NO_CARD", camera.state().get("sd"));
        assertEquals(true, camera.state().get("charging"));
    }
}
