package permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * The overlay permission as the platform keeps it. An app holding it may also start activities
 * from the background, so the background-start checks read it too.
 */
class OverlaySettings {
    static boolean granted(Context context) {
        return Settings.canDrawOverlays(context);
    }

    /**
     * Opens the system's overlay permission screen for this app; context must be an Activity.
     */
    static void request(Context context, int requestCode) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName()));
        ((Activity) context).startActivityForResult(intent, requestCode);
    }
}
