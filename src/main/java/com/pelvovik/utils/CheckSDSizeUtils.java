/*
 * Tells whether the storage holding a path has more than 50 MB free, asking StatFs about the
 * nearest folder on the path that exists.
 */
package com.pelvovik.utils;

import android.os.StatFs;

import java.io.File;

/**
 * 存储空间检查
 */
public class CheckSDSizeUtils {
    /**
     * 录制至少要留出的空间
     */
    private static final long MIN_FREE_BYTES = 50L * 1024 * 1024;

    /**
     * @param path 要写入的目录（不存在时看它最近的已存在的上级）
     * @return 所在存储的可用空间是否还有 50MB 以上
     */
    public static boolean getSDIsThanCurrentSize(String path) {
        File file = path == null ? null : new File(path);
        // Walking up lets an output folder that does not exist yet be checked; a null path, or one
        // with no existing ancestor, gives false.
        while (file != null && !file.exists()) {
            file = file.getParentFile();
        }
        if (file == null) {
            return false;
        }
        try {
            StatFs statFs = new StatFs(file.getAbsolutePath());
            return statFs.getAvailableBytes() > MIN_FREE_BYTES;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
