/*
 * File-system helpers covering where to store files, how much space is free, and how to delete and
 * hash files. Storage locations are the DCIM folder, the cache path and the app-private path, each
 * with an internal fallback where one exists. md5 reads a file into an MD5 digest and bytesToHex
 * renders it as lowercase hex; the other methods stand alone.
 */
package com.altavan.akasodv.common.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.altavan.akasodv.common.base.BaseApplication;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigDecimal;
import java.security.MessageDigest;

public class StorageUtils {

    /**
     * Computed once when the class loads, and ends with a slash so that file names can be
     * appended.
     */
    public static final String dcimAkasoPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/AKASO/";

    public static File getDcimFile(String fileName) {
        File file = new File(dcimAkasoPath);

        // The folder is created on demand, but the returned File itself is not created.
        if (!file.exists()) {
            file.mkdirs();
        }
        return new File(file, fileName);
    }

    /**
     * Get the external cache path
     *
     * @return String
     */
    public static String getExternalCachePath() {
        File dir = BaseApplication.mApp.getExternalCacheDir();
        // getExternalCacheDir can give null, for example when shared storage is unavailable, so
        // the internal cache dir is used instead.
        if (dir == null) {
            dir = BaseApplication.mApp.getCacheDir();
        }
        return dir.getAbsolutePath();
    }

    /**
     * Convert bytes to MB, truncated to two decimals
     *
     * @param size long
     */
    public static double bytesToMb(long size) {
        // Digits past the second decimal are dropped, not rounded. For example, 5,000,000 bytes is
        // 4.7683... MB and becomes 4.76.
        BigDecimal bigDecimal = new BigDecimal(size / 1024.00 / 1024.00);
        bigDecimal = bigDecimal.setScale(2, BigDecimal.ROUND_DOWN);
        return bigDecimal.doubleValue();
    }


    /**
     * 获取本地可用内存空间
     *
     * @param context
     * @return 可用字节数，没有外部存储时为 -1
     */
    public static long getAvailableStorage(Context context) {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // 获得可用的外部存储器大小，单位为字节
            File externalDirectory = Environment.getExternalStorageDirectory();
            StatFs fs = new StatFs(externalDirectory.getPath());
            // Free bytes are the block size times the number of available blocks, computed in long
            // arithmetic.
            return fs.getBlockSizeLong() * fs.getAvailableBlocksLong();
        } else {
            return -1;
        }
    }

    /**
     * Get application private path
     *
     * @return String
     */
    public static String getAppFilesPath() {
        File externalDir = BaseApplication.mApp.getExternalFilesDir(null);
        String path = externalDir != null ? externalDir.getAbsolutePath() : null;

        // Falls back to the internal files dir when the external files dir is null or its path is
        // empty.
        if (TextUtils.isEmpty(path)) {

            path = BaseApplication.mApp.getFilesDir().getAbsolutePath();
        }
        return path;
    }

    /**
     * get extension
     *
     * @return String
     */
    public static String getFileExtension(String fileName) {
        // Returns the text after the last dot, so archive.tar.gz gives gz. A name with no dot
        // gives the whole name, because lastIndexOf returns -1.
        return fileName.substring(fileName.lastIndexOf(".") + 1);
    }


    /**
     * Delete the entire directory contents
     *
     * @param file File
     * @return boolean
     */
    public static boolean deleteRecursively(File file) {
        // Deletes each non-directory entry under file and descends into subdirectories, but leaves
        // the directories themselves. The result is true whatever the individual deletes return.
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    deleteRecursively(files[i]);
                }
            }
        } else if (file.exists()) {
            file.delete();
        }
        return true;
    }

    /**
     * Delete file
     *
     * @param filePath filepath
     * @return boolean
     */
    public static boolean deleteFile(String filePath) {
        File file = new File(filePath);
        // Directories and missing paths give false; otherwise the result of File.delete is
        // returned.
        if (!file.isFile() || !file.exists()) {
            return false;
        }

        return file.delete();
    }

    /**
     * File md5
     *
     * @param file File
     * @return String
     */
    public static String md5(File file) {
        // Returns null for anything that is not a regular file, or when reading or hashing throws.
        if (!file.isFile()) {
            return null;
        }
        MessageDigest digest = null;
        FileInputStream in = null;
        byte buffer[] = new byte[1024];
        int len;

        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            // Reads 1 KiB at a time. The last read can return fewer bytes than the buffer holds,
            // so only len bytes are fed to the digest.
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
        return bytesToHex(digest.digest());
    }

    public static String bytesToHex(byte[] bytes) {
        // Each byte becomes two lowercase hex digits. Negative bytes are shifted into 0..255 (-1
        // becomes 255, written ff), and values under 16 get a leading zero (10 becomes 0a), so an
        // MD5 digest yields 32 characters. Null or empty input gives null.
        StringBuilder md5str = new StringBuilder("");
        int digital;
        if (bytes != null && bytes.length > 0) {
            for (int i = 0; i < bytes.length; i++) {

                digital = bytes[i];

                if (digital < 0) {
                    digital += 256;
                }
                if (digital < 16) {
                    md5str.append("0");
                }
                md5str.append(Integer.toHexString(digital));
            }
            return md5str.toString();
        }
        return null;
    }

}
