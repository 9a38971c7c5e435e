/*
 * Encodes bitmaps to PNG bytes, writes them as JPEG or PNG to files or content uris, and scales
 * them. Write failures come back as false rather than as thrown exceptions.
 */
package com.alvaza.base.lib.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class BitmapUtils {
    public static byte[] bitmap2Bytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so compress ignores the quality value of 100.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * The bitmap scaled to width x height (the same bitmap when it has that size).
     */
    public static Bitmap getScaleBitmap(Bitmap bitmap, int width, int height) {
        // The input instance itself is returned, so recycling the input also recycles the result.
        if (bitmap.getWidth() == width && bitmap.getHeight() == height) {
            return bitmap;
        }
        // Sizes are clamped to at least 1 because createScaledBitmap rejects zero or negative
        // sizes; filtering smooths the scaled pixels.
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, width), Math.max(1, height), true);
    }

    public static boolean saveBitmapToFile(Bitmap bitmap, int quality, String path) {
        return saveBitmapToFile(bitmap, false, quality, path);
    }

    /**
     * Writes the bitmap as PNG (png true) or JPEG at the quality.
     */
    public static boolean saveBitmapToFile(Bitmap bitmap, boolean png, int quality, String path) {
        if (bitmap == null || path == null) {
            return false;
        }
        // Missing parent directories are created first so a new path can be written.
        File file = FileUtils.buildFile(new File(path), false);
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Writes the bitmap as JPEG to a content uri.
     */
    public static boolean saveBitmapToFile(Context context, Bitmap bitmap, int quality, Uri uri) {
        try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
            // openOutputStream may return null, which counts as failure; a SecurityException from
            // a uri without write access also gives false.
            return out != null && bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException | SecurityException e) {
            return false;
        }
    }
}
