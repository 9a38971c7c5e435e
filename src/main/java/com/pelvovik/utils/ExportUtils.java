/*
 * Builds MediaStore rows for exported files and inserts them into the path-based media store. The
 * type code chooses both the MIME type and the collection: 1 and 2 go to images, 3 to audio, and
 * anything else to video. insertToAlbumP adds the file's path and size to the common columns and
 * then inserts the row.
 */
package com.pelvovik.utils;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * 导出文件登记到媒体库
 * <p>
 * type: 0 视频，1 图片，2 GIF，3 音频
 */
public class ExportUtils {

    private static String mimeType(int type) {
        switch (type) {
            case 1:
                return "image/jpeg";
            case 2:
                return "image/gif";
            case 3:
                return "audio/mp4";
            default:
                return "video/mp4";
        }
    }

    private static Uri collection(int type) {
        switch (type) {
            case 1:
            case 2:
                return MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            case 3:
                return MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            default:
                return MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        }
    }

    /**
     * 媒体库一行的基本信息（名称、类型、宽高、作者、时间）
     */
    public static ContentValues createContentValue(int width, int height, int type, String artist, String displayName) {
        ContentValues values = new ContentValues();
        long now = System.currentTimeMillis();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, displayName);
        values.put(MediaStore.MediaColumns.TITLE, displayName);
        values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType(type));
        // MediaStore dates are in seconds, so the millisecond clock is divided by 1000.
        values.put(MediaStore.MediaColumns.DATE_ADDED, now / 1000);
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, now / 1000);
        // Width and height are written only when both are positive, so an unknown size leaves both
        // columns unset.
        if (width > 0 && height > 0) {
            values.put(MediaStore.MediaColumns.WIDTH, width);
            values.put(MediaStore.MediaColumns.HEIGHT, height);
        }
        if (artist != null) {
            values.put(MediaStore.MediaColumns.ARTIST, artist);
        }
        return values;
    }

    /**
     * 同上，再加上时长（毫秒；0 为不知道）
     */
    public static ContentValues createContentValue(int width, int height, int type, String artist, String displayName,
                                                   long duration) {
        ContentValues values = createContentValue(width, height, type, artist, displayName);
        if (duration > 0) {
            // The video DURATION key is used whatever the type, and non-positive durations are
            // left out.
            values.put(MediaStore.Video.VideoColumns.DURATION, duration);
        }
        return values;
    }

    /**
     * 安卓 10 以下：把已写好的文件登记到媒体库
     *
     * @return 新行的 Uri，失败时为 null
     */
    public static Uri insertToAlbumP(Context context, String path, int width, int height, int type, String artist) {
        return insertToAlbumP(context, path, width, height, type, artist, 0);
    }

    /**
     * @param duration 时长（毫秒），0 为不记
     */
    public static Uri insertToAlbumP(Context context, String path, int width, int height, int type, String artist, int duration) {
        File file = new File(path);
        // The display name and title are the file's name without its folders.
        ContentValues values = createContentValue(width, height, type, artist, file.getName(), duration);
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        // File.length gives 0 when the file does not exist, so the row is still inserted, with
        // size 0.
        values.put(MediaStore.MediaColumns.SIZE, file.length());
        try {
            return context.getContentResolver().insert(collection(type), values);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
