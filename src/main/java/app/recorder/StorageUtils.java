/*
 * Builds timestamped file paths under an app root directory set through setRootDir(). It also
 * manages a .nomedia marker that decides whether the media scanner indexes that directory. Below
 * Android 10 the video and image paths come from createFilePath(); from Android 10 on, both
 * methods return null.
 */
package app.recorder;

import android.os.Build;
import android.text.TextUtils;
import android.text.format.DateFormat;

import java.io.File;
import java.io.IOException;
import java.util.Date;

public class StorageUtils {
   private static String rootDir;

   /**
    * 控制媒体系统的扫描
    */
   public static void setNoMedia(File dir, boolean noMedia) {
      // The directory is created first so the marker file can be made inside it.
      if (!dir.exists()) {
         dir.mkdirs();
      }
      final File file = new File(dir, ".nomedia");
      if (noMedia) {
         // to remove mediastore database, otherwise media scanner ignore this directory.
         if (file.exists()) {
            file.delete();
         }
      } else {
         // Creating the marker tells the media scanner to skip the directory; a failed create is
         // silently ignored.
         if (!file.exists()) {
            try {
               file.createNewFile();
            } catch (IOException e) {
            }
         }
      }
   }

   public static String formatFileName(String prefix, String extension) {
      // kk is the hour from 1 to 24, so names take the form prefix_8-digit date_6-digit
      // time.extension. Two calls within one second produce the same name.
      CharSequence time = DateFormat.format("yyyyMMdd_kkmmss", new Date());
      return String.format("%s_%s.%s", prefix, time, extension);
   }

   public static String videoFileName(String format) {
      return formatFileName("Video", format);
   }

   public static String createVideoPath(String extension) {
      // rootDir must be set first, because a null rootDir makes new File(rootPath) throw
      // NullPointerException.
      return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? null : createFilePath(rootDir, "Video", extension, true);
   }

   public static String createImagePath() {
      return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? null : createFilePath(rootDir, "IMG", "jpg", true);
   }

   public static String createFilePath(String rootPath, String prefix, String ext, boolean noMedia) {
      final File rootDir = new File(rootPath);
      // With true, which both callers pass, the marker is deleted so the media scanner indexes the
      // new files.
      StorageUtils.setNoMedia(rootDir, noMedia);
      Date date = new Date();
      CharSequence wallpaperStr = DateFormat.format("yyyyMMdd_kkmmss", date);
      return new File(rootDir, String.format("%s_%s.%s", prefix, wallpaperStr, ext)).toString();
   }

   /**
    * 获得存储的根目录
    */
   public static String getRootDir() {
      return StorageUtils.rootDir;
   }

   /**
    * 设置App存储的数据目录
    */
   public static void setRootDir(String dir) {
      StorageUtils.rootDir = dir;
      // An empty or null dir is still stored, but no directory is created for it.
      if (!TextUtils.isEmpty(dir)) {
         File file = new File(dir);
         if (!file.exists()) {
            file.mkdirs();
         }
      }
   }
}
