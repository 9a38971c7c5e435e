/*
 * Turns media URI strings into file paths the app can open. Strings that start with content or
 * file go to the library lookup, and any other string is returned as it is. For a content URI,
 * getFilePathFromContentUri first reads the path column through the content resolver. If that path
 * is empty or lies inside app-specific storage, it builds a file name from the display name and
 * MIME type, copies the stream into the external cache and returns the copy's path.
 */
package com.dalrivio.camera.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 选择视频uri转真实路径
 */

public class UriUtils {
    /**
     * Returns null for a null stream; otherwise returns a file in the external cache named after
     * the last part of filePath.
     */
    private static File createTemporalFileFrom(Context context, InputStream inputStream, String filePath) throws IOException {
        if (null == inputStream) {
            return null;
        }

        File baseDir = context.getExternalCacheDir();
        // Only the final name segment is kept. The check below still rejects a name such as "..",
        // whose canonical parent would be the directory above the cache.
        File targetFile = new File(baseDir, new File(filePath).getName());//防止重复创建
        if (!isDirectChild(baseDir, targetFile)) {
            throw new IOException("Invalid file name: " + filePath);
        }
        // An existing copy is reused when its length matches what the stream reports as available.
        // An empty copy, or a copy of another length, is deleted and written again.
        if (targetFile.exists()) {
            long fileSize = targetFile.length();
            if (fileSize == 0 || fileSize != inputStream.available()) {
                targetFile.delete();

            } else {
                return targetFile;
            }
        }


        // Copies the stream in 8 KB chunks until read returns -1.
        byte[] buffer = new byte[8192];
        int bytesRead;
        OutputStream outputStream = new FileOutputStream(targetFile);
        boolean copied = false;
        try {
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, bytesRead);
            }
            outputStream.flush();
            copied = true;
        } finally {
            try {
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // If reading or writing threw, copied stays false and the partial file is deleted, so
            // a later call never finds a truncated copy.
            if (!copied) {
                targetFile.delete();
            }
        }
        return targetFile;
    }


    private static boolean isDirectChild(File baseDir, File file) throws IOException {
        // A null cache directory is replaced by the current directory, so the check compares
        // against that directory instead.
        File base = (baseDir == null ? new File("") : baseDir).getCanonicalFile();
        File parent = file.getCanonicalFile().getParentFile();
        return base.equals(parent);
    }


    public static String getAbsolutePath(Context context, String uriString) {
        if (uriString.startsWith("content") || uriString.startsWith("file")) {
            return getAbsolutePath(context, Uri.parse(uriString));
        } else {
            return uriString;
        }
    }


    public static String getFilePathFromContentUri(Context context, Uri selectedVideoUri, String mimeType) {
        if (selectedVideoUri == null) {
            return null;
        }

        String filePath = null;
        String[] filePathColumn = {MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME};

        // The stored path and the display name are requested together so that the fallback below
        // can use the same row.
        Cursor cursor = context.getContentResolver().query(selectedVideoUri, filePathColumn, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                if (columnIndex > -1) {
                    filePath = cursor.getString(columnIndex);
                    //paths inside app-specific storage are not used directly
                    if (!TextUtils.isEmpty(filePath) && filePath.startsWith(context.getExternalFilesDir("").getParentFile().getParent())) {
                        filePath = null;
                    }
                }
                if (TextUtils.isEmpty(filePath)) {
                    int nameindex = cursor.getColumnIndex(filePathColumn[1]);
                    String filename = nameindex > -1 ? cursor.getString(nameindex) : null;
                    // For example, display name "clip" with MIME type "video/mp4" becomes
                    // "clip.mp4". A name that already has a dot, or an empty MIME type, leaves the
                    // name as it is.
                    if (filename != null && !filename.contains(".") && !TextUtils.isEmpty(mimeType)) {
                        if (mimeType.contains("image")) {
                            filename = filename + ".jpeg";
                        } else if (mimeType.contains("audio")) {
                            filename = filename + ".mp3";
                        } else {
                            filename = filename + ".mp4";
                        }
                    }
                    // A missing display name leaves the result null, and no stream is opened.
                    filePath = filename == null ? null : getPathFromInputStreamUri(context, selectedVideoUri, filename);
                }
            }
            // Only the first row is read; no row, or a null cursor, gives null.
            cursor.close();
        }

        return filePath;
    }

    private static String getPathFromInputStreamUri(Context context, Uri uri, String filename) {
        String filePath = null;

        InputStream inputStream = null;
        // A URI without an authority is not opened and gives null.
        if (uri.getAuthority() != null) {
            try {
                inputStream = context.getContentResolver().openInputStream(uri); // context needed
                File file = createTemporalFileFrom(context, inputStream, filename);
                // Any exception is swallowed and leaves filePath null; this includes the case
                // where a null stream makes the copy return null. The stream is closed either way.
                filePath = file.getPath();
            } catch (Exception e) {
            } finally {
                try {
                    if (null != inputStream) inputStream.close();
                } catch (Exception e) {
                    /* Do nothing.*/
                }
            }
        }

        return filePath;
    }

    public static boolean isUri(String value) {
        return com.alvaza.utils.UriUtils.isUri(value);
    }

    public static String getAbsolutePath(Context context, Uri uri) {
        return com.alvaza.utils.UriUtils.getUriLegacyPath(context, uri);
    }
}
