/*
 * Follows one photo on an Amba camera served on localhost through the album, the viewer, the info
 * screen and the export screen. Each screen is reached by next on the previous activity, which
 * returns the activity that one started. The viewer, info and export screens are checked against
 * the photo's file name, and their controls must carry content. The @After method closes the
 * shared command client, stops the camera and clears the routes.
 */
package com.altavan.akasodv.device;

import static com.altavan.akasodv.device.CameraAlbumTest.await;
import static com.altavan.akasodv.device.CameraAlbumTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import com.altavan.akasodv.Tap;
import com.altavan.akasodv.common.device.DeviceAddress;
import com.altavan.akasodv.device.protocol.IDeviceProtocol;
import com.altavan.akasodv.device.protocol.amba.AmbaCmdSocketClient;
import com.altavan.akasodv.device.protocol.amba.AmbaConstant;
import com.altavan.akasodv.device.ui.DeviceMediaDetailsActivity;
import com.altavan.akasodv.device.ui.DeviceMediaExportActivity;
import com.altavan.akasodv.device.ui.DeviceMediaInfoActivity;
import com.altavan.akasodv.device.ui.DevicePlayBackActivity;
import com.altavan.stub.camera.AmbaCamera;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The album's viewer on an Amba camera: the picture, its info screen and the export screen it leads to. */
@RunWith(RobolectricTestRunner.class)
public class CameraViewerTest {

    private AmbaCamera amba;

    @After
    public void stopCamera() throws Exception {
        AmbaCmdSocketClient.INSTANCE.close();
        if (amba != null) {
            amba.stop();
        }
        DeviceAddress.routes.clear();
    }

    @Test
    public void ambaPhotoShowsInTheViewerAndItsInfoLeadsToTheExportOfThatFile() throws Exception {
        amba = new AmbaCamera(new File(AmbaConstant.MEDIA_FILE_PATH).getName());
        int[] ports = amba.start(0, 0, 0);
        DeviceAddress.routes.put("192.168.42.1:7878", "127.0.0.1:" + ports[0]);
        DeviceAddress.routes.put("192.168.42.1:8787", "127.0.0.1:" + ports[1]);
        // ports[0..2] go to the command, data and HTTP port numbers in that order, matching the
        // order start returns them.
        DeviceAddress.routes.put("192.168.42.1:80", "127.0.0.1:" + ports[2]);
        CameraAlbumTest.connect("Brave8");
        // A bare Activity is built only to have something to launch the album from.
        Activity preview = Robolectric.buildActivity(Activity.class).setup().get();
        DevicePlayBackActivity.Companion.toDevicePlayBackActivity(preview, "Brave8");
        DevicePlayBackActivity album = next(preview, DevicePlayBackActivity.class);
        // Page 1 is the photos tab; the wait ends once it lists at least one item, and that first
        // item is tapped.
        await("the photos tab", () -> CameraAlbumTest.count(CameraAlbumTest.page(album, 1)) > 0);
        CameraAlbumTest.tap(CameraAlbumTest.page(album, 1), 0);

        // the picture comes from the camera, as downloads do
        DeviceMediaDetailsActivity viewer = next(album, DeviceMediaDetailsActivity.class);
        // The name is read from the media map the protocol keeps, and every later screen is
        // checked against it.
        String name = IDeviceProtocol.Companion.getMMediaMap().get(IDeviceProtocol.PHOTO_TYPE).get(0).getFileName();
        // The view is looked up on each poll, and the wait ends only once it has a drawable.
        await("the picture", () -> {
            ImageView picture = viewer.findViewById(R.id.iv_device_detail);
            return picture != null && picture.getDrawable() != null;
        });
        TextView export = viewer.findViewById(R.id.tv_media_export);
        assertTrue(export.getText().length() > 0);

        // the info button shows its picture and opens the file's info, labelled
        ImageView infoButton = viewer.findViewById(R.id.iv_media_detail_info);
        assertNotNull(infoButton.getDrawable());
        Tap.on(infoButton);
        DeviceMediaInfoActivity info = next(viewer, DeviceMediaInfoActivity.class);
        TextView shownName = info.findViewById(R.id.tv_media_name);
        await("the file's info", () -> name.contentEquals(shownName.getText()));
        // Each of the four labels must be both visible and non-empty.
        for (int label : new int[]{R.id.tv_media_info_title, R.id.tv_media_info_name, R.id.tv_media_info_param, R.id.tv_media_info_time}) {
            TextView shown = info.findViewById(label);
            assertTrue(shown.isShown() && shown.getText().length() > 0);
        }

        // its export button names the job and leads to the export of that file
        TextView exportButton = info.findViewById(R.id.btn_media_export);
        assertEquals(info.getString(R.string.export), exportButton.getText().toString());
        assertNotNull(exportButton.getBackground());
        Tap.on(exportButton);
        DeviceMediaExportActivity exportScreen = next(info, DeviceMediaExportActivity.class);
        TextView title = exportScreen.findViewById(R.id.tv_media_info_title);
        // The export screen's title must equal the file name, which ties it to the photo chosen in
        // the album.
        assertEquals(name, title.getText().toString());
    }
}
