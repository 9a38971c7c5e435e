/*
 * Clears Glide's image caches through one lazily created shared instance.
 */
package com.pelvovik.utils;

import android.content.Context;
import android.os.Looper;

import com.bumptech.glide.Glide;

/**
 * Glide 图片缓存清理
 */
public class GlideCacheUtil {
    private static GlideCacheUtil sInstance;

    public static synchronized GlideCacheUtil getInstance() {
        if (sInstance == null) {
            sInstance = new GlideCacheUtil();
        }
        return sInstance;
    }

    /**
     * 清空内存缓存（主线程）与磁盘缓存（后台线程）
     */
    public void clearImageAllCache(Context context) {
        Context app = context.getApplicationContext();
        // Glide clears memory only on the main thread and the disk cache only off it, so a call
        // from another thread clears just the disk cache.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Glide.get(app).clearMemory();
        }
        new Thread(() -> Glide.get(app).clearDiskCache()).start();
    }
}
