/*
 * Drives the device settings screen under Robolectric against camera servers the tests start on
 * 127.0.0.1. DeviceAddress.routes maps each camera address to a local port so the app's calls
 * reach those servers. Amba reaches the screen the user's way, through the preview and its more
 * button. The other families connect and build the activity directly, with the model and a work
 * mode as extras. Both paths set settings and list, which row, confirm and changeFormatAndReset
 * then read. Assertions compare snapshots of the camera's state() taken before and after each tap.
 */
package com.altavan.akasodv.device;

import static com.altavan.akasodv.device.CameraPreviewTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.altavan.akasodv.Tap;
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
import com.altavan.stub.camera.HisiCamera;
import com.altavan.stub.camera.ICatchCamera;
import com.altavan.stub.camera.V77Camera;

import java.io.File;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The camera's settings screen: on Amba from the live screen's "more" button; on Hisi, V77 and
 * iCatch the same screen over each family's own protocol (list, a change, format, reset, version).
 */
@RunWith(RobolectricTestRunner.class)
public class CameraSettingsTest {

    /**
     * Only the test that starts a family sets its field, so stopCamera null-checks each one and
     * stops only what was started.
     */
    private AmbaCamera amba;
    private HisiCamera hisi;
    private V77Camera v77;
    /**
     * openAmbaSettings or openSettings fills these two. row, confirm and changeFormatAndReset read
     * them, so one of the openers must run first.
     */
    private DeviceSettingActivity settings;
    private RecyclerView list;

    /**
     * Starts the Amba camera and maps its three ports. It then connects, previews, waits for
     * status and live view, and taps more. It checks the intent that tap started and builds
     * DeviceSettingActivity from it.
     */
    private void openAmbaSettings() throws Exception {
        amba = new AmbaCamera(new File(AmbaConstant.MEDIA_FILE_PATH).getName());
        int[] ports = amba.start(0, 0, 0);
        // The three port numbers map to ports[0], ports[1] and ports[2] in that order, so this
        // order must match the order start returns them in.
        DeviceAddress.routes.put("192.168.42.1:7878", "127.0.0.1:" + ports[0]);
        DeviceAddress.routes.put("192.168.42.1:8787", "127.0.0.1:" + ports[1]);
        DeviceAddress.routes.put("192.168.42.1:80", "127.0.0.1:" + ports[2]);
        // from the live screen's "more" button, as the user goes
        DevicePreviewActivity preview = CameraPreviewTest.connectAndPreview(CameraConnectTest.ssidOf(DevicePlatform.BRAVE8_AMBA));
        TextView memory = preview.findViewById(com.altavan.akasodv.device.R.id.tv_device_memory);
        waitFor("the camera's mode and free space", () -> memory.getText().length() > 0);
        View more = preview.findViewById(com.altavan.akasodv.device.R.id.iv_device_preview_more_setting);
        // Tapping more before live view is up is not relied on; the tap comes only after
        // waitForLiveView returns.
        CameraPreviewTest.waitForLiveView(preview, more);
        Tap.on(more);
        // Robolectric does not launch the started activity itself, so the test takes that Intent
        // and builds the screen from it, with the app's own extras.
        Intent intent = CameraConnectTest.nextStarted(preview);
        assertEquals(DeviceSettingActivity.class.getName(), intent.getComponent().getClassName());
        settings = Robolectric.buildActivity(DeviceSettingActivity.class, intent).setup().get();
        list = settings.findViewById(com.altavan.akasodv.device.R.id.rv_device_setting);
        // The list fills asynchronously from the camera, and row() scans the adapter items, so
        // this waits until more than three rows are bound.
        waitFor("the settings", () -> list.getChildCount() > 3);
    }

    @After
    public void stopCamera() throws Exception {
        // INSTANCE is shared by every test in the run, so its connection is closed here before the
        // camera behind it stops.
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
        // Clearing the routes keeps one test's port mapping from redirecting the next test's
        // traffic.
        DeviceAddress.routes.clear();
    }

    /** The row of that name, scrolled into view. */
    private View row(String name) throws InterruptedException {
        // Matches the name against the adapter's items rather than the visible children, because
        // the row may be off screen. The match is then scrolled to and its view holder awaited.
        // Every item must be a SettingItemBean, or the cast throws.
        List<?> items = ((MultiTypeAdapter) list.getAdapter()).getItems();
        for (int i = 0; i < items.size(); i++) {
            if (name.equals(((SettingItemBean) items.get(i)).getSetting().getDisplayName())) {
                // A copy of i, since the lambdas below need an effectively final value.
                int position = i;
                list.scrollToPosition(position);
                waitFor("the row " + name, () -> list.findViewHolderForAdapterPosition(position) != null);
                return list.findViewHolderForAdapterPosition(position).itemView;
            }
        }
        // An unknown display name fails the test here instead of returning null.
        throw new AssertionError("no row " + name);
    }

    /** Taps the row, then the confirming button of the dialog it opens. */
    private void confirm(String name) throws InterruptedException {
        // a dialog confirmed before goes once the main looper runs: not this one
        Fragment before = settings.getSupportFragmentManager().findFragmentByTag("TAAT");
        Tap.on(row(name));
        // The check compares identity with before. On the first confirm, before is null, so any
        // dialog found under the tag passes.
        waitFor("the dialog", () -> settings.getSupportFragmentManager().findFragmentByTag("TAAT") != null
                && settings.getSupportFragmentManager().findFragmentByTag("TAAT") != before);
        Fragment dialog = settings.getSupportFragmentManager().findFragmentByTag("TAAT");
        // The fragment can be found before its view exists, so the button lookup waits for
        // getView().
        waitFor("the dialog's button", () -> dialog.getView() != null);
        // The button id comes from the common module's R, like the dialog's other ids used here.
        Tap.on(dialog.getView().findViewById(R.id.btn_center_tips_sure));
    }

    @Test
    public void listShowsTheCamerasValuesAndChangesOne() throws Exception {
        openAmbaSettings();
        // the version row shows the camera's version
        TextView version = row(settings.getString(R.string.device_version_name)).findViewById(R.id.tv_setting_text);
        // Expects word characters, an underscore, exactly eight digits, an underscore, then at
        // least one more character: "ABC_12345678_x" matches.
        assertTrue(version.getText().toString().matches("\\w+_\\d{8}_.+"));

        // a row of choices marks the camera's value: each setting starts on its first choice
        String name = null;
        // The loop runs over every item, but only the first one with more than one option is
        // taken, since name is no longer null after that.
        for (Object item : ((MultiTypeAdapter) list.getAdapter()).getItems()) {
            List<?> options = ((SettingItemBean) item).getParamsList();
            if (name == null && options != null && options.size() > 1) {
                name = ((SettingItemBean) item).getSetting().getDisplayName();
            }
        }
        assertTrue("no row of choices", name != null);
        int option = R.id.tv_device_right_setting_param_name;
        RecyclerView choices = row(name).findViewById(R.id.rv_setting_list);
        TextView first = choices.getChildAt(0).findViewById(option);
        // marked() returns the texts of the marked choices. The list must equal exactly the first
        // choice, so a second marked entry fails as well.
        assertEquals(List.of(first.getText().toString()), CameraQuickSettingsTest.marked(choices, option));
        // rows and choices read as words: the stabilisation's first choice, the NTSC/PAL row
        assertEquals(name, "Off", first.getText().toString());

        // a tap on another one sets it on the camera, and the screen marks it
        View other = choices.getChildAt(choices.getChildCount() - 1);
        String otherName = ((TextView) other.findViewById(option)).getText().toString();
        // Copies the camera's settings map, so the later comparison sees a change even if the
        // camera updates its map in place.
        Map<?, ?> before = new HashMap<>((Map<?, ?>) amba.state().get("settings"));
        Tap.on(other);
        waitFor("the camera's new value", () -> !before.equals(amba.state().get("settings")));
        // name was reassigned in the loop, so it is copied into an effectively final local for the
        // lambda.
        String shown = name;
        waitFor("the new value marked", () -> {
            // Scans the visible rows again on each poll, because the list may rebind and replace
            // row views after the change. Rows without a name view are skipped.
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                TextView rowName = row.findViewById(R.id.tv_setting_name);
                if (rowName != null && shown.contentEquals(rowName.getText())) {
                    return CameraQuickSettingsTest.marked(row.findViewById(R.id.rv_setting_list), option).equals(List.of(otherName));
                }
            }
            return false;
        });
        // isShown needs the row and its parents visible; row() has just scrolled it into place.
        assertTrue(row("TV standard").isShown());
    }

    @Test
    public void formatEmptiesTheCardAndResetRestoresTheDefaults() throws Exception {
        openAmbaSettings();
        // The card must hold files at the start, or the emptiness check after format would pass
        // with no format at all.
        assertTrue(((List<?>) amba.state().get("files")).size() > 0);
        confirm(settings.getString(R.string.format_sd));
        waitFor("the format", () -> ((List<?>) amba.state().get("files")).isEmpty());

        // Taken after the format, this snapshot is the state the reset must return to.
        Map<?, ?> defaults = new HashMap<>((Map<?, ?>) amba.state().get("settings"));
        // Changes a setting through the protocol, not the screen, so the reset has a difference to
        // undo; blockingFirst waits for the camera's answer.
        assertTrue(ProtocolManager.getInstance().getProtocol().setSetting(WorkMode.NORMAL_VIDEO, "2005", "1").blockingFirst());
        assertTrue(!defaults.equals(amba.state().get("settings")));
        confirm(settings.getString(R.string.factory_reset));
        waitFor("the reset", () -> defaults.equals(amba.state().get("settings")));
    }

    /** Connects as the camera list does and opens the settings as the live screen would (it inits the protocol). */
    private void openSettings(String ssid) throws Exception {
        String model = CameraPreviewTest.connect(ssid);
        ProtocolManager.getInstance().getProtocol(model).init(RuntimeEnvironment.getApplication());
        // Passes the model and the display name of the protocol's first listed work mode, the
        // extras the live screen would pass.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceSettingActivity.class)
                .putExtra(DeviceSettingActivity.DEVICE_MODEL, model)
                .putExtra(DeviceSettingActivity.DEVICE_WORKMODE,
                        ProtocolManager.getInstance().getProtocol(model).getWorkModeList().get(0).getDisplayName());
        settings = Robolectric.buildActivity(DeviceSettingActivity.class, intent).setup().get();
        list = settings.findViewById(com.altavan.akasodv.device.R.id.rv_device_setting);
        waitFor("the settings", () -> list.getChildCount() > 3);
    }

    /**
     * The version row shows the camera's version; a tap on another choice of a row of choices (the
     * first, or the one of that key) sets it on the camera; format empties the card; reset brings
     * the defaults back.
     */
    private void changeFormatAndReset(String version, String key, Supplier<Object> values, Supplier<List<?>> files) throws Exception {
        // The version only has to be contained in the shown text, and that text becomes the
        // failure message.
        TextView shown = row(settings.getString(R.string.device_version_name)).findViewById(R.id.tv_setting_text);
        assertTrue(shown.getText().toString(), shown.getText().toString().contains(version));

        // The first result of values is kept as the defaults, so values must return a snapshot,
        // not a live map that changes with the camera.
        Object defaults = values.get();
        RecyclerView choices = null;
        List<?> items = ((MultiTypeAdapter) list.getAdapter()).getItems();
        // Stops at the first match. With key null, any row with more than one option qualifies;
        // otherwise only the row of that setting key does.
        for (int i = 0; i < items.size() && choices == null; i++) {
            SettingItemBean item = (SettingItemBean) items.get(i);
            if (item.getParamsList() != null && item.getParamsList().size() > 1 && (key == null || key.equals(item.getSetting().getKey()))) {
                choices = row(item.getSetting().getDisplayName()).findViewById(R.id.rv_setting_list);
            }
        }
        assertTrue("no row of choices", choices != null);
        Tap.on(choices.getChildAt(choices.getChildCount() - 1));
        waitFor("the camera's new value", () -> !defaults.equals(values.get()));
        // the app's answer; then the screen reloads its rows and takes no touch for 1.2 s
        waitFor("the app's answer", () -> settings.getString(R.string.operation_success).equals(ShadowToast.getTextOfLatestToast()));
        // Moves the main looper's clock 1222 ms ahead, just past the 1.2 s block, so the confirm
        // taps below are not ignored.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1222));

        assertTrue(files.get().size() > 0);
        confirm(settings.getString(R.string.format_sd));
        waitFor("the format", () -> files.get().isEmpty());
        // The reset runs after the format, so its wait compares the settings only and does not
        // depend on the files.
        confirm(settings.getString(R.string.factory_reset));
        waitFor("the reset", () -> defaults.equals(values.get()));
    }

    @Test
    public void hisiSettingsChangeFormatAndReset() throws Exception {
        hisi = new HisiCamera();
        // The port comes from TestCameraPorts, the same for this address in every test class, and
        // the route below uses that port too.
        hisi.start(TestCameraPorts.of("192.168.0.1:80"));
        DeviceAddress.routes.put("192.168.0.1:80", "127.0.0.1:" + TestCameraPorts.of("192.168.0.1:80"));
        openSettings(CameraConnectTest.ssidOf(DevicePlatform.V50PRO_HISI_2));
        // A null key lets any row of choices be used; both suppliers read the camera's state()
        // afresh on each poll.
        changeFormatAndReset("V1.0.2", null, () -> hisi.state().get("settings"), () -> (List<?>) hisi.state().get("files"));
    }

    @Test
    public void v77SettingsChangeFormatAndReset() throws Exception {
        v77 = new V77Camera(new File(AmbaConstant.MEDIA_FILE_PATH).getName());
        int http = TestCameraPorts.of("192.168.169.1:80");
        int events = TestCameraPorts.of("192.168.169.1:5000");
        // The V77 camera listens on two ports, HTTP and events, and each gets its own route.
        v77.start(http, events);
        DeviceAddress.routes.put("192.168.169.1:80", "127.0.0.1:" + http);
        DeviceAddress.routes.put("192.168.169.1:5000", "127.0.0.1:" + events);
        openSettings(CameraConnectTest.ssidOf(DevicePlatform.BRAVE8_ICATCH_V77));
        changeFormatAndReset("V1.0.2", null, () -> v77.state().get("settings"), () -> (List<?>) v77.state().get("files"));
    }

    @Test
    public void iCatchSettingsChangeFormatAndReset() throws Exception {
        ICatchCamera camera = ICatchCamera.get();
        // ICatchCamera.get() returns a shared instance, so reset() puts it back to its starting
        // values and files before connecting.
        camera.reset();
        openSettings(CameraConnectTest.ssidOf(DevicePlatform.KEYCHAIN2));
        // the stand-in serves the date stamp among the listed rows (not the metering)
        changeFormatAndReset(ICatchCamera.VERSION, "54791", () -> new HashMap<>(camera.values), () -> (List<?>) camera.state().get("files"));
        // the camera drops the link on a reset: the app closes the settings
        waitFor("the settings to close", settings::isFinishing);
    }
}
