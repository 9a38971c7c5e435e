/*
 * Reads audio entries from the external MediaStore audio collection into RecordAudioInfo objects
 * and asks the resolver to delete rows whose files no longer exist on disk. getAllSongs collects
 * the ids of missing files while it scans and hands them to autoRemove after the cursor is closed.
 * getTimeInfo separately splits a millisecond timestamp into year, month and day strings using one
 * shared Calendar.
 */
package com.pelvovik.demo.recorder;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.pelvovik.demo.recorder.bean.RecordAudioInfo;
import com.alvaza.base.lib.utils.ThreadPoolUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AudioUtils {

    private static String TAG = "WebMusicInfoUtils";

    /**
     * Issues one resolver delete per id against the external audio collection. The deletes run
     * inside the task handed to ThreadPoolUtils.executeEx, not in the caller's loop.
     */
    private static void autoRemove(Context context, List<Integer> fileLists) {

        ThreadPoolUtils.executeEx(() -> {
            Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;

            Log.e(TAG, "uri===>: " + uri);

            ContentResolver contentResolver = context.getContentResolver();

            for (int i = 0, len = fileLists.size(); i < len; i++) {
                int id = fileLists.get(i);
                contentResolver.delete(uri, MediaStore.Audio.Media._ID + " = ? ", new String[]{id + ""});
            }

        });

    }

    /**
     * 获取系统的音频
     * @param appContext
     * @return
     */
    public static ArrayList<RecordAudioInfo> getAllSongs(Context appContext) {

        // Only rows whose DATA path exists as a file are returned. A null cursor gives an empty
        // list, and nothing is removed.
        ArrayList<RecordAudioInfo> list = new ArrayList<>();

        Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;

        ContentResolver resolver = appContext.getContentResolver();
        Cursor cursor = resolver.query(uri, null, null, null, MediaStore.Audio.Media.DEFAULT_SORT_ORDER);

        List<Integer> fileLists = new ArrayList<>();

        if (cursor != null) {
            while (cursor.moveToNext()) {
                int id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID));
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
                File file = new File(path);
                // Rows whose file is gone are skipped and queued for removal, so neither their
                // title nor anything else is read.
                if (!file.exists()) {
                    fileLists.add(id);
                    continue;
                }

                String name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE));

                RecordAudioInfo info = new RecordAudioInfo();
                info.setPath(path);
                info.setId(id);
                info.setName(name);
                list.add(info);
            }

            cursor.close();
        }

        if (fileLists.size() > 0)//自动移除文件不存在
            autoRemove(appContext, fileLists);

        return list;
    }

    private static Calendar cal = Calendar.getInstance();

    /**
     * Calendar.MONTH counts from zero, hence the +1. Values are not padded, so the fifth day of
     * the third month gives month "3" and day "5". The Calendar is a static field that setTime
     * resets on every call, using the default time zone.
     */
    public static String[] getTimeInfo(long time) {
        Date data = new Date(time);
        cal.setTime(data);
        String year = "" + cal.get(Calendar.YEAR);
        String month = "" + (cal.get(Calendar.MONTH) + 1);
        String day = "" + cal.get(Calendar.DAY_OF_MONTH);
        return new String[]{year, month, day};
    }


}
