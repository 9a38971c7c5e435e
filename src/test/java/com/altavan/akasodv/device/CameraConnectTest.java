/*
 * Robolectric tests of the connect flow that starts at the main screen's camera button. They cover
 * the device list, a tap on a camera row, and the screen the app starts next: the preview, the
 * Bluetooth prompt, or the link error screen with its WiFi guide. The phone's WiFi is set through
 * the shadow WifiManager, and a local AmbaCamera's ports replace the camera's addresses in
 * DeviceAddress.routes. nextStarted polls for each started screen, which the test then builds from
 * that intent. After each test the Amba command client is closed, the server is stopped if one
 * started, and all routes are cleared.
 */
package com.altavan.akasodv.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.altavan.akasodv.Tap;
import com.altavan.akasodv.common.device.DevicePlatform;
import com.altavan.akasodv.MainActivity;
import com.altavan.akasodv.R;
import com.altavan.akasodv.TestCloud;
import com.altavan.akasodv.common.device.DeviceAddress;
import com.altavan.akasodv.device.ui.DevicePreviewActivity;
import com.altavan.akasodv.device.ui.select.DeviceSelectActivity;
import com.altavan.akasodv.device.ui.select.LinkErrorActivity;
import com.altavan.akasodv.device.ui.select.WifiGuideActivity;
import com.altavan.akasodv.device.protocol.amba.AmbaCmdSocketClient;
import com.altavan.akasodv.device.protocol.amba.AmbaConstant;
import com.altavan.akasodv.device.ui.select.BlueCloseActivity;
import com.altavan.stub.camera.AmbaCamera;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

/** The camera button: pick a camera, and the app connects to it (or guides the user) against the camera stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CameraConnectTest {

    /**
     * Stays null in tests that never call startAmba, which stopCamera checks.
     */
    private AmbaCamera amba;

    @After
    public void stopCamera() throws Exception {
        // The singleton command client is closed before its server stops.
        AmbaCmdSocketClient.INSTANCE.close();
        if (amba != null) {
            amba.stop();
        }
        DeviceAddress.routes.clear();
    }

    static void onWifi(String ssid) {
        Context context = RuntimeEnvironment.getApplication();
        // The shadow builds a WifiInfo with the given SSID. Setting it as the connection info of
        // an enabled WifiManager makes the app read that name as the current network.
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID(ssid);
        WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        manager.setWifiEnabled(true);
        shadowOf(manager).setConnectionInfo(wifi);
    }

    /** A WiFi name of the platform's cameras, made from its own pattern: the first name it begins with, and a number. */
    static String ssidOf(DevicePlatform platform) {
        // For a pattern such as ^(AB|CD).*, the leading ^ and ( are stripped and the rest is split
        // at |, ) or .*. The first piece, AB, becomes AB1234. A pattern without a group works the
        // same way: ^XY.* gives XY1234.
        return platform.getWifiRegex().getPattern().replaceAll("^\\^\\(?", "").split("[|)]|\\.\\*")[0] + "1234";
    }

    /** Runs the main looper until the activity has started another one, or the time is up. */
    static Intent nextStarted(Activity activity) throws InterruptedException {
        // This uses fifteen seconds of wall time, longer than await's ten. Unlike await, it
        // returns null on timeout and leaves failing to the caller. Each round pops the next
        // started intent, so the intent it returns is consumed.
        long end = System.currentTimeMillis() + 15_000;
        Intent next;
        while ((next = shadowOf(activity).getNextStartedActivity()) == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return next;
    }

    /** The camera button of the main screen opens the camera list; a tap on the named camera there. */
    static Intent pickCamera(String skuName) throws InterruptedException {
        TestCloud.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent select = clickCameraButton(main);
        assertEquals(DeviceSelectActivity.class.getName(), select.getComponent().getClassName());
        DeviceSelectActivity list = Robolectric.buildActivity(DeviceSelectActivity.class, select).setup().get();
        RecyclerView rows = list.findViewById(com.altavan.akasodv.device.R.id.rv_device_link_first);
        // The idle lets the rows bind. Only rows laid out as children are searched, and the screen
        // the matching row starts is returned.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            TextView name = row.findViewById(com.altavan.akasodv.device.R.id.tv_device_link_device_name);
            if (name.getText().toString().equals(skuName)) {
                Tap.on(row);
                return nextStarted(list);
            }
        }
        throw new AssertionError("no row for " + skuName);
    }

    static Intent clickCameraButton(MainActivity main) throws InterruptedException {
        ArrayList<View> found = new ArrayList<>();
        // The camera button is found by its content description, the main_camera string, and the
        // first match is tapped.
        main.findViewById(R.id.bottom_navigation_bar).findViewsWithText(found,
                main.getString(R.string.main_camera), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        Tap.on(found.get(0));
        return nextStarted(main);
    }

    private void startAmba() throws Exception {
        amba = new AmbaCamera(new File(AmbaConstant.MEDIA_FILE_PATH).getName());
        // The three returned ports are mapped in order to the camera's ports 7878, 8787 and 80.
        int[] ports = amba.start(0, 0, 0);
        DeviceAddress.routes.put("192.168.42.1:7878", "127.0.0.1:" + ports[0]);
        DeviceAddress.routes.put("192.168.42.1:8787", "127.0.0.1:" + ports[1]);
        DeviceAddress.routes.put("192.168.42.1:80", "127.0.0.1:" + ports[2]);
    }

    @Test
    public void onTheAmbaCamerasWifiTheAppConnectsAndOpensThePreview() throws Exception {
        // The server and its routes are in place before the app connects.
        startAmba();
        onWifi(ssidOf(DevicePlatform.BRAVE8_AMBA));

        Intent preview = pickCamera("Brave8");
        assertNotNull("nothing opened", preview);
        assertEquals(DevicePreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals("Brave8", preview.getStringExtra("device_model"));
        // The server's state holds a positive token once the app has connected to it.
        assertTrue((Integer) amba.state().get("token") > 0);

        // the connection ends with its answer: a later camera event opens no second preview
        amba.pushEvent(4016, "card_pass");
        // The sleep uses wall time so the pushed event can cross the socket before the looper
        // runs. After that, no further activity may have been started through the application.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void onAnotherWifiWithBluetoothOffTheAppAsksForBluetooth() throws Exception {
        // The network name is not the camera's, and Bluetooth is left as the test environment
        // starts it.
        onWifi("HomeNetwork");
        Intent next = pickCamera("Brave8");
        assertEquals(BlueCloseActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aFailedConnectionLandsOnTheLinkErrorScreen() throws Exception {
        // on the camera's WiFi, but no camera answers
        DeviceAddress.routes.put("192.168.42.1:7878", "127.0.0.1:9");
        onWifi(ssidOf(DevicePlatform.BRAVE8_AMBA));
        Intent error = pickCamera("Brave8");
        assertEquals(LinkErrorActivity.class.getName(), error.getComponent().getClassName());

        // its reconnect leads through the WiFi guide to the phone's WiFi settings
        LinkErrorActivity errorScreen = Robolectric.buildActivity(LinkErrorActivity.class, error).setup().get();
        // The reconnect link on the error screen must open the WiFi guide.
        Tap.on(errorScreen.findViewById(com.altavan.akasodv.device.R.id.tv_device_error_link));
        Intent next = nextStarted(errorScreen);
        assertEquals(WifiGuideActivity.class.getName(), next.getComponent().getClassName());
        WifiGuideActivity guide = Robolectric.buildActivity(WifiGuideActivity.class, next).setup().get();
        Tap.on(guide.findViewById(com.altavan.akasodv.device.R.id.btn_to_device_link_wifi_guide));
        // its four steps tell the user what to do
        for (int id : new int[]{R.id.link_opreat_1, R.id.link_opreat_2, R.id.link_opreat_3, R.id.link_opreat_4}) {
            TextView words = (TextView) ((ViewGroup) guide.findViewById(id)).getChildAt(0);
            // isShown, a nonzero height and non-empty text together show that each step is visible
            // with words, not just present in the layout.
            assertTrue(words.isShown() && words.getHeight() > 0 && words.getText().length() > 0);
        }
        Tap.on(guide.findViewById(com.altavan.akasodv.device.R.id.btn_to_wifi_setting));
        Intent settings = nextStarted(guide);
        assertEquals(Settings.ACTION_WIFI_SETTINGS, settings.getAction());
        // there the user joins the camera, which answers now, and comes back: the app connects
        startAmba();
        // Returning from settings with RESULT_CANCELED still leads to a connect, so the guide acts
        // on the return itself, not on the result code.
        shadowOf(guide).receiveResult(settings, Activity.RESULT_CANCELED, null);
        Intent preview = nextStarted(guide);
        assertEquals(DevicePreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals("Brave8", preview.getStringExtra("device_model"));
    }
}
