/*
 * Drives the iCatch protocol from CameraAlbumTest.connect against the shared ICatchCamera, reading
 * its values, files and state() directly. One test covers status reads, a setting, a photo and a
 * recording, and files through the SDK's playback. Two cover downloads: one whose file was
 * removed, and one disposed from the test thread. The last pushes camera events and checks their
 * DeviceEvent types. @Before resets the camera so files and values from an earlier test do not
 * carry over.
 */
package com.altavan.akasodv.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.altavan.akasodv.common.model.DeviceMediaModel;
import com.altavan.akasodv.common.utils.GsonUtil;
import com.altavan.akasodv.device.model.DeviceEvent;
import com.altavan.akasodv.device.model.WorkMode;
import com.altavan.akasodv.device.protocol.IDeviceProtocol;
import com.altavan.akasodv.device.protocol.icatch.AbstractICatchDeviceProtocol;
import com.altavan.stub.camera.ICatchCamera;
import com.evsalor.reliant.customer.exception.IchNoSuchFileException;
import com.evsalor.reliant.customer.type.ICatchFile;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.schedulers.Schedulers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An iCatch camera (V50X, the vendor SDK) driven through ProtocolManager against the SDK stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ICatchProtocolTest {

    /**
     * Holds the run-wide instance; isolation between tests comes from reset() in connect(), not
     * from this field.
     */
    private final ICatchCamera camera = ICatchCamera.get();
    private IDeviceProtocol protocol;

    @Before
    public void connect() {
        camera.reset();
        protocol = CameraAlbumTest.connect("V50X_V35");
    }

    @Test
    public void readsStateChangesModeAndSettingsShootsAndHandlesFiles() throws Exception {
        // Unlike Hisi, the battery level comes back as a number in getValidValue().
        assertEquals(85, protocol.getBatteryAttr().blockingFirst().getParams().getValidValue());
        assertTrue(protocol.getFreeSpaceInMedia(WorkMode.NORMAL_VIDEO).blockingFirst().length() > 0);
        // The version comes back in the params' key.
        assertEquals(ICatchCamera.VERSION, protocol.getSetting(WorkMode.NORMAL_VIDEO, "20511").blockingFirst()
                .getParams().getKey());
        assertEquals(WorkMode.NORMAL_VIDEO, protocol.getCurrentWorkMode().blockingFirst());

        // a setting (white balance 3), then read back
        assertTrue(protocol.setSetting(WorkMode.NORMAL_VIDEO, "20485", "3").blockingFirst());
        assertEquals(3, camera.values.get("WhiteBalance"));
        assertEquals("3", protocol.getSetting(WorkMode.NORMAL_VIDEO, "20485").blockingFirst().getParams().getKey());

        // a photo, then a recording
        int before = camera.files.size();
        assertTrue(protocol.setWorkMode(WorkMode.NORMAL_PHOTO).blockingFirst());
        assertEquals(ICatchCamera.MODE_PHOTO, camera.state().get("mode"));
        assertTrue(protocol.startWorkMode(WorkMode.NORMAL_PHOTO).blockingFirst());
        assertEquals(before + 1, camera.files.size());
        assertTrue(protocol.setWorkMode(WorkMode.NORMAL_VIDEO).blockingFirst());
        assertTrue(protocol.startWorkMode(WorkMode.NORMAL_VIDEO).blockingFirst());
        assertEquals(true, camera.state().get("recording"));
        assertTrue(protocol.stopWorkMode(WorkMode.NORMAL_VIDEO).blockingFirst());
        assertEquals(false, camera.state().get("recording"));

        // the files: list, thumbnail and download through the SDK's playback, delete
        List<DeviceMediaModel> files = protocol.getMediaFiles(IDeviceProtocol.ALL_TYPE).blockingFirst();
        assertEquals(before + 2, files.size());
        DeviceMediaModel photo = protocol.getMediaFiles(IDeviceProtocol.PHOTO_TYPE).blockingFirst().get(0);
        // For iCatch the source URL holds the file as JSON, parsed back into the SDK's ICatchFile
        // to ask for its thumbnail.
        ICatchFile file = GsonUtil.fromJson(photo.getSourceUrl(), ICatchFile.class);
        // The thumbnail is fetched through the concrete protocol's playback, so this cast needs
        // the connected model to use AbstractICatchDeviceProtocol.
        assertTrue(((AbstractICatchDeviceProtocol) protocol).getICatchCameraPlayback().getThumbnail(file)
                .getFrameSize() > 0);
        File saved = new File(RuntimeEnvironment.getApplication().getCacheDir(), photo.getFileName());
        protocol.downloadFile(photo.getSourceUrl(), saved).blockingSubscribe();
        assertTrue(saved.length() > 0);
        protocol.deleteMediaFileList(List.of(photo)).blockingSubscribe();
        assertFalse(((List<?>) camera.state().get("files")).contains(photo.getFilePath()));
    }

    @Test
    public void aDownloadOfAFileGoneFromTheCardFailsAndItsProgressStops() throws Exception {
        DeviceMediaModel media = protocol.getMediaFiles(IDeviceProtocol.ALL_TYPE).blockingFirst().get(0);
        // Emptying the card after the listing leaves the media model naming a file the camera no
        // longer has.
        camera.files.clear();
        var download = protocol.downloadFile(media.getSourceUrl(),
                new File(RuntimeEnvironment.getApplication().getCacheDir(), media.getFileName())).test();
        download.assertError(IchNoSuchFileException.class);
        // The progress count at the error is kept; 600 ms later it must be unchanged, so no
        // progress follows the failure.
        int progress = download.valueCount();
        Thread.sleep(600);
        download.assertValueCount(progress);
    }

    @Test
    public void aDownloadCancelledOnTheMainThreadLeavesItAtOnce() {
        DeviceMediaModel media = protocol.getMediaFiles(IDeviceProtocol.ALL_TYPE).blockingFirst().get(0);
        var download = protocol.downloadFile(media.getSourceUrl(),
                new File(RuntimeEnvironment.getApplication().getCacheDir(), media.getFileName()))
                .subscribeOn(Schedulers.io()).test();
        // Waits for the first value so the download is under way before it is cancelled.
        download.awaitCount(1);
        long start = System.nanoTime();
        download.dispose();
        // dispose must return within 500 ms, so it cannot wait for the transfer to end.
        assertTrue(System.nanoTime() - start < TimeUnit.MILLISECONDS.toNanos(500));
    }

    @Test
    public void cameraEventsReachTheApp() {
        var events = protocol.registerEvent().test();
        // Each push takes an event id and a value; the 60 on the third push shows up as the
        // battery level in state().
        camera.pushEvent(19, 0);
        camera.pushEvent(34, 0);
        camera.pushEvent(36, 60);
        events.awaitCount(3);
        // The three events must map in push order: card gone, stop, then charge change.
        assertEquals(DeviceEvent.SDCARD_NOT_EXIST, events.values().get(0).getEventType());
        assertEquals(DeviceEvent.STOP_WORK_MODE, events.values().get(1).getEventType());
        assertEquals(DeviceEvent.CHARGE_STATE_CHANGE, events.values().get(2).getEventType());
        Map<String, Object> state = camera.state();
        assertEquals(false, state.get("sdCard"));
        assertEquals(60, state.get("battery"));
        events.dispose();
    }
}
