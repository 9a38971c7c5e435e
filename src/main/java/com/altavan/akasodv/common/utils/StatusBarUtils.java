/*
 * Makes a window's status bar transparent, choosing the mechanism by the API level passed in;
 * below 19 nothing changes.
 */
package com.altavan.akasodv.common.utils;

import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;

/**
 * 描述 状态栏工具类
 * 类名 StatusBarUtils
 */

public class StatusBarUtils {

    /**
     * 设置透明状态栏
     * @param isDefaulted 是否是默认浅色
     */
    public static void setTransparentStatusBar(Window window, int sdkInt, boolean isDefaulted) {
        // API 19 and 20 get only the translucent-status window flag.
        if (sdkInt >= 19 && sdkInt < 21) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else if (sdkInt >= 21) {
            //内容延伸到状态栏下方
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.setNavigationBarColor(Color.BLACK);
            window.setStatusBarColor(Color.TRANSPARENT);
            WindowInsetsControllerCompat insetsController = WindowCompat.getInsetsController(window, window.getDecorView());
            // true requests dark status-bar icons suited to a light background, and false requests
            // light icons.
            insetsController.setAppearanceLightStatusBars(isDefaulted);
        }
    }
}
