/*
 * Bitmap helpers for the picture editor: a sampled decode delegated to BitmapUtils, and PNG saving
 * either into MediaStore's images collection or to a plain file path.
 */
package com.pelvovik.demo.picture;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.pelvovik.utils.BitmapUtils;

import java.io.OutputStream;

/**
 * 图片编辑：按显示尺寸解码，保存到相册
 */
public class BitmapUtil {

    /**
     * 解码为不小于 reqWidth x reqHeight 的最小采样图；读不出时 null
     */
    public static Bitmap decodeSampledBitmap(Context context, String path, int reqWidth, int reqHeight) {
        return BitmapUtils.getBitmap(context, path, reqWidth, reqHeight);
    }

    /**
     * 存为 PNG 到相册（Pictures）
     *
     * @return 相册中的 uri；失败时 null
     */
    public static Uri saveBitmap(Context context, Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        // The millisecond timestamp keeps display names distinct from one save to the next.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "picture_" + System.currentTimeMillis() + ".png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        // insert creates the entry first, and the bytes are then written through its uri.
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            return null;
        }
        try (OutputStream out = resolver.openOutputStream(uri)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            if (out != null && bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                return uri;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when opening, compressing or writing fails; the empty entry is deleted so none
        // is left behind.
        resolver.delete(uri, null, null);
        return null;
    }

    /**
     * 存为 PNG 到 path
     */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        if (bitmap == null || bitmap.isRecycled()) {
            return false;
        }
        // Creates or overwrites the file; if writing fails, a partly written file stays in place.
        try (OutputStream out = new java.io.FileOutputStream(path)) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
