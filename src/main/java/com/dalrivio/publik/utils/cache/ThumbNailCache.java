/*
 * Keeps thumbnail bitmaps by key in one process-wide LruCache and, once init has given a folder,
 * as key.jpg files in that folder. getCache looks in memory first, then decodes the file and puts
 * the result back into memory. addCache always fills memory, but writes a file only when asked and
 * when no file exists yet. Memory is measured in bytes, and an entry with no bitmap counts as 1,
 * so a ThumbInfo placed through addMemoryCache can hold a key at almost no cost.
 */
package com.dalrivio.publik.utils.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.LruCache;

import com.alvaza.base.lib.utils.FileUtils;
import com.dalrivio.publik.model.ThumbInfo;
import com.pelvovik.utils.BitmapUtils;

import java.io.File;

/**
 * The timelines' thumbnails: in memory (an eighth of the memory the app may use), and as files in the folder given
 * to init when asked; the memory also marks a thumbnail that is being made.
 */
public class ThumbNailCache {
    private static ThumbNailCache sInstance;
    private final LruCache<String, ThumbInfo> mMemory;
    /**
     * Null or empty until init runs; every disk step depends on it.
     */
    private String mDir;

    private ThumbNailCache() {
        // maxMemory is in bytes and can exceed the int range, so it is capped at Integer.MAX_VALUE
        // before the cast. sizeOf also returns bytes, so the units match. For example, a 512 MB
        // heap limit gives a 64 MB cache.
        int size = (int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 8);
        mMemory = new LruCache<String, ThumbInfo>(size) {
            @Override
            protected int sizeOf(String key, ThumbInfo value) {
                // A ThumbInfo without a bitmap costs 1, so it still counts as an entry without
                // taking real space.
                return value.bmp == null ? 1 : value.bmp.getByteCount();
            }
        };
    }

    /**
     * synchronized, so two threads calling first at the same time cannot create two instances.
     */
    public static synchronized ThumbNailCache getInstance() {
        if (sInstance == null) {
            sInstance = new ThumbNailCache();
        }
        return sInstance;
    }

    /**
     * @param dir the thumbnails' folder
     */
    public void init(String dir) {
        mDir = dir;
        if (!TextUtils.isEmpty(dir)) {
            new File(dir).mkdirs();
        }
    }

    private File file(String key) {
        // Without a folder (init not called, or called with an empty string) this is null, so
        // every disk read, write, size and delete is skipped.
        return TextUtils.isEmpty(mDir) ? null : new File(mDir, key + ".jpg");
    }

    /**
     * @param disk also kept as a file
     */
    public void addCache(String key, Bitmap bitmap, boolean disk) {
        if (key == null || bitmap == null || bitmap.isRecycled()) {
            return;
        }
        mMemory.put(key, new ThumbInfo(bitmap));
        File file = file(key);
        // An existing file is never rewritten, so calling again with the same key only refreshes
        // memory.
        if (disk && file != null && !file.exists()) {
            BitmapUtils.saveBitmapToFile(bitmap, file.getAbsolutePath());
        }
    }

    public Bitmap getCache(String key) {
        ThumbInfo info = key == null ? null : mMemory.get(key);
        // A recycled bitmap cannot be drawn, so it is treated as a miss and the file is tried
        // next.
        if (info != null && info.bmp != null && !info.bmp.isRecycled()) {
            return info.bmp;
        }
        File file = key == null ? null : file(key);
        if (file != null && file.exists()) {
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            if (bitmap != null) {
                // A decoded file goes back into memory, so the next call for this key skips the
                // disk; a failed decode returns null and caches nothing.
                mMemory.put(key, new ThumbInfo(bitmap));
            }
            return bitmap;
        }
        return null;
    }

    public ThumbInfo getMemoryCache(String key) {
        return mMemory.get(key);
    }

    public void addMemoryCache(String key, ThumbInfo info) {
        mMemory.put(key, info);
    }

    /**
     * The bytes of the thumbnails' files.
     */
    public long size() {
        // listFiles returns null for a missing folder, which gives 0. Only the direct children are
        // summed.
        File[] files = TextUtils.isEmpty(mDir) ? null : new File(mDir).listFiles();
        long size = 0;
        if (files != null) {
            for (File file : files) {
                size += file.length();
            }
        }
        return size;
    }

    /**
     * Deletes the thumbnails' files.
     */
    public void delete() {
        if (!TextUtils.isEmpty(mDir)) {
            FileUtils.deleteAll(mDir);
            // The folder is made again after deleting, so later addCache writes still find it.
            new File(mDir).mkdirs();
        }
    }

    /**
     * Empties the memory.
     */
    public void recycle() {
        mMemory.evictAll();
    }
}
