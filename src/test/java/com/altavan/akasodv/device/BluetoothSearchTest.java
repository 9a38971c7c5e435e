/*
 * Each test grants the Bluetooth connect and scan permissions, turns the shadow adapter on and
 * puts the phone on the Wi-Fi network "HomeNetwork" through CameraConnectTest.onWifi. nearby adds
 * LE scan results to the shadow scanner before the screen starts scanning. search picks the Brave8
 * camera through CameraConnectTest.pickCamera and builds the search screen from the intent that
 * the pick started. One test checks that only the camera's name is listed; the other lets 30 s
 * pass with nothing found and follows the Wi-Fi link.
 */
package com.altavan.akasodv.device;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.altavan.akasodv.Tap;
import com.altavan.akasodv.device.ui.select.DeviceSearchActivity;
import com.altavan.akasodv.device.ui.select.WifiGuideActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.time.Duration;

/** With Bluetooth on, a camera of the list opens the Bluetooth search, started by the app's own start. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothSearchTest {
    private BluetoothAdapter bluetooth;

    @Before
    public void bluetoothOn() {
        // Granted before any screen is built, so the app's permission checks pass when the scan
        // starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_SCAN);
        bluetooth = BluetoothAdapter.getDefaultAdapter();
        shadowOf(bluetooth).setEnabled(true);
        CameraConnectTest.onWifi("HomeNetwork");
    }

    private void nearby(String name, String mac) {
        BluetoothDevice device = ShadowBluetoothDevice.newInstance(mac);
        shadowOf(device).setName(name);
        // Signal strength -50, no scan record and timestamp 0; the scan filters by name alone.
        shadowOf(bluetooth.getBluetoothLeScanner()).addScanResult(new ScanResult(device, null, -50, 0));
    }

    private static DeviceSearchActivity search() throws InterruptedException {
        Intent next = CameraConnectTest.pickCamera("Brave8");
        assertEquals(DeviceSearchActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(DeviceSearchActivity.class, next).setup().visible().get();
    }

    @Test
    public void theScanListsTheCameraByItsBluetoothName() throws Exception {
        nearby("AKASO-B8-0042", "00:11:22:33:44:55");
        // A device that is not a camera, so the test checks that the list leaves it out.
        nearby("Headphones", "00:11:22:33:44:66");
        DeviceSearchActivity search = search();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView found = search.findViewById(R.id.rv_device_search_blue);
        // One row only: the headphones are filtered out.
        assertEquals(1, found.getChildCount());
        assertEquals("AKASO-B8-0042",
                ((TextView) found.getChildAt(0).findViewById(R.id.tv_device_link_name)).getText().toString());
    }

    @Test
    public void withNoCameraFoundTheWifiLinkLeadsToTheGuide() throws Exception {
        DeviceSearchActivity search = search();
        // Moves the main looper's clock 30 s ahead, so any task the screen scheduled within that
        // time runs while nothing is found.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));

        Tap.on(search.findViewById(R.id.tv_research_device_link));
        Intent guide = shadowOf(search).getNextStartedActivity();
        assertEquals(WifiGuideActivity.class.getName(), guide.getComponent().getClassName());
        // The guide receives the picked model in the "device_model" extra.
        assertEquals("Brave8", guide.getStringExtra("device_model"));
    }
}
