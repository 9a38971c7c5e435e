/*
 * Checks the Amba live screen's top bar of quick settings: how many it shows, which option is
 * marked, and that tapping another option changes the camera. It starts an AmbaCamera on local
 * ports, routes the camera's three fixed addresses to them and connects through the shared preview
 * helpers. marked reads the marking from each option's text colour, so the assertions follow what
 * the screen draws.
 */
package com.altavan.akasodv.device;

import static com.altavan.akasodv.device.CameraPreviewTest.waitFor;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.altavan.akasodv.Tap;
import com.altavan.akasodv.common.device.DeviceAddress;
import com.altavan.akasodv.common.device.DevicePlatform;
import com.altavan.akasodv.device.protocol.amba.AmbaCmdSocketClient;
import com.altavan.akasodv.device.protocol.amba.AmbaConstant;
import com.altavan.akasodv.device.ui.DevicePreviewActivity;
import com.altavan.stub.camera.AmbaCamera;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The live screen's quick settings on an Amba camera: the top bar, the current option marked, a change. */
@RunWith(RobolectricTestRunner.class)
public class CameraQuickSettingsTest {

    private AmbaCamera amba;

    /**
     * The Amba command client is a singleton and the routes map is static, so both are reset after
     * each test.
     */
    @After
    public void stopCamera() throws Exception {
        AmbaCmdSocketClient.INSTANCE.close();
        if (amba != null) {
            amba.stop();
        }
        DeviceAddress.routes.clear();
    }

    /** The names of the options shown in the marked style (dark text on the selection colour). */
    static List<String> marked(RecyclerView options, int nameId) {
        // An option counts as marked when its current text colour exactly equals black_1. Names
        // come back in the list's child order, and the list is empty when no option matches.
        int dark = ContextCompat.getColor(options.getContext(), R.color.black_1);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < options.getChildCount(); i++) {
            TextView name = options.getChildAt(i).findViewById(nameId);
            if (name.getCurrentTextColor() == dark) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    @Test
    public void ambaTopBarListsTheCamerasQuickSettingsMarksTheCurrentOptionAndATapSetsAnother() throws Exception {
        amba = new AmbaCamera(new File(AmbaConstant.MEDIA_FILE_PATH).getName());
        int[] ports = amba.start(0, 0, 0);
        DeviceAddress.routes.put("192.168.42.1:7878", "127.0.0.1:" + ports[0]);
        DeviceAddress.routes.put("192.168.42.1:8787", "127.0.0.1:" + ports[1]);
        DeviceAddress.routes.put("192.168.42.1:80", "127.0.0.1:" + ports[2]);
        DevicePreviewActivity preview = CameraPreviewTest.connectAndPreview(CameraConnectTest.ssidOf(DevicePlatform.BRAVE8_AMBA));
        View shutter = preview.findViewById(R.id.iv_device_start_stop);
        CameraPreviewTest.waitForLiveView(preview, shutter);

        // the video mode's three: size, field of view, sound
        RecyclerView top = preview.findViewById(R.id.rv_device_top_setting);
        // Waiting for exactly three items, with the first one shown, confirms the video mode's set
        // has fully loaded before the tap.
        waitFor("the quick settings", () -> top.getChildCount() == 3 && top.getChildAt(0).isShown());
        Tap.on(top.getChildAt(0).findViewById(com.altavan.akasodv.common.R.id.iv_device_top_setting));
        RecyclerView options = preview.findViewById(R.id.rv_preview_setting_params);
        int name = com.altavan.akasodv.common.R.id.tv_device_setting_param_name;
        // the camera's size, "1 4K_16x9", is marked
        waitFor("the sizes", () -> options.isShown() && options.getChildCount() == 7);
        // Exactly one option may be marked: the one matching the camera's current size.
        assertEquals(List.of("4K 16x9"), marked(options, name));

        View last = options.getChildAt(options.getChildCount() - 1);
        // The name is read before the tap, so the later check compares against the option that was
        // actually tapped.
        String other = ((TextView) last.findViewById(name)).getText().toString();
        Tap.on(last);
        // The camera's settings map has to hold the last option's raw value under key 2004.
        waitFor("the camera's new size", () -> "6 720P_16x9".equals(((Map<?, ?>) amba.state().get("settings")).get(2004)));
        // The marking must move to the tapped option alone, so the old size is no longer marked.
        waitFor("the new size marked", () -> marked(options, name).equals(List.of(other)));
    }
}
