package com.altavan.akasodv.device;

import static com.altavan.akasodv.device.CameraPreviewTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.altavan.akasodv.common.device.DevicePlatform;
import com.altavan.akasodv.common.R;
import com.altavan.akasodv.common.device.DeviceAddress;
import com.altavan.akasodv.common.widget.multitype.MultiTypeAdapter;
import com.altavan.akasodv.device.model.SettingItemBean;
import com.altavan.akasodv.device.model.WorkMode;
import com.altavan.akasodv.device.protocol.ProtocolManager;
import com.altavan.akasodv.device.protocol.amba.AmbaCmdSocketClient;
import com.altavan.akasodv.device.protocol.amba.AmbaConstant;
import com.altavan.akasodv.device.ui.DevicePreviewActivity;
import com.altavan.akasodv.device.ui.DeviceSettingActivity;
import com.altavan.akasodv.device.utils.ConnectDeviceUtils;
import com.altavan.stub.camera.AmbaCamera;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The camera's settings screen against the Amba camera stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CameraSettingsTest {

    private AmbaCamera amba;
    private DeviceSettingActivity settings;
    private RecyclerView list;

    @Before
    public void openSettings() throws Exception {
        amba = new AmbaCamera(new File(AmbaConstant.MEDIA_FILE_PATH).getName());
        int[] ports = amba.start(0, 0, 0);
        DeviceAddress.routes.put("192.168.42.1:7878", "127.0.0.1:" + ports[0]);
        DeviceAddress.routes.put("192.168.42.1:8787", "127.0.0.1:" + ports[1]);
        DeviceAddress.routes.put("192.168.42.1:80", "127.0.0.1:" + ports[2]);
        // from the live screen's "more" button, as the user goes
        DevicePreviewActivity preview = CameraPreviewTest.connectAndPreview(CameraConnectTest.ssidOf(DevicePlatform.BRAVE8_AMBA));
        TextView memory = preview.findViewById(com.altavan.akasodv.device.R.id.tv_device_memory);
        waitFor("the camera's mode and free space", () -> memory.getText().length() > 0);
        View more = preview.findViewById(com.altavan.akasodv.device.R.id.iv_device_preview_more_setting);
        waitFor("the live view", more::isEnabled);
        more.performClick();
        Intent intent = CameraConnectTest.nextStarted(preview);
        assertEquals(DeviceSettingActivity.class.getName(), intent.getComponent().getClassName());
        settings = Robolectric.buildActivity(DeviceSettingActivity.class, intent).setup().get();
        list = settings.findViewById(com.altavan.akasodv.device.R.id.rv_device_setting);
        waitFor("the settings", () -> list.getChildCount() > 3);
    }

    @After
    public void stopCamera() throws Exception {
        AmbaCmdSocketClient.INSTANCE.close();
        amba.stop();
        DeviceAddress.routes.clear();
    }

    /** The row of that name, scrolled into view. */
    private View row(String name) throws InterruptedException {
        List<?> items = ((MultiTypeAdapter) list.getAdapter()).getItems();
        for (int i = 0; i < items.size(); i++) {
            if (name.equals(((SettingItemBean) items.get(i)).getSetting().getDisplayName())) {
                int position = i;
                list.scrollToPosition(position);
                waitFor("the row " + name, () -> list.findViewHolderForAdapterPosition(position) != null);
                return list.findViewHolderForAdapterPosition(position).itemView;
            }
        }
        throw new AssertionError("no row " + name);
    }

    /** Taps the row, then the confirming button of the dialog it opens. */
    private void confirm(String name) throws InterruptedException {
        row(name).performClick();
        waitFor("the dialog", () -> settings.getSupportFragmentManager().findFragmentByTag("TAAT") != null);
        Fragment dialog = settings.getSupportFragmentManager().findFragmentByTag("TAAT");
        waitFor("the dialog's button", () -> dialog.getView() != null);
        dialog.getView().findViewById(R.id.btn_center_tips_sure).performClick();
    }

    @Test
    public void listShowsTheCamerasValuesAndChangesOne() throws Exception {
        // the version row shows the camera's version
        TextView version = row(settings.getString(R.string.device_version_name)).findViewById(R.id.tv_setting_text);
        assertTrue(version.getText().toString().matches("\\w+_\\d{8}_.+"));

        // a row of choices: a tap on another one sets it on the camera
        RecyclerView choices = null;
        for (int i = 0; i < list.getChildCount() && choices == null; i++) {
            RecyclerView options = list.getChildAt(i).findViewById(R.id.rv_setting_list);
            if (options != null && options.getChildCount() > 1) {
                choices = options;
            }
        }
        assertTrue("no row of choices", choices != null);
        // the camera starts on each setting's first choice: the last is another
        View other = choices.getChildAt(choices.getChildCount() - 1);
        Map<?, ?> before = new HashMap<>((Map<?, ?>) amba.state().get("settings"));
        other.performClick();
        waitFor("the camera's new value", () -> !before.equals(amba.state().get("settings")));
    }

    @Test
    public void formatEmptiesTheCardAndResetRestoresTheDefaults() throws Exception {
        assertTrue(((List<?>) amba.state().get("files")).size() > 0);
        confirm(settings.getString(R.string.format_sd));
        waitFor("the format", () -> ((List<?>) amba.state().get("files")).isEmpty());

        Map<?, ?> defaults = new HashMap<>((Map<?, ?>) amba.state().get("settings"));
        assertTrue(ProtocolManager.getInstance().getProtocol().setSetting(WorkMode.NORMAL_VIDEO, "2005", "1").blockingFirst());
        assertTrue(!defaults.equals(amba.state().get("settings")));
        confirm(settings.getString(R.string.factory_reset));
        waitFor("the reset", () -> defaults.equals(amba.state().get("settings")));
    }
}
