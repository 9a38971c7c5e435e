/*
 * Guesses whether the soft keyboard is open by comparing the visible frame with the window height.
 */
package com.pelvovik.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

/**
 * 软键盘
 */
public class KeyboardUtils {

    /**
     * 软键盘是否弹出：可见区域比窗口矮了四分之一以上
     */
    public static boolean isKeyboardUp(Activity activity) {
        if (activity == null) {
            return false;
        }
        View root = activity.getWindow().getDecorView();
        Rect visible = new Rect();
        root.getWindowVisibleDisplayFrame(visible);
        int height = root.getHeight();
        // For example, a height of 2000 with a visible bottom of 1400 gives 600 > 500, so true; a
        // height of 0 before layout gives false.
        return height > 0 && height - visible.bottom > height / 4;
    }
}
