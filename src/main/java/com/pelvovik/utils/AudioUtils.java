/*
 * Lists the device's audio from MediaStore as WebMusicInfo items and prunes entries whose files
 * are gone. getAllSongs walks the external audio table, skips and collects rows whose DATA path no
 * longer exists, and repairs zero durations by probing the media. After the scan it hands the
 * collected ids to autoRemove, which deletes them on a pool thread. getTimeInfo splits a
 * millisecond timestamp into year, month and day strings through one shared Calendar.
 */
package com.pelvovik.utils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;

import com.pelvovik.model.WebMusicInfo;
import com.alvaza.VirtualAudio;
import com.alvaza.base.lib.utils.ThreadPoolUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AudioUtils {

    private static String TAG = "WebMusicInfoUtils";

    private static Calendar cal = Calendar.getInstance();

    // 移除无效的音频文件
    private static void autoRemove(Context context, List<Integer> removes) {
        // Deletion runs on ThreadPoolUtils, so getAllSongs returns before the rows are removed;
        // each id is deleted with its own _ID query.
        ThreadPoolUtils.executeEx(() -> {
            Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            Log.e(TAG, "uri===>: " + uri);
            ContentResolver cr = context.getContentResolver();
            for (int i = 0, size = removes.size(); i < size; i++) {
                cr.delete(uri, MediaStore.Audio.Media._ID + " = ? ", new String[]{"" + removes.get(i)});
            }
        });
    }

    public static ArrayList<WebMusicInfo> getAllSongs(Context context) {
        WebMusicInfo webMusicInfo;
        ArrayList<WebMusicInfo> webMusicInfos = new ArrayList<>();
        final boolean scopedStorage;
        // Android 10 (Q) and later count as scoped storage, where the file path is swapped for a
        // content Uri when probing duration.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            scopedStorage = true;
        } else {
            scopedStorage = false;
        }

        Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        // The query takes all columns, applies no filter and orders by TITLE_KEY; a null cursor
        // yields an empty list.
        Cursor cursor = context.getContentResolver().query(
                uri,
                null,
                null,
                null,
                MediaStore.Audio.Media.TITLE_KEY);

        SimpleDateFormat dateFormat = new SimpleDateFormat("mm:ss");
        List<Integer> removes = new ArrayList<>();
        if (null != cursor) {

            while (cursor.moveToNext()) {

                int id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID));
                String filepath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
                File file = new File(filepath);
                // A row whose file no longer exists is skipped, and its id is queued for removal
                // from MediaStore.
                if (!file.exists()) {
                    removes.add(id);
                    continue;
                }

                // MediaStore reports milliseconds; the value is read with getInt and widened to
                // long.
                long duration = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION));
                String musicName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE));
                String albumName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM));
                String artName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST));

                String mediaPath = filepath;
                if (scopedStorage) {
                    Uri contentUri = ContentUris.withAppendedId(uri, id);
                    mediaPath = contentUri.toString();
                }
                if (0 == duration) {//部分文件duration 为0s 修正
                    // The probe result is multiplied by 1000, so 3.5 becomes 3500. The content Uri
                    // is probed on Q and later, and the plain path before that.
                    duration = (long) (VirtualAudio.getMediaInfo(mediaPath, null) * 1000);
                }
                String fileName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME));
                String year = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.YEAR));

                String minute = dateFormat.format(new Date(Math.round(duration)));
                long size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE));
                long date = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATE_MODIFIED)) * 1000L;
                String[] ymd = getTimeInfo(date);

                webMusicInfo = new WebMusicInfo();
                // Only path, title, artist and duration reach the result, and the path stays the
                // file path even on Q and later.
                webMusicInfo.setLocalPath(filepath);
                webMusicInfo.setMusicName(musicName);
                webMusicInfo.setArtName(artName);
                webMusicInfo.setDuration(duration);
                webMusicInfos.add(webMusicInfo);
            }
            cursor.close();
        }
        if (removes.size() > 0)
            autoRemove(context, removes);
        return webMusicInfos;
    }

    public static String[] getTimeInfo(long mDate) {
        Date date = new Date(mDate);
        cal.setTime(date);
        String[] ymd = new String[3];
        ymd[0] = "" + cal.get(Calendar.YEAR);
        // Calendar months start at 0, so January (0) becomes "1"; all fields use the shared
        // Calendar's default time zone.
        ymd[1] = "" + (cal.get(Calendar.MONTH) + 1);
        ymd[2] = "" + cal.get(Calendar.DAY_OF_MONTH);
        return ymd;
    }
}
