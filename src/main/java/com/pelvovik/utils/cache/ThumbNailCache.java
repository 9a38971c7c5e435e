/*
 * Two-level thumbnail cache keyed by string. Bitmaps always go into an in-memory LruCache, and
 * also into a key.jpg file when init was given a non-empty directory. getCache tries memory first,
 * then decodes the file and puts the result back into memory. recycler empties only the memory
 * level, so files still serve later reads.
 */
package com.pelvovik.utils.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.LruCache;

import com.pelvovik.utils.BitmapUtils;

import java.io.File;

/**
 * 缩略图缓存：内存（LruCache，最大内存的 1/8）；init 设了目录时也存成文件，内存中没有时从文件读
 */
public class ThumbNailCache {
    private static ThumbNailCache sInstance;

    private final LruCache<String, Bitmap> mMemory;
    private String mDir;

    public static synchronized ThumbNailCache getInstance() {
        if (sInstance == null) {
            sInstance = new ThumbNailCache();
        }
        return sInstance;
    }

    private ThumbNailCache() {
        // The heap limit is a long, so it is capped to int; a 512 MB heap gives a 64 MB budget.
        int size = (int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 8);
        mMemory = new LruCache<String, Bitmap>(size) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // The budget counts bitmap bytes, not entries, so a few large thumbnails can evict
                // many small ones.
                return value.getByteCount();
            }
        };
    }

    /**
     * @param dir 缩略图文件目录
     */
    public void init(String dir) {
        mDir = dir;
        if (!TextUtils.isEmpty(dir)) {
            new File(dir).mkdirs();
        }
    }

    private File file(String key) {
        return TextUtils.isEmpty(mDir) ? null : new File(mDir, key + ".jpg");
    }

    public void addCache(String key, Bitmap bitmap) {
        if (key == null || bitmap == null || bitmap.isRecycled()) {
            return;
        }
        mMemory.put(key, bitmap);
        File file = file(key);
        // An existing file is never overwritten, so re-adding a key with a new bitmap changes only
        // the memory copy.
        if (file != null && !file.exists()) {
            BitmapUtils.saveBitmapToFile(bitmap, file.getAbsolutePath());
        }
    }

    public Bitmap getCache(String key) {
        if (key == null) {
            return null;
        }
        Bitmap bitmap = mMemory.get(key);
        // A recycled bitmap still held in memory counts as a miss and falls through to the file.
        if (bitmap != null && !bitmap.isRecycled()) {
            return bitmap;
        }
        bitmap = null;
        File file = file(key);
        if (file != null && file.exists()) {
            bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            if (bitmap != null) {
                mMemory.put(key, bitmap);
            }
        }
        return bitmap;
    }

    /**
     * 清空内存中的缩略图（文件保留）
     */
    public void recycler() {
        mMemory.evictAll();
    }
}
