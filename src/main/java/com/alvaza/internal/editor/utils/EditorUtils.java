/*
 * Static helpers for the editor: a debug switch and base-path provider set by init, angle and
 * alignment math, device and build checks, and turning content, document and file uris into paths,
 * file names, EXIF rotation and MIME types. parseUri and appendFileName share a "uri|filename"
 * form: appendFileName adds the suffix and parseUri strips it before parsing. Path lookups go
 * through getFilePath, which picks a query by provider and falls back to queryDataColumn.
 */
package com.alvaza.internal.editor.utils;

import android.content.ContentUris;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.effect.data.SpeedCurveSegment;
import com.alvaza.models.SpeedCurvePoint;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Locale;

public class EditorUtils {

    /**
     * Only init sets this. Logger2 reads it to decide whether info and debug messages are written.
     */
    private static boolean debugEnabled;
    /**
     * Stays null until init is called; until then getBasePath returns null.
     */
    private static StringProvider provider;

    public static boolean equal(final Object a, final Object b) {
        // Null-safe equality: two nulls are equal, and a null first argument never reaches equals.
        return a == b || (a != null && a.equals(b));
    }

    public static String getBasePath() {
        return provider != null ? provider.provide() : null;
    }

    @SuppressWarnings("unused")
    public static void init(Context context, boolean debug, StringProvider sp) {
        provider = sp;
        debugEnabled = debug;
    }

    public static boolean isAvailable() {
        return true;
    }

    /**
     * convert degrees to radians
     *
     * @param degrees angle value
     * @return radians corresponding to angle
     */
    public static float toRadians(final float degrees) {
        // The factor is pi/180, so 180 degrees gives about 3.14159.
        return degrees * 0.017453292F;
    }

    /**
     * convert radians to degrees
     *
     * @param radians radians of angle
     * @return angle corresponding to radians
     */
    public static float toDegrees(final float radians) {
        // The factor is 180/pi, so pi radians gives about 180.
        return radians * 57.29578F;
    }

    public static long getSpeedTime(List<SpeedCurvePoint> list, long pos) {
        // The one-element array receives the time computed by SpeedCurveSegment.buildSpeedCurve.
        long[] output = new long[]{0};
        SpeedCurveSegment.buildSpeedCurve(list, pos, output, true);
        return output[0];
    }

    public static boolean isSupported() {
        return true;
    }

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    public static boolean isDebug() {
        return debugEnabled;
    }

    public static String getApkSize(Context c) {
        // Returns the installed APK's size in bytes as decimal text, or "0" if any step throws.
        try {
            ApplicationInfo ai;
            PackageManager pm = c.getPackageManager();
            ai = pm.getApplicationInfo(c.getPackageName(), 0);
            File srcFile = new File(ai.publicSourceDir);
            return "" + srcFile.length();
        } catch (Exception e) {
            return "0";
        }
    }


    /**
     * Rounds a number up to a multiple of the alignment.
     *
     * @param numToRound the number to round up.
     * @param alignment  must be a power of 2. E.g: 8, 16, 32, etc
     * @return the rounded number
     */
    public static int alignUp(final int numToRound, final int alignment) {
        // Adding alignment-1 pushes any value past the next boundary, and & -alignment clears the
        // low bits. For example, 13 with 8 gives 20 & ~7 = 16, while 16 stays 16.
        return (numToRound + (alignment - 1)) & -alignment;
    }

    public static boolean hasLongStats() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    }

    public static boolean isApi23OrHigher() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * Devices with eight or more cores get the high encoding profile.
     */
    public static boolean isHighEndDevice() {
        return Runtime.getRuntime().availableProcessors() >= 8;
    }

    /**
     * The device line the engine starts with: maker, model, Android release and the APK's size.
     */
    public static String getDeviceInfo(Context context) {
        return Build.MANUFACTURER + "|" + Build.MODEL + "|" + Build.VERSION.RELEASE + "|" + getApkSize(context);
    }

    /**
     * A content uri becomes the file path it stands for; a plain path is kept.
     */
    public static String resolvePath(Context context, String path) {
        Uri uri = parseUri(path);
        // A null from parseUri (an absolute path, an asset name or null) or a uri with no scheme
        // is returned as given.
        if (uri == null || uri.getScheme() == null) {
            return path;
        }
        String file = getFilePath(context, uri);
        // A provider with no _data column gives only the file's name, which is no path: the uri is
        // kept then and opened through the resolver.
        return TextUtils.isEmpty(file) || !file.contains(File.separator) ? path : file;
    }

    public static Uri parseUri(String fileName) {
        if (fileName == null) {
            return null;
        }
        // Absolute paths and asset names are not treated as uris, so callers handle them as plain
        // paths.
        if (fileName.startsWith(File.separator) || fileName.startsWith("asset://")) {
            return null;
        }
        int pos = fileName.lastIndexOf("|");
        if (pos > 0) {
            fileName = fileName.substring(0, pos);
        }
        return Uri.parse(fileName);
    }

    public static String getFilePath(final Context context, final Uri uri) {
        if (uri == null) {
            return "";
        }
        Context cxt = context;
        if (cxt == null) {
            cxt = EnhanceVideoEditor.getContext();
        }

        // Document uris are routed by authority and all other uris by scheme; a case that matches
        // nothing returns "".
        if (DocumentsContract.isDocumentUri(cxt, uri)) {
            // ExternalStorageProvider
            if (isExternalStorageDocument(uri)) {
                String docId = DocumentsContract.getDocumentId(uri);
                String[] split = docId.split(":");
                String type = split[0];

                // Only the primary volume maps to a path: "primary:DCIM/a.jpg" becomes the
                // external storage directory plus "/DCIM/a.jpg". Other volumes fall through to "".
                if ("primary".equalsIgnoreCase(type)) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if (isDownloadsDocument(uri)) { // DownloadsProvider
                String id = DocumentsContract.getDocumentId(uri);
                // A document id that does not parse as a long resolves to "".
                long downloadId;
                try {
                    downloadId = Long.parseLong(id);
                } catch (NumberFormatException e) {
                    return "";
                }
                // The numeric id is appended to the public downloads uri, and the _data column is
                // read from that row.
                Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), downloadId);
                return queryDataColumn(cxt, contentUri, null, null);
            } else if (isMediaDocument(uri)) { // MediaProvider
                String docId = DocumentsContract.getDocumentId(uri);
                String[] split = docId.split(":");
                String type = split[0];

                Uri contentUri = null;
                if ("image".equals(type)) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                if (contentUri == null) {
                    return "";
                }

                // The part after the colon is the row id in the chosen media table, matched
                // through _id=?.
                final String[] selectionArgs = new String[]{split[1]};
                return queryDataColumn(cxt, contentUri, "_id=?", selectionArgs);
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            if (isGooglePhotosUri(uri)) {
                // For the photos authority, the last path segment is returned as the path.
                return uri.getLastPathSegment();
            }
            final String path = queryDataColumn(cxt, uri, null, null);
            // When the query gives nothing, the uri string itself is returned.
            return TextUtils.isEmpty(path) ? uri.toString() : path;
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return "";
    }

    /**
     * Reads only the first row, preferring _data and falling back to _display_name, which is a
     * bare name rather than a path. Returns null if there is no row or neither column exists, and
     * the cursor is closed in finally on every path.
     */
    private static String queryDataColumn(final Context context, final Uri uri, final String selection,
                                          final String[] selectionArgs) {
        Cursor cursor = null;
        final String column = "_data";
        final String[] projection = {column, "_display_name"};

        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(column);
                if (index >= 0) {
                    return cursor.getString(index);
                }
                int columnIndex = cursor.getColumnIndex("_display_name");
                if (columnIndex >= 0) {
                    return cursor.getString(columnIndex);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    private static boolean isExternalStorageDocument(final Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    private static boolean isDownloadsDocument(final Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    private static boolean isMediaDocument(final Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    private static boolean isGooglePhotosUri(final Uri uri) {
        return "com.google.android.apps.photos.content".equals(uri.getAuthority());
    }

    /**
     * 拼接文件名称.<br>
     * path|filename<br>
     */
    public static String appendFileName(Context context, String path) {
        if (TextUtils.isEmpty(path)) {
            return path;
        }
        // Absolute paths and values that already contain a bar come back unchanged, so calling
        // this twice does not add a second suffix.
        if (path.startsWith(File.separator) || path.contains("|")) {
            return path;
        }
        String name = getFilePath(context, Uri.parse(path));
        // Only the last name segment is added: a content uri resolving to "/sdcard/DCIM/a.jpg"
        // becomes the uri plus "|a.jpg". If nothing resolves, the input is kept.
        return TextUtils.isEmpty(name) ? path : path + "|" + new File(name).getName();
    }

    public static int readOrientation(Context context, String path) {
        int rotation = 0;
        InputStream is = null;
        try {
            Uri uri = parseUri(path);
            ExifInterface eif;
            // For a uri the stream is opened first. From API N, ExifInterface reads the stream
            // directly; earlier releases lack the stream constructor, so the stream is closed and
            // the raw string is used as a file path.
            if (uri != null && (is = context.getContentResolver().openInputStream(uri)) != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    eif = new ExifInterface(is);
                } else {
                    is.close();
                    is = null;
                    eif = new ExifInterface(path);
                }
            } else {
                eif = new ExifInterface(path);
            }
            int orientation = eif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_UNDEFINED);
            // Only the three pure rotation tags map to degrees. Flips, transposes and undefined
            // leave rotation at 0, as does any IOException.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotation = 270;
                    break;
            }
        } catch (IOException ignored) {
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignored) {
                }
            }
        }
        return rotation;
    }


    public static boolean isReady() {
        return true;
    }


    /***
     * Get the extension of a file.
     *
     * @param file The file for which to get the extension.
     * @return The file extension (all lower-case), or null if the extension could not be determined.
     */
    private static String getFileExtension(final File file) {
        // Unlike extractExtension, this needs the file to exist and not be a directory. For
        // example, an existing "clip.MP4" gives "mp4".
        if (null == file || !file.exists() || file.isDirectory()) {
            return null;
        }

        final String path = file.getName();
        // A name ending in a dot would give an empty extension, so null is returned instead.
        if (path.equals("") || path.endsWith(".")) {
            return null;
        }

        final int apos = path.lastIndexOf(".");
        if (apos != -1) {
            return path.substring(apos + 1).toLowerCase(Locale.US);
        }
        return null;
    }

    private static String extractExtension(String name) {
        final int apos = name.lastIndexOf(".");
        // Takes whatever follows the last dot, so "a.b/c" gives "b/c". It does not check that any
        // file exists.
        return -1 != apos ? name.substring(apos + 1).toLowerCase(Locale.US) : null;
    }

    /**
     * <p>
     * get file(link) mime-type</p>
     *
     * @param url file url
     * @return usual mine type
     */
    public static String getMimeType(String url) {
        // The platform helper is tried first. Only when it yields nothing is the extension taken
        // from the file for absolute paths, or from the text after the last dot otherwise.
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (TextUtils.isEmpty(extension)) {
            if (!url.startsWith("asset://") && !url.startsWith("content://") && url.startsWith(File.separator)) {
                extension = getFileExtension(new File(url));
            } else {
                extension = extractExtension(url);
            }
            if (null == extension || TextUtils.isEmpty(extension)) {
                return "file/*";
            }
        }

        extension = extension.toLowerCase();
        // MimeTypes.mimeTypeFor is asked before the platform map, which is used only when it
        // returns empty.
        String mimeType = MimeTypes.mimeTypeFor(extension);
        if (!TextUtils.isEmpty(mimeType)) {
            return mimeType;
        }
        mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        return !TextUtils.isEmpty(mimeType) ? mimeType : "file/*";
    }

    /**
     * Supplies the value getBasePath returns; it is asked on every call, not cached.
     */
    public interface StringProvider {
        String provide();
    }
}
