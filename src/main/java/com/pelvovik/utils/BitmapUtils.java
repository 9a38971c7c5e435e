/*
 * Writes bitmaps or raw bytes to files and decodes images at a reduced size in two BitmapFactory
 * passes. The bounds-only pass reads the size, then a power-of-two inSampleSize is chosen and the
 * real decode runs with the same options. ImageSizeCompress caps the long side, while getBitmap
 * keeps at least a requested size.
 */
package com.pelvovik.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/**
 * 图片的保存、按尺寸解码
 */
public class BitmapUtils {
    /**
     * 解码后最长边不超过它（ImageSizeCompress）
     */
    private static final int MAX_SIDE = 1920;

    /**
     * 存为 JPEG（质量 100）
     */
    public static boolean saveBitmapToFile(Bitmap bitmap, String path) {
        return saveBitmapToFile(bitmap, path, false);
    }

    /**
     * 图片文件的字节写到 path
     */
    public static boolean saveByte2File(byte[] data, String path) {
        // An existing file is overwritten; an IO error prints its stack trace and gives false.
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(path)) {
            out.write(data);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * @param isPng true 存为 PNG（保留透明），否则 JPEG
     */
    public static boolean saveBitmapToFile(Bitmap bitmap, String path, boolean isPng) {
        return com.alvaza.base.lib.utils.BitmapUtils.saveBitmapToFile(bitmap, isPng, 100, path);
    }

    /**
     * 按 uri（文件路径或 content）解码，最长边压到 1920 以内
     */
    public static Bitmap ImageSizeCompress(Context context, Uri uri) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(context, uri, options);
        // Zero or negative bounds mean the source could not be read or decoded, so the second pass
        // is not tried.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int longSide = Math.max(options.outWidth, options.outHeight);
        int sample = 1;
        // Ceiling division tests the long side after decoding. For 4000 px, both 4000 and 2000
        // exceed 1920, so the sample ends at 4 and gives 1000.
        while ((longSide + sample - 1) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inSampleSize = sample;
        options.inJustDecodeBounds = false;
        return decode(context, uri, options);
    }

    /**
     * 解码为不小于 width x height 的最小采样图
     */
    public static Bitmap getBitmap(Context context, String path, int width, int height) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight, width, height);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 2 的幂，采样后宽高仍不小于 width、height
     */
    static int sampleSize(int outWidth, int outHeight, int width, int height) {
        int sample = 1;
        // The sample doubles only while both halves stay at or above the target: 4000x3000 for
        // 1000x700 stops at 4 (1000x750), since 8 would give 500x375.
        while (outWidth / (sample * 2) >= width && outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        return sample;
    }

    private static Bitmap decode(Context context, Uri uri, BitmapFactory.Options options) {
        // A uri with no scheme or the file scheme is read as a path; any other scheme goes through
        // the content resolver, and its failures return null.
        if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
            return BitmapFactory.decodeFile(uri.getPath(), options);
        }
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return in == null ? null : BitmapFactory.decodeStream(in, null, options);
        } catch (IOException | SecurityException e) {
            return null;
        }
    }
}
