/*
 * Reads and requests the platform overlay permission through OverlaySettings; applyPermission
 * needs an Activity as context.
 */
package permission;

import android.content.Context;

public class MiuiPermissionHelper {
    public static boolean hasPermission(Context context) {
        return OverlaySettings.granted(context);
    }

    public static void applyPermission(Context context, int requestCode) {
        OverlaySettings.request(context, requestCode);
    }
}
