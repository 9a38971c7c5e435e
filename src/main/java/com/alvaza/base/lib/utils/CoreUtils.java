/*
 * Holds app-wide helpers for screen metrics, dp conversion, network state, asset copying and
 * SDK-level checks. init caches the application context and its display metrics. Before init is
 * called, getMetrics() falls back to the system resources' metrics and getAppTargetApi to the
 * device SDK level. copy is the shared stream pump that FileUtils also uses.
 */
package com.alvaza.base.lib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class CoreUtils {
    private static Context appContext;
    private static DisplayMetrics metrics;

    public static void init(Context context) {
        // The application context is stored so the static field does not hold on to a short-lived
        // activity.
        appContext = context.getApplicationContext();
        metrics = getMetrics(appContext);
    }

    /**
     * @return 0 when no network is connected, else 1 + the connected network's type
     */
    public static int checkNetworkInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        // Adding 1 keeps TYPE_MOBILE, whose value is 0, apart from the 0 meaning no connection;
        // Wi-Fi (1) gives 2.
        return info.getType() + 1;
    }

    public static DisplayMetrics getMetrics() {
        if (metrics == null) {
            return Resources.getSystem().getDisplayMetrics();
        }
        return metrics;
    }

    public static DisplayMetrics getMetrics(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            // Without a window service, the resources' display metrics are copied instead.
            wm.getDefaultDisplay().getMetrics(dm);
        } else {
            dm.setTo(context.getResources().getDisplayMetrics());
        }
        return dm;
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds positive values to the nearest pixel: 3dp at density
        // 1.5 gives 4.5 + 0.5 = 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(Activity activity, float dp) {
        return dip2px((Context) activity, dp);
    }

    public static int dpToPixel(float dp) {
        // Uses the cached metrics, so it needs no context, but its density comes from the system
        // metrics until init runs.
        return Math.round(dp * getMetrics().density);
    }

    public static int getAppTargetApi() {
        return appContext != null ? appContext.getApplicationInfo().targetSdkVersion : Build.VERSION.SDK_INT;
    }

    /**
     * True when the screen's real height is larger than the height apps get (a navigation bar).
     */
    public static boolean checkDeviceVirtualBar(Activity activity) {
        DisplayMetrics real = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(real);
        DisplayMetrics shown = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(shown);
        // Either dimension counts, so a bar on the side in landscape is found too: real 2340x1080
        // against shown 2210x1080 gives true.
        return real.heightPixels > shown.heightPixels || real.widthPixels > shown.widthPixels;
    }

    public static String getAssetText(AssetManager assets, String name) {
        try (InputStream in = assets.open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            return out.toString(StandardCharsets.UTF_8.name());
        } catch (IOException e) {
            // A missing or unreadable asset gives null.
            return null;
        }
    }

    /**
     * Copies an asset to a file.
     *
     * @return false when the asset cannot be read or the file written
     */
    public static boolean assetRes2File(AssetManager assets, String name, String path) {
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (InputStream in = assets.open(name); OutputStream out = new FileOutputStream(file)) {
            copy(in, out);
            return true;
        } catch (IOException e) {
            // Removes the partly written file so a failed copy leaves no truncated output.
            file.delete();
            return false;
        }
    }

    /**
     * Streams are neither flushed nor closed here; callers own them and close them in
     * try-with-resources.
     */
    static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }

    /**
     * Each has method reports whether the device runs at least the named API level.
     */
    public static boolean hasJellyBean() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    public static boolean hasJELLY_BEAN_MR2() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    }

    public static boolean hasKitKat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static boolean hasL() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean hasM() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean hasP() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }

    public static boolean hasQ() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }
}
