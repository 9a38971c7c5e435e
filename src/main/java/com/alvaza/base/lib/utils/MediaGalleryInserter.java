/*
 * Adds an image or video to the external MediaStore collections. `buildValues` fills the row's
 * metadata, and `insertMedia` picks the collection from the type flag. On Android Q and later,
 * files under the app's own external directory are copied into a new pending entry by
 * `insertPending`. Otherwise the absolute path is stored in `DATA`, and a scan broadcast follows a
 * successful insert.
 */
package com.alvaza.base.lib.utils;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Insert media files into Android's Media Store.
 *
 */
class MediaGalleryInserter {

    /**
     * Only these two values choose a collection; any other flag makes `insertMedia` return null.
     */
    static final int IMAGE = 0;
    static final int VIDEO = 1;

    /**
     * Insert a video or image file into the Android media store
     *
     * @param context   The context
     * @param filePath  The path to the file in the filesystem
     * @param mediaType IMAGE/VIDEO flag
     * @param width     The video width
     * @param height    The video height
     * @param duration  The video duration
     * @return The URI pointing to the newly inserted media
     */
    public static Uri insertMedia(Context context, int mediaType, String filePath, String title, String relativePath, int width, int height, int duration) {
        LogUtil.d("Inser2GalleryImp", "insertMediaToGallery: " + filePath);
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        File mediaFile = new File(filePath);
        // Values are built before the collection is chosen, so title, date and name are the same
        // on both storage paths.
        ContentValues values = buildValues(mediaType, mediaFile, width, height, duration, title);
        Uri mediaUri = null;
        if (mediaType == VIDEO) {
            mediaUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        } else if (mediaType == IMAGE) {
            mediaUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        }

        if (mediaUri == null) {
            return null;
        }

        //保存到图库。Android10+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && mediaFile.getAbsolutePath().startsWith(context.getExternalFilesDir(null).getParent())) {
            // The parent of `getExternalFilesDir(null)` is the app's own external folder. Files
            // inside it are copied into the store instead of being referenced by path.
            return insertPending(context, mediaUri, mediaFile, values, relativePath);
        } else {
            // On older versions, or for files elsewhere, the row only points at the existing file,
            // which stays where it is.
            values.put(MediaStore.Files.FileColumns.DATA, mediaFile.getAbsolutePath());
        }

        Uri insertedUri = context.getContentResolver().insert(mediaUri, values);
        if (insertedUri != null) {
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(mediaFile)));
        }
        return insertedUri;

    }

    /**
     * Inserts the row hidden behind a pending flag and streams the file into it. It then clears
     * the flag with an update and passes the source file to `FileUtils.deleteAll`. An
     * `IOException` removes the row and returns null.
     */
    @TargetApi(Build.VERSION_CODES.Q)
    //保存到图库。Android10+
    private static Uri insertPending(Context context, Uri uri, File srcFile, ContentValues values, String relativePath) {
        if (uri == null)
            return null;
        if (!TextUtils.isEmpty(relativePath)) {
            // `relativePath` is used as given, for example "Pictures/MyApp"; an empty value falls
            // back to a folder under DCIM.
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, relativePath);
        } else {
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM + "/ve");
        }

        // While pending is 1, other apps do not see the half-written entry.
        values.put(MediaStore.Audio.Media.IS_PENDING, 1);
        ContentResolver resolver = context.getContentResolver();
        Uri insert = resolver.insert(uri, values);

        if (insert != null) {

            BufferedInputStream bis = null;
            OutputStream out = null;
            Uri dataUri = insert;


            try {
                bis = new BufferedInputStream(new FileInputStream(srcFile));
                out = resolver.openOutputStream(dataUri);
                if (out != null) {
                    byte[] buffer = new byte[4096];
                    int len;
                    // Only `len` bytes are written each pass. A 10,000-byte file goes out as 4096,
                    // 4096 and 1808 bytes.
                    while ((len = (bis.read(buffer))) != -1) {
                        out.write(buffer, 0, len);
                    }
                    out.flush();

                    // The update reuses the same values, including `RELATIVE_PATH`, with only the
                    // pending flag changed to 0.
                    values.put(MediaStore.Audio.Media.IS_PENDING, 0);
                    resolver.update(dataUri, values, null, null);

                    // Reached only after the copy and the publish, so a failed copy never reaches
                    // this call.
                    FileUtils.deleteAll(srcFile);
                }
            } catch (IOException e) {
                e.printStackTrace();
                // Removes the pending row so a failed copy leaves no entry behind; null is then
                // returned.
                resolver.delete(dataUri, null, null);
                insert = null;
            } finally {
                // Each stream is closed in its own try, so a close failure on one still closes the
                // other.
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (bis != null) {
                    try {
                        bis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

        }

        return insert;
    }

    //build contentValues
    private static ContentValues buildValues(int mediaType, File mediaFile, int width, int height, int duration, String title) {
        // The MIME type is fixed by the flag, not by the file: a ".mov" gets "video/mp4" and any
        // image gets "image/jpeg". The title is copied into `TITLE`, `ARTIST` and `DESCRIPTION`.
        // `DATE_TAKEN` is the current time in milliseconds, stored as a string.
        ContentValues values = new ContentValues();

        values.put(MediaStore.Files.FileColumns.TITLE, title);
        if (mediaType == VIDEO) {
            values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
            values.put(MediaStore.Video.Media.WIDTH, width);
            values.put(MediaStore.Video.Media.HEIGHT, height);
            values.put(MediaStore.Video.Media.DURATION, duration);
        } else if (mediaType == IMAGE) {
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            values.put(MediaStore.Video.Media.WIDTH, width);
            values.put(MediaStore.Video.Media.HEIGHT, height);
        }

        values.put(MediaStore.Video.Media.ARTIST, title);
        values.put(MediaStore.MediaColumns.DATE_TAKEN,
                String.valueOf(System.currentTimeMillis()));
        values.put(MediaStore.Video.Media.DESCRIPTION, title);
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, mediaFile.getName());
        return values;
    }
}
