/*
 * Huawei-named entry points that all go to the platform overlay permission through
 * OverlaySettings.
 */
package permission;

import android.content.Context;

public class HuaweiPermissionHelper {
    /**
     * 0 when the overlay permission is granted, -1 when not.
     */
    public static int checkPermission(Context context) {
        return OverlaySettings.granted(context) ? 0 : -1;
    }

    public static boolean canStartInBackground(Context context) {
        return OverlaySettings.granted(context);
    }

    /**
     * Context must be an Activity, because the request casts it to start the settings screen for a
     * result.
     */
    public static void applyPermission(Context context, int requestCode) {
        OverlaySettings.request(context, requestCode);
    }
}
