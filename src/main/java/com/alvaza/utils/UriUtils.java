package com.alvaza.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

public class UriUtils {
    /**
     * Whether the path is a content:// or file:// uri rather than a plain file path.
     */
    public static boolean isUri(String path) {
        return !TextUtils.isEmpty(path) && (path.startsWith("content://") || path.startsWith("file://"));
    }

    /**
     * The file path of a uri (or the path itself when it is one).
     */
    public static String getAbsolutePath(Context context, String path) {
        if (!isUri(path)) {
            return path;
        }
        return getAbsolutePath(context, Uri.parse(path));
    }

    public static String getAbsolutePath(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String legacy = context == null ? null : getUriLegacyPath(context, uri);
        return legacy != null ? legacy : uri.toString();
    }

    /**
     * The media store's file path (the DATA column) of a content uri, or null.
     */
    public static String getUriLegacyPath(Context context, Uri uri) {
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (RuntimeException e) {
            // no such column or provider
        }
        return null;
    }
}
