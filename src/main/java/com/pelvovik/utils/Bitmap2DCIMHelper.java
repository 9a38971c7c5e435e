/*
 * Saves a bitmap as a JPEG image in the shared gallery. On Android 10 and later it inserts a
 * MediaStore row; below that it writes a plain file and then inserts it into the album. getPath
 * must run before the write, because on Q and later it fills the values field that the later
 * update reuses to clear the pending flag.
 */
package com.pelvovik.utils;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.pelvovik.R;
import com.pelvovik.manager.ExportConfiguration;
import com.alvaza.base.lib.utils.LogUtil;

import java.io.IOException;

/**
 * 截帧存储到相册，需要区分安卓10以上和安卓10一下的版本
 */
public class Bitmap2DCIMHelper {

    private static final String TAG = "BitmapDCIMUtil";

    private ContentValues values = null;

    /**
     * Media type passed to ExportUtils for both the content values and the legacy album insert.
     */
    private final int type  = 1;

    private String getPath(Context context, int width, int height, ExportConfiguration exportConfiguration) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values = ExportUtils.createContentValue(width, height, type,
                    exportConfiguration.getArtist(), PathUtils.createJPGDisplayName());
            values.put(MediaStore.Video.Media.RELATIVE_PATH, exportConfiguration.getRelativePath());
            // The row is inserted as pending, so it stays hidden from other apps until the write
            // finishes and IS_PENDING is set back to 0.
            values.put(MediaStore.MediaColumns.IS_PENDING, 1);
            Uri insert = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            return insert.toString();
        }
        return PathUtils.getDstFilePath(exportConfiguration.saveDir);
    }

    public void saveBitmap2DCIM(Context context, Bitmap bmp, ExportConfiguration exportConfiguration) {
        // A null or recycled bitmap returns silently, with no toast.
        if (null == bmp || bmp.isRecycled())
            return;
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        LogUtil.i(TAG, "saveBitmap2DCIM: " + width + "*" + height);
        String dstPath = getPath(context, width, height, exportConfiguration);
        // Only the Q-and-later branch returns a Uri string, so this check picks the branch.
        if (com.alvaza.utils.UriUtils.isUri(dstPath)) { //区分安卓版本
            try {
                // A failed write is handled like an exception: the pending row is removed.
                if (!com.alvaza.base.lib.utils.BitmapUtils.saveBitmapToFile(context, bmp, 100, Uri.parse(dstPath))) {
                    throw new IOException("write failed: " + dstPath);
                }
                values.put(MediaStore.MediaColumns.IS_PENDING, 0);
                context.getContentResolver().update(Uri.parse(dstPath), values, null, null);
                Utils.autoToastNormal(context, R.string.vemultitrack_export_frame_success);
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    // Deleting the pending row on failure keeps an empty entry out of the gallery;
                    // errors from the delete itself are ignored.
                    context.getContentResolver().delete(Uri.parse(dstPath), null, null);
                } catch (Exception ignored) {
                }
                Utils.autoToastNormal(context, R.string.photo_save_fail);
            }
        } else {
            try {
                // In this branch a failure is only logged; no failure toast is shown.
                com.alvaza.base.lib.utils.BitmapUtils.saveBitmapToFile(bmp, false, 100, dstPath);
                ExportUtils.insertToAlbumP(context, dstPath, width, height, type, exportConfiguration.getArtist());
                Utils.autoToastNormal(context, R.string.vemultitrack_export_frame_success);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
