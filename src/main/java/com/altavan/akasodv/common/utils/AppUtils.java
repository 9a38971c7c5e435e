/*
 * Both public methods fetch the running app's PackageInfo through one private lookup and read one
 * field from it.
 */
package com.altavan.akasodv.common.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The installed app's version, from its package info (the manifest's versionName and versionCode).
 */
public class AppUtils {

    public static String getVersionName(Context context) {
        return packageInfo(context).versionName;
    }

    public static long getVersionCode(Context context) {
        // getLongVersionCode is a PackageInfo call from API level 28.
        return packageInfo(context).getLongVersionCode();
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // A missing own package is rewrapped as an unchecked exception, so callers need no try
            // block.
            throw new IllegalStateException(e);
        }
    }
}
