package permission;

import android.os.Build;

public class AndroidVersionChecker {
    /**
     * True from Android 6 on, where the overlay permission is granted in the system settings and
     * can be queried.
     */
    public static boolean check() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
