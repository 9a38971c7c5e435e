/*
 * Keeps thumbnails at two levels: an LruCache measured in kilobytes of bitmap bytes, and files in
 * diskCacheDir named by MD5.getMD5 of the key. get tries memory, then the file, putting a decoded
 * file back into memory; put writes both levels.
 */
package com.alvaza.base.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.alvaza.base.http.MD5;
import com.alvaza.base.lib.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Thumbnails kept in memory (a share of the app's memory) and in a cache folder.
 */
public class ImageCache {
    public static class ImageCacheParams {
        final File diskCacheDir;
        /**
         * Default memory share: a tenth of the app's maximum heap.
         */
        float memCacheSizePercent = 0.1f;
        Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;

        /**
         * @param uniqueName the folder under the app's cache folder
         */
        public ImageCacheParams(Context context, String uniqueName) {
            diskCacheDir = new File(context.getCacheDir(), uniqueName);
        }

        /**
         * @param percent share of the app's memory, 0.01 to 0.8
         */
        public void setMemCacheSizePercent(float percent) {
            if (percent < 0.01f || percent > 0.8f) {
                throw new IllegalArgumentException("setMemCacheSizePercent - percent must be between 0.01 and 0.8");
            }
            memCacheSizePercent = percent;
        }

        public void setFormat(Bitmap.CompressFormat format) {
            this.format = format;
        }
    }

    private final ImageCacheParams params;
    private final LruCache<String, Bitmap> memory;

    public ImageCache(ImageCacheParams params) {
        this.params = params;
        // Never below 1024 KB. Example: a 256 MB heap at 0.1 gives 26214 KB.
        int kb = Math.max(1024, Math.round(params.memCacheSizePercent * Runtime.getRuntime().maxMemory() / 1024));
        memory = new LruCache<String, Bitmap>(kb) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Each entry counts at least 1 KB so tiny bitmaps still use capacity.
                return Math.max(1, value.getByteCount() / 1024);
            }
        };
    }

    private File fileOf(String key) {
        return new File(params.diskCacheDir, MD5.getMD5(key));
    }

    public Bitmap get(String key) {
        Bitmap bitmap = memory.get(key);
        if (bitmap == null) {
            File file = fileOf(key);
            if (file.exists()) {
                bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                if (bitmap != null) {
                    memory.put(key, bitmap);
                }
            }
        }
        return bitmap;
    }

    public void put(String key, Bitmap bitmap) {
        memory.put(key, bitmap);
        File file = FileUtils.buildFile(fileOf(key), false);
        try (OutputStream out = new FileOutputStream(file)) {
            // Quality 90 matters for lossy formats such as the default JPEG.
            bitmap.compress(params.format, 90, out);
        } catch (IOException e) {
            // Removes a partly written file so get won't decode it later.
            file.delete();
        }
    }

    public void clearCache() {
        memory.evictAll();
        // Empties both the memory and the disk level.
        FileUtils.deleteAll(params.diskCacheDir);
    }
}
