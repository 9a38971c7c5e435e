/*
 * Builds MediaStore rows for recorded videos and images. Below Android 10 it inserts a video row
 * and asks the media scanner to index the file. buildValues() fills the columns, taking the MIME
 * type from mimeTypeOf(), which reads the file name's extension.
 */
package app.recorder;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.File;

public class MediaUtils {
   /**
    * 创建 ContentValue 对象
    *
    * @param type   0-视频 1-jpg 2-gif
    * @param name   名称必须带后缀，用于判断类型
    */
   public static ContentValues buildValues(int width, int height, int type, String title, String name) {
      ContentValues values = new ContentValues();
      values.put(MediaStore.Video.Media.TITLE, title);
      // Only type 0 uses the name's extension; type 2 maps to GIF and any other value to JPEG.
      if (type == 0) {
         values.put(MediaStore.Video.Media.MIME_TYPE, mimeTypeOf(name));
      } else if (type == 2) {
         values.put(MediaStore.Video.Media.MIME_TYPE, "image/gif");
      } else {
         values.put(MediaStore.Video.Media.MIME_TYPE, "image/jpeg");
      }
      values.put(MediaStore.Video.Media.ARTIST, title);
      // Stored as the current time in milliseconds, written as a decimal string.
      values.put(MediaStore.Video.Media.DATE_TAKEN, String.valueOf(System.currentTimeMillis()));
      values.put(MediaStore.Video.Media.DESCRIPTION, title);
      values.put(MediaStore.Video.Media.WIDTH, width);
      values.put(MediaStore.Video.Media.HEIGHT, height);
      values.put(MediaStore.Video.Media.DISPLAY_NAME, name);
      return values;
   }

   public static String mimeTypeOf(String name) {
      String mimeType = null;
      String ext = MimeTypeMap.getFileExtensionFromUrl(name);
      // A name with no extension, or with one the map does not know, leaves the result null, so
      // the MIME column is stored as null.
      if (!TextUtils.isEmpty(ext)) {
         // Lowercased before the lookup, so "clip.MP4" yields "mp4" and then "video/mp4".
         mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase());
      }
      return mimeType;
   }

   /**
    * 插入到媒体数据库中并通知扫描（仅 Android 10 以下）。
    */
   public static void insertVideo(Context context, String file, int width, int height, int type, String title) {
      // From Android 10 on, the method returns without inserting or broadcasting anything.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
         return;
      }
      File videoFile = new File(file);
      ContentValues values = buildValues(width, height, type, title, videoFile.getName());
      // The DATA column carries the file path as passed in, which is also the file handed to the
      // scanner below.
      values.put(MediaStore.Video.Media.DATA, file);
      Uri uri = context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
      // The scan broadcast is sent only when the insert returned a row URI.
      if (uri != null) {
         context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(videoFile)));
      }
   }
}
