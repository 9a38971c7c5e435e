/*
 * Measures and clears the app's cache directories. clearAppCache and getTotalCacheSize each handle
 * the internal cache first, then the external cache only when external storage reports mounted.
 * Sizes are summed by the recursive getFolderSize and turned into a one-decimal label by
 * formatFileSize. deleteRecursive removes children before their directory, because a directory
 * delete succeeds only once it is empty.
 */
package com.altavan.akasodv.common.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

public class CacheUtils {
    /**
     * 清除app缓存
     * @param context 上下文
     * @return 存储卡缓存是否删除成功，没有存储卡时为 false
     */
    public static boolean clearAppCache(Context context) {
        //清除内置存储的缓存
        deleteRecursive(context.getCacheDir());
        //清除存储卡的缓存 如果有外卡就删
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            // The internal delete result above is discarded, so the returned value reflects only
            // the external cache. Each cache directory itself is also removed once it has been
            // emptied.
            return deleteRecursive(context.getExternalCacheDir());
        }
        return false;
    }
    /**
     * 删除某个文件下的所有文件
     * @param fileOrDirectory 目标文件
     */
    public static boolean deleteRecursive(File fileOrDirectory) {
        // Depth first: each child must be deleted before the next is tried. The first failure
        // returns false at once, leaving the directory and the remaining children in place. A null
        // argument gives false.
        if(fileOrDirectory != null && fileOrDirectory.isDirectory()) {
            String[] list = fileOrDirectory.list();
            for(int i=0;i<list.length;i++){
                boolean success = deleteRecursive(new File(fileOrDirectory,list[i]));
                if(!success){
                    return false;
                }
            }
        }
        //如果是文件夹，这个方法必须把里面的所有文件删了才能删 如果是文件就是直接删除
        return fileOrDirectory != null && fileOrDirectory.delete();
    }

    /**
     * 获取某个文件夹的大小
     * @param folder 目标文件
     * @return 大小（单位 B）
     * @throws Exception
     */
    public static long getFolderSize(File folder) throws Exception {
        long size = 0;
        try {
            // A null folder, or one that cannot be listed, throws inside the try and counts as 0.
            // A failure partway through keeps the bytes summed so far. Each subdirectory catches
            // its own failures, so one bad folder does not stop its siblings.
            File[] flist = folder.listFiles();
            for (int i = 0; i < flist.length; i++) {
                if (flist[i].isDirectory()) {
                    size = size + getFolderSize(flist[i]);
                } else {
                    size = size + flist[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }
    /**
     * 格式化大小
     * @param fileS 文字大小 字节为单位的
     * @return 格式化后的字符串大小
     */
    public static String formatFileSize(double fileS) {
        // Each step divides by 1024 and stops at the first unit whose value is under 1, so
        // anything below 1024 bytes prints as 0.0KB. For example, 1536 bytes is 1.5 KB, giving
        // 1.5KB. 5,242,880 bytes is 5120 KB and then 5.0 MB, giving 5.0M.
        double kiloByte = fileS / 1024;
        if (kiloByte < 1) {
            return "0.0KB";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            // Going through Double.toString builds the BigDecimal from the printed double value,
            // so the half-up rounding to one decimal works on the digits a reader would see.
            BigDecimal bigDecimal = new BigDecimal(Double.toString(kiloByte));
            String result = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString();
            return result + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            BigDecimal bigDecimal = new BigDecimal(Double.toString(megaByte));
            String result = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString();
            return result + "M";
        }
        double teraByte = gigaByte / 1024;
        if (teraByte < 1) {
            BigDecimal bigDecimal = new BigDecimal(Double.toString(gigaByte));
            String result = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString();
            return result + "GB";
        }
        BigDecimal bigDecimal = new BigDecimal(teraByte);
        String result = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString();
        return result + "TB";
    }
    /**
     * 获取总的缓存大小
     * @param context 上下文
     * @return 具体值
     * @throws Exception
     */
    public static String getTotalCacheSize(Context context) throws Exception {
        //先统计内置存储的缓存
        long cacheSize = getFolderSize(context.getCacheDir());
        // The external cache is added only when storage is mounted. A null external cache dir
        // still adds 0 through getFolderSize's catch.
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            cacheSize += getFolderSize(context.getExternalCacheDir());
        }
        return formatFileSize(cacheSize);
    }
}
