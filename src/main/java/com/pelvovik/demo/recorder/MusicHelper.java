/*
 * Publishes a finished audio file to shared storage and returns where it ended up. On Android Q
 * and later, the file is inserted as a pending MediaStore row under the export config's relative
 * audio path. Its bytes are streamed into that row, the row is marked complete, the source file is
 * deleted, and the content Uri string is returned. Below Q, the file is moved into
 * PathUtils.getAudioPath(), registered through ExportUtils.insertToAlbumP, and returned as a plain
 * path. isExitMusic checks whether the media store already has a row for a given path.
 */
package com.pelvovik.demo.recorder;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.pelvovik.R;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.utils.ExportUtils;
import com.pelvovik.utils.FileUtils;
import com.pelvovik.utils.PathUtils;
import com.alvaza.VirtualAudio;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class MusicHelper {

    private static final String TAG = "MusicHelper";

    /**
     * Passed as the type argument to every ExportUtils call in this class.
     */
    private static final int EXPORT_TYPE = 3;


    public static String insertToAlbum(@NonNull Context context, @NonNull String path) {
        String relPath = null;
        final boolean above29 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
        // The value from VirtualAudio.getMediaInfo is scaled by 1000 and truncated to int, so 2.5
        // becomes 2500. The result is used as the duration column on both branches.
        int duration = (int) (VirtualAudio.getMediaInfo(path, null) * 1000.f);

        if (above29) {
            File file = new File(path);
            ContentValues audioContentValue = ExportUtils.createContentValue(0, 0,
                    EXPORT_TYPE, context.getString(R.string.app_name), file.getName(), duration);
            audioContentValue.put(MediaStore.MediaColumns.RELATIVE_PATH, SdkEntry.getSdkService().getExportConfig().getRelative_path_audio());

            // IS_PENDING 1 hides the new row from other apps while its bytes are written. It is
            // cleared to 0 only after the copy completes.
            audioContentValue.put(MediaStore.Audio.Media.IS_PENDING, 1);
            ContentResolver resolver = context.getContentResolver();
            // insert returns the Uri of the new row, which is both the copy target and the
            // returned value.
            Uri audioCollection = resolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, audioContentValue);

            //拷贝文件到指定的位置
            InputStream inputStream = null;
            try {
                inputStream = new BufferedInputStream(new FileInputStream(path));

                // Open the inserted media item for writing.
                OutputStream bas = resolver.openOutputStream(audioCollection);

                // Write the data of the output stream you want to save.
                if (bas != null) {
                    try {
                        int len;
                        byte[] bytes = new byte[4 * 1024];
                        // Copies in 4 KB chunks until read returns -1. The output stream is closed
                        // in finally even if a write throws.
                        while ((len = inputStream.read(bytes)) != -1) {
                            bas.write(bytes, 0, len);
                        }
                        bas.flush();
                    } finally {
                        bas.close();
                    }

                    // The update reuses the same ContentValues, so the insert-time columns are
                    // written again together with the duration and IS_PENDING 0.
                    audioContentValue.put(MediaStore.Audio.Media.DURATION, duration);
                    audioContentValue.put(MediaStore.Audio.Media.IS_PENDING, 0);
                    resolver.update(audioCollection, audioContentValue, null, null);
                    // The source is deleted only after a full copy and update. If openOutputStream
                    // returned null or an IOException was caught, the source stays and null is
                    // returned.
                    new File(path).delete();
                    relPath = audioCollection.toString();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            // When moveFiles succeeds, "/x/song.m4a" becomes getAudioPath() + "/song.m4a" and is
            // registered. Otherwise the original path is returned unchanged and nothing is
            // registered.
            if (FileUtils.moveFiles(path, PathUtils.getAudioPath())) {
                path = PathUtils.getAudioPath() + File.separator + new File(path).getName();
                ExportUtils.insertToAlbumP(context, path, 0, 0,
                        EXPORT_TYPE, context.getString(R.string.app_name), duration);
            }
            relPath = path;
        }


        return relPath;
    }

    /**
     * 查询媒体库中是否已存在该路径的音频
     *
     * @param context
     * @param path
     * @return
     */
    @SuppressLint("Range")
    public static boolean isExitMusic(Context context, String path) {
        // Matches rows by exact string equality on the DATA column. Returns true only when the
        // first matching row has a non-empty _ID.
        Cursor cursor;
        String id = null;
        ContentResolver resolver = context.getContentResolver();
        Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        String where = MediaStore.Audio.Media.DATA + "= ?";
        cursor = resolver.query(uri, null, where, new String[]{path}, null);
        if (cursor.moveToFirst()) {
            int count = cursor.getCount();
            if (count > 0)
                id = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
        }
        cursor.close();
        return !TextUtils.isEmpty(id);
    }

    /**
     * @param context
     * @param path
     * @param childDir 子目录
     * @return
     */
    public static String moveFile(@NonNull Context context, @NonNull String path, String childDir) {
        // Follows the same flow as insertToAlbum, including deleting the source and returning a
        // content Uri or a path. childDir affects only the Q-and-later branch; below Q the file
        // goes to PathUtils.getAudioPath() as before.
        String relPath = null;
        final boolean above29 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
        int duration = (int) (VirtualAudio.getMediaInfo(path, null) * 1000.f);

        if (above29) {
            File file = new File(path);
            ContentValues audioContentValue = ExportUtils.createContentValue(0, 0,
                    EXPORT_TYPE, context.getString(R.string.app_name), file.getName(), duration);
            // childDir is appended as a subfolder, so an export path of "Music/X" with childDir
            // "rec" gives "Music/X/rec".
            audioContentValue.put(MediaStore.MediaColumns.RELATIVE_PATH, SdkEntry.getSdkService().getExportConfig().getRelative_path_audio() + "/" + childDir);

            audioContentValue.put(MediaStore.Audio.Media.IS_PENDING, 1);
            ContentResolver resolver = context.getContentResolver();
            Uri audioCollection = resolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, audioContentValue);

            //拷贝文件到指定的位置
            InputStream inputStream = null;
            try {
                inputStream = new BufferedInputStream(new FileInputStream(path));

                // Open the inserted media item for writing.
                OutputStream bas = resolver.openOutputStream(audioCollection);

                // Write the data of the output stream you want to save.
                if (bas != null) {
                    try {
                        int len;
                        byte[] bytes = new byte[4 * 1024];
                        while ((len = inputStream.read(bytes)) != -1) {
                            bas.write(bytes, 0, len);
                        }
                        bas.flush();
                    } finally {
                        bas.close();
                    }

                    audioContentValue.put(MediaStore.Audio.Media.DURATION, duration);
                    audioContentValue.put(MediaStore.Audio.Media.IS_PENDING, 0);
                    resolver.update(audioCollection, audioContentValue, null, null);

                    new File(path).delete();
                    relPath = audioCollection.toString();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            if (FileUtils.moveFiles(path, PathUtils.getAudioPath())) {
                path = PathUtils.getAudioPath() + File.separator + new File(path).getName();
                ExportUtils.insertToAlbumP(context, path, 0, 0,
                        EXPORT_TYPE, context.getString(R.string.app_name), duration);
            }
            relPath = path;
        }

        return relPath;
    }

}
