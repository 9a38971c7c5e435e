/*
 * Decodes an image from either a plain file path or a content/file URI string. Paths go to
 * BitmapFactory.decodeFile, and URIs are read as a stream from the content resolver.
 */
package com.pelvovik.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.alvaza.utils.UriUtils;

import java.io.InputStream;

/**
 * 资源(文件路径或 content/file uri)读取
 */
public class RUtils {

    /**
     * 解码图片；读不出时 null
     */
    public static Bitmap decodeFile(Context context, String path, BitmapFactory.Options options) {
        if (!UriUtils.isUri(path)) {
            return BitmapFactory.decodeFile(path, options);
        }
        // The stream is closed by try-with-resources, and a null stream or any exception while
        // opening or decoding gives null.
        try (InputStream in = context.getContentResolver().openInputStream(Uri.parse(path))) {
            return in == null ? null : BitmapFactory.decodeStream(in, null, options);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 是 content/file 等 uri（不是文件路径）
     */
    public static boolean isUri(String path) {
        return UriUtils.isUri(path);
    }
}
