package com.dalrivio.publik.ui;

import android.widget.PopupWindow;

/**
 * The pop-up that a screen shows over its preview (one at a time); playing on closes it.
 */
public class PopViewUtil {
    private static PopupWindow sPopWind;

    public static void cancelPopWind() {
        if (sPopWind != null) {
            if (sPopWind.isShowing()) {
                sPopWind.dismiss();
            }
            sPopWind = null;
        }
    }
}
