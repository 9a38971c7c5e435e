package com.sr.uisdk.utils;

import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.WindowManager;

/**
 * Window parameters of the floating overlays.
 */
public class Global {
    /**
     * Shared by the floating button and the convert progress window: both sit in the same place.
     */
    public static final WindowManager.LayoutParams WIN_LAYOUT_PARAMS = new WindowManager.LayoutParams();

    public static WindowManager.LayoutParams createWindowParams() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        setDefaultParam(params);
        return params;
    }

    /**
     * An overlay window (from API 26 the only type an app may add) that takes no focus.
     */
    public static void setDefaultParam(WindowManager.LayoutParams params) {
        params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        params.format = PixelFormat.RGBA_8888;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        params.gravity = Gravity.START | Gravity.TOP;
    }
}
