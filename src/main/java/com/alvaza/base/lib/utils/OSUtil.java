/*
 * Tells which vendor system the device runs by looking for lower-cased vendor and system names in
 * the build's manufacturer, brand and display fields. Each public check hands its own names to
 * has, which answers true on the first field that contains any of them.
 */
package com.alvaza.base.lib.utils;

import android.os.Build;
import android.text.TextUtils;

/**
 * Which vendor system the device runs, from its build fields.
 */
public class OSUtil {
    private static boolean has(String... names) {
        String[] fields = {Build.MANUFACTURER, Build.BRAND, Build.DISPLAY};
        for (String field : fields) {
            if (TextUtils.isEmpty(field)) {
                // Empty or null build fields are skipped, so a missing field never matches.
                continue;
            }
            String lower = field.toLowerCase();
            for (String name : names) {
                // The match is by substring, so a name counts anywhere in a field, for example
                // "360" inside a longer display build string.
                if (lower.contains(name)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isMiui() {
        return has("xiaomi", "redmi", "miui");
    }

    public static boolean isEmui() {
        return has("huawei", "honor", "emui");
    }

    public static boolean isFlyme() {
        return has("meizu", "flyme");
    }

    public static boolean isOppo() {
        return has("oppo", "realme", "coloros");
    }

    public static boolean isVivo() {
        return has("vivo");
    }

    public static boolean isSmartisan() {
        return has("smartisan");
    }

    public static boolean is360() {
        return has("360", "qiku");
    }
}
