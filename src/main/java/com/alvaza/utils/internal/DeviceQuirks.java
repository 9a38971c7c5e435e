/*
 * Sets a minimum size on a VideoConfig2 when the running device matches a hardcoded profile of SDK
 * level, manufacturer, model and product. The class initialiser fills the profile list once, and
 * applyQuirks first resets the minimum to 0x0, so a device that matches no profile ends up with no
 * minimum.
 */
package com.alvaza.utils.internal;

import android.os.Build;
import android.text.TextUtils;

import com.alvaza.internal.editor.modal.VideoConfig2;

import java.util.ArrayList;

/**
 * Per-device minimum size overrides.
 */
public class DeviceQuirks {
    private static ArrayList<DeviceProfile> profiles = new ArrayList<>();

    static {
        // The only entry has minimum width 1 and minimum height 512, and it matches only on API
        // level 28.
        profiles.add(new DeviceProfile(1, 512, "Xiaomi", "MI 9", "cepheus", 28));
    }


    public static class DeviceProfile {
        public final int minWidth;
        public final int minHeight;
        public final String model;
        public final String manufacturer;
        public final String product;
        public final int sdkInt;

        public DeviceProfile(int minWidth, int minHeight, String manufacturer, String model, String product, int sdkInt) {
            this.minWidth = minWidth;
            this.minHeight = minHeight;
            this.model = model;
            this.manufacturer = manufacturer;
            this.product = product;
            this.sdkInt = sdkInt;
        }
    }


    public static void applyQuirks(VideoConfig2 vc) {
        vc.setMinSize(0, 0);

        for (DeviceProfile profile : profiles) {
            // The SDK level must match exactly, while the three name fields are compared
            // case-insensitively by lowering both sides.
            if (Build.VERSION.SDK_INT == profile.sdkInt) {
                if (TextUtils.equals(profile.manufacturer.toLowerCase(),
                        Build.MANUFACTURER.toLowerCase())
                        && TextUtils.equals(profile.model.toLowerCase(),
                                            Build.MODEL.toLowerCase())
                        && TextUtils.equals(profile.product.toLowerCase(),
                                            Build.PRODUCT.toLowerCase())) {
                    // If several profiles matched, the last one in the list would win, because
                    // each match overwrites the previous one.
                    vc.setMinSize(profile.minWidth, profile.minHeight);
                }
            }
        }

    }
}
