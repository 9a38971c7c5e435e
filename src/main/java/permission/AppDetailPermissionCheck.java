/*
 * Both checks give the platform overlay permission from OverlaySettings, so holding it reports
 * both as allowed.
 */
package permission;

import android.content.Context;

public class AppDetailPermissionCheck {
    public static boolean isAllowed(Context context) {
        return OverlaySettings.granted(context);
    }

    public static boolean hasBackgroundStartPermission(Context context) {
        return OverlaySettings.granted(context);
    }
}
