/*
 * Passes the check of whether a path is a URI straight to UriUtils.isUri.
 */
package com.alvaza.base.lib.utils;

import com.alvaza.utils.UriUtils;

public class CoreUriUtils {
    public static boolean isUri(String path) {
        return UriUtils.isUri(path);
    }
}
