/*
 * Gives a shareable Uri for a file: a MediaStore content Uri when the collection for the share
 * type holds a row whose stored path equals the file's absolute path, else a FileProvider Uri,
 * else a plain file Uri.
 */
package com.pelvovik.utils.share;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * 分享文件的 Uri：媒体库中有该文件时用它的 content Uri，否则用应用的 FileProvider
 */
public class FileUtil {

    public static Uri getFileUri(Context context, String shareType, File file) {
        Uri collection = collection(shareType);
        if (collection != null) {
            // The lookup matches on the DATA column, and a failing query is treated as no match.
            // For example, an IMAGE file whose row id is 42 gives the images collection Uri with
            // 42 appended.
            try (Cursor cursor = context.getContentResolver().query(collection,
                    new String[]{MediaStore.MediaColumns._ID}, MediaStore.MediaColumns.DATA + "=?",
                    new String[]{file.getAbsolutePath()}, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    return ContentUris.withAppendedId(collection, cursor.getLong(0));
                }
            } catch (RuntimeException e) {
                // not in the media store
            }
        }
        try {
            // The authority is the package name plus ".fileprovider". A file outside the
            // provider's configured paths makes getUriForFile throw IllegalArgumentException.
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        } catch (IllegalArgumentException e) {
            return Uri.fromFile(file);
        }
    }

    /**
     * Other share types give null, which skips the media lookup.
     */
    private static Uri collection(String shareType) {
        if (ShareContentType.VIDEO.equals(shareType)) {
            return MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        } else if (ShareContentType.IMAGE.equals(shareType)) {
            return MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        } else if (ShareContentType.AUDIO.equals(shareType)) {
            return MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        }
        return null;
    }
}
