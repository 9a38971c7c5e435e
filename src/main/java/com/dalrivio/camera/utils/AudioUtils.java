/*
 * Reads the device's audio library from the media store into MusicData items and prunes entries
 * whose files are gone. getAllSongs walks a cursor over external audio sorted by title key. Below
 * Android Q it checks each row's file on disk, collects the ids of missing ones and passes them to
 * autoRemove, which deletes them on a pool thread after the list is built. Durations stored as
 * zero are filled in by probing the file through VirtualAudio. getTimeInfo splits a millisecond
 * timestamp into year, month and day strings using a Calendar held in a static field.
 */
package com.dalrivio.camera.utils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore.Audio;
import android.provider.MediaStore.Audio.Media;
import android.util.Log;

import com.alvaza.VirtualAudio;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.dalrivio.camera.model.MusicData;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AudioUtils {
    private static String TAG = "WebMusicInfoUtils";
    /**
     * One Calendar instance for the class; every getTimeInfo call sets its time before reading
     * fields from it.
     */
    private static Calendar cal = Calendar.getInstance();


    /**
     * Deletes media store entries whose files no longer exist, on a background thread.
     */
    private static void autoRemove(final Context context, final List<Integer> ids) {
        // The lambda captures context and ids, and the loop reads the list after getAllSongs has
        // already returned it.
        ThreadPoolUtils.executeEx(() -> {
            Uri uri = Audio.Media.EXTERNAL_CONTENT_URI;
            Log.e(TAG, "uri===>: " + uri);
            ContentResolver cr = context.getContentResolver();
            for (int i = 0, size = ids.size(); i < size; i++) {
                // Issues one delete per id, matching _ID against the id passed as a string
                // selection argument.
                cr.delete(uri, Media._ID + " = ? ", new String[]{ids.get(i) + ""});
            }
        });
    }

    public static ArrayList<MusicData> getAllSongs(Context context) {
        long durationLast;
        int musicId;
        String path, artist_name, title, album_name, files_size, disply_name, year;
        ArrayList<MusicData> tmpList = new ArrayList<>();
        // Decides whether rows are checked on disk and whether playPath is a file path or a
        // content uri.
        boolean needCheckFile = Build.VERSION.SDK_INT < Build.VERSION_CODES.Q;
        Uri eUri = Audio.Media.EXTERNAL_CONTENT_URI;
        // A null projection returns every column, and TITLE_KEY ordering sets the order of the
        // returned list; a null cursor yields an empty list.
        Cursor cursor = context.getContentResolver().query(eUri,
                null, null, null, Media.TITLE_KEY);
        SimpleDateFormat timeformat = new SimpleDateFormat("mm:ss");
        List<Integer> removes = new ArrayList<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                musicId = cursor.getInt(cursor.getColumnIndexOrThrow(Media._ID));
                path = cursor.getString(cursor.getColumnIndexOrThrow(Media.DATA));
                // Runs below Android Q only. A missing file skips the rest of the row and queues its
                // id for removal.
                if (needCheckFile && (path == null || !new File(path).exists())) {
                    removes.add(musicId);
                    continue;
                }
                durationLast = cursor.getInt(cursor.getColumnIndexOrThrow(Media.DURATION));
                title = cursor.getString(cursor.getColumnIndexOrThrow(Media.TITLE));
                album_name = cursor.getString(cursor.getColumnIndexOrThrow(Media.ALBUM));
                artist_name = cursor.getString(cursor.getColumnIndexOrThrow(Media.ARTIST));
                // From Android Q on, the file is read through its content uri
                String playPath = needCheckFile ? path : ContentUris.withAppendedId(eUri, musicId).toString();

                // A stored duration of 0 is replaced by probing the file; the returned float is
                // scaled by 1000, so 3.5 becomes 3500 ms.
                if (durationLast == 0) {
                    float duration = VirtualAudio.getMediaInfo(playPath, null);
                    durationLast = (long) (duration * 1000);
                }
                disply_name = cursor.getString(cursor.getColumnIndexOrThrow(Media.DISPLAY_NAME));
                year = cursor.getString(cursor.getColumnIndexOrThrow(Media.YEAR));
                String time = timeformat.format(new Date((long) Math.round(durationLast)));

                files_size = cursor.getLong(cursor.getColumnIndexOrThrow(Media.SIZE)) + "";
                String[] ss = getTimeInfo(cursor.getLong(cursor.getColumnIndexOrThrow(Media.DATE_MODIFIED)) * 1000);

                MusicData music = new MusicData(path);
                music.setLocalPath(path);
                music.setName(title);
                music.setDuration(durationLast);
                // Only the path, local path, title and duration reach MusicData.
                tmpList.add(music);
            }
            cursor.close();
        }
        // Removal starts only when at least one row was skipped.
        if (removes.size() > 0) {
            autoRemove(context, removes);
        }
        return tmpList;
    }

    /**
     * Reads the time in milliseconds in the default time zone; Calendar.MONTH starts at 0, so a
     * March timestamp gives "3", and values are not zero-padded, so day 5 gives "5".
     */
    public static String[] getTimeInfo(long time) {
        Date da = new Date(time);
        cal.setTime(da);
        String[] sd = {cal.get(Calendar.YEAR) + "", (cal.get(Calendar.MONTH) + 1)
                + "", cal.get(Calendar.DATE) + ""};
        return sd;
    }
}
