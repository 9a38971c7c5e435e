/*
 * Returns capture group 1 of the regex's first match in string, trimmed, or null when nothing
 * matches; the pattern needs at least one group.
 */
package com.altavan.akasodv.common.utils;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegexUtils {
    public static String matchGroup(String string, String regex) {
        Matcher mc = Pattern.compile(regex).matcher(string);
        String version = null;
        if (mc.find()) {
            version = mc.group(1);
        }
        if (!TextUtils.isEmpty(version)) {
            version = version.trim();
        }
        return version;
    }
}
