/*
 * Records a local image or video in the device media gallery and reports where it ended up.
 * `insertToGallery` picks video or image from the file's suffix. The image path decodes a bitmap
 * to read its size; the video path uses `MediaMetadataRetriever` to read width, height and
 * duration. Both hand off to `MediaGalleryInserter`. The `*2Gallery` variants then query the
 * returned content Uri for its `DATA` column, falling back to the caller's path when that lookup
 * gives nothing.
 */
package com.alvaza.base.lib.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.FileDescriptor;
import java.io.FileNotFoundException;

public class InsertToGalleryUtils {
    private static String queryDataPath(Context context, Uri uri) {
        String result = null;
        // Below Android Q, or with no Uri, null is returned, so the `*2Gallery` callers return the
        // original file path.
        if (uri == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return result;
        }
        LogUtil.i("InsertToGalleryUtils", "queryPath: " + uri);
        Cursor cursor = context.getContentResolver().query(uri, null, null, null,
                null);
        if (cursor != null) {
            // If several rows come back, the value from the last row wins.
            while (cursor.moveToNext()) {
                result = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA));
                LogUtil.i("InsertToGalleryUtils", "queryPath: > " + result);
            }
            cursor.close();
        }
        return result;
    }

    /**
     * Only strings starting with the content or file scheme are opened, read-only; plain paths and
     * any exception give null.
     */
    public static FileDescriptor getFileDescriptor(Context ctx, String path) {
        FileDescriptor retVal = null;
        try {
            if (isContentOrFileUri(path)) {
                retVal = ctx.getContentResolver().openFileDescriptor(
                        Uri.parse(path), "r").getFileDescriptor();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retVal;
    }

    /**
     * The caller owns the returned descriptor and must close it, as `insertVideoToGallery` does in
     * its finally block.
     */
    private static ParcelFileDescriptor openParcelFileDescriptor(Context ctx, String path) {
        try {
            if (isContentOrFileUri(path)) {
                return ctx.getContentResolver().openFileDescriptor(Uri.parse(path), "r");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String insert2Gallery(Context context, String filePath, String title, String relativePath) {
        Uri uri = insertToGallery(context, filePath, title, relativePath);
        // Example: "/x/a.MP4" is inserted as video; on Android 9, or when the insert fails,
        // "/x/a.MP4" itself is returned.
        String retPath = queryDataPath(context, uri);
        if (TextUtils.isEmpty(retPath)) {
            retPath = filePath;
        }
        return retPath;
    }

    public static String insertImage2Gallery(Context context, String filePath, String title, String relativePath) {
        Uri uri = insertImageToGallery(context, filePath, title, relativePath);
        String retPath = queryDataPath(context, uri);
        if (TextUtils.isEmpty(retPath)) {
            retPath = filePath;
        }
        return retPath;
    }

    /**
     * A full bitmap is decoded only to read its width and height, then recycled. Any exception
     * during decoding or insertion yields null. The last argument, 0, fills the duration slot.
     */
    public static Uri insertImageToGallery(Context context, String p, String title, String relativePath) {
        if (TextUtils.isEmpty(p)) {
            return null;
        }
        try {
            Bitmap bitmap = BitmapFactory.decodeFile(p);
            Uri uri = MediaGalleryInserter.insertMedia(context, MediaGalleryInserter.IMAGE, p, title, relativePath, bitmap.getWidth(), bitmap.getHeight(), 0);
            //recycle
            bitmap.recycle();
            return uri;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Uri insertToGallery(Context context, String filePath, String title, String relativePath) {
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        String lowerPath = filePath.toLowerCase();
        // The suffix test ignores case and needs no dot: "clip.MOV" and "clip.mp4" go to video,
        // and "photo.png" goes to image.
        if (lowerPath.endsWith("mp4") || lowerPath.endsWith("mov")) {
            return insertVideoToGallery(context, filePath, title, relativePath);
        }
        return insertImageToGallery(context, filePath, title, relativePath);
    }

    public static String insertVideo2Gallery(Context context, String videoPath, String title, String relativePath) {
        Uri uri = insertVideoToGallery(context, videoPath, title, relativePath);
        String retPath = queryDataPath(context, uri);
        if (TextUtils.isEmpty(retPath)) {
            retPath = videoPath;
        }
        return retPath;
    }

    public static Uri insertVideoToGallery(Context context, String videoPath, String title, String relativePath) {
        if (TextUtils.isEmpty(videoPath)) {
            return null;
        }
        // These stay 0 when extraction fails, and the media-store insert still runs with them.
        int width = 0, height = 0, duration = 0;
        MediaMetadataRetriever retriever = null;
        ParcelFileDescriptor parcelFd = null;
        try {
            retriever = new MediaMetadataRetriever();
            parcelFd = openParcelFileDescriptor(context, videoPath);
            // Scheme strings are read through the opened descriptor; anything else is handed to
            // `setDataSource` as a file path.
            FileDescriptor fileDescriptor = null != parcelFd ? parcelFd.getFileDescriptor() : null;
            if (null != fileDescriptor) {
                retriever.setDataSource(fileDescriptor);
            } else {
                retriever.setDataSource(videoPath);
            }
            // `extractMetadata` returns strings. If one is missing, `parseInt` throws and the
            // later fields keep 0. Example: width "1920" parses, height is missing, so height and
            // duration stay 0.
            width = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            height = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            duration = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Release and close are guarded separately, so a failure in one still lets the other
            // run.
            if (null != retriever) {
                try {
                    retriever.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (null != parcelFd) {
                try {
                    parcelFd.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return MediaGalleryInserter.insertMedia(context, MediaGalleryInserter.VIDEO, videoPath, title, relativePath, width, height, duration);
    }

    private static boolean isContentOrFileUri(String str) {
        return !TextUtils.isEmpty(str)
                && (str.startsWith(ContentResolver.SCHEME_CONTENT) || str
                .startsWith(ContentResolver.SCHEME_FILE));
    }
}
