// Stand-in for me.jessyan.autosize.AutoSize (AndroidAutoSize, not on Maven Central): only the
// member the camera preview calls.
package me.jessyan.autosize;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;

public final class AutoSize {
    private AutoSize() {
    }

    /**
     * Scales the activity's density so that the screen width equals the design width that the
     * manifest declares in meta-data "design_width_in_dp"; without that declaration the system
     * density stays.
     */
    public static void autoConvertDensityOfGlobal(Activity activity) {
        int designWidthDp;
        try {
            ApplicationInfo info = activity.getPackageManager()
                    .getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            designWidthDp = info.metaData == null ? 0 : info.metaData.getInt("design_width_in_dp", 0);
        } catch (PackageManager.NameNotFoundException e) {
            designWidthDp = 0;
        }
        if (designWidthDp <= 0) {
            return;
        }
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        float density = (float) metrics.widthPixels / designWidthDp;
        metrics.density = density;
        metrics.densityDpi = (int) (density * DisplayMetrics.DENSITY_DEFAULT);
        metrics.scaledDensity = density;
    }
}
