package com.welnelin.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;

public class UriPathUtil {
    /**
     * A content:// or file:// text as a Uri; a plain path as a file Uri.
     */
    public static Uri toUri(String uri) {
        if (uri.startsWith("content") || uri.startsWith("file")) {
            return Uri.parse(uri);
        }
        return Uri.fromFile(new File(uri));
    }

    /**
     * The path the encoder writes to: a file:// uri becomes its path (with its folder made), a
     * content:// uri stays as it is (the encoder opens it through getFD).
     */
    public static String appendFileName(Context context, String path) {
        if (TextUtils.isEmpty(path) || !path.startsWith("file")) {
            return path;
        }
        File file = new File(Uri.parse(path).getPath());
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        return file.getAbsolutePath();
    }
}
