package permission;

import android.os.Build;

/**
 * Vendor systems whose permission screens differ from the platform's.
 */
public class RomTypeChecker {
    public static boolean isHuaweiRom() {
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER) || "honor".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * Systems that keep the overlay and background-start switches in the app details screen.
     */
    public static boolean needsAppDetailSettings() {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER) || "oppo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * Systems that stop background activity starts unless the user allows them.
     */
    public static boolean isRestrictedRom() {
        return isHuaweiRom();
    }
}
