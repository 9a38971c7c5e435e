/*
 * Loads thumbnails into ImageViews: loadImage keys each request by the item's data path (videos
 * are IImage too) or by String.valueOf of other data, shows a cache hit at once, and otherwise
 * shows the placeholder and decodes on a thread pool. A decoded bitmap is cached and posted to the
 * main thread, where it is applied only if the view's latest request still has that key, so
 * recycled views don't get stale pictures. setPauseWork and setExitTasksEarly hold back or stop
 * the workers through pauseLock.
 */
package com.alvaza.base.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.alvaza.base.gallery.IImage;
import com.alvaza.base.gallery.IVideo;
import com.alvaza.base.lib.utils.ThreadPoolUtils;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Loads thumbnails of gallery items (or file paths) into ImageViews off the main thread, through
 * an ImageCache.
 */
public class GalleryImageFetcher {
    private final Context context;
    private final int width, height;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Object pauseLock = new Object();
    /**
     * The latest key asked for each view (the view's tag is its caller's)
     */
    private final Map<ImageView, String> requests = new WeakHashMap<>();
    /**
     * Null until addImageCache; without it nothing is cached and every load decodes.
     */
    private ImageCache cache;
    private Bitmap loadingBitmap;
    private int loadingRes;
    private boolean pauseWork;
    private boolean exitTasksEarly;

    public GalleryImageFetcher(Context context, int width, int height) {
        this.context = context.getApplicationContext();
        this.width = width;
        this.height = height;
    }

    public void addImageCache(Context context, ImageCache.ImageCacheParams params) {
        cache = new ImageCache(params);
    }

    public void setLoadingImage(int resId) {
        loadingRes = resId;
        loadingBitmap = null;
    }

    public void setLoadingImage(Bitmap bitmap) {
        loadingBitmap = bitmap;
        loadingRes = 0;
    }

    /**
     * @param data an IImage / IVideo, or a file path
     */
    public void loadImage(Object data, final ImageView view) {
        if (data == null || view == null) {
            return;
        }
        final String key = data instanceof IImage ? ((IImage) data).getDataPath() : String.valueOf(data);
        Bitmap cached = cache != null ? cache.get(key) : null;
        // Recorded before the cache-hit return so an older decode for this view can't overwrite
        // the hit.
        requests.put(view, key);
        if (cached != null) {
            view.setImageBitmap(cached);
            return;
        }
        if (loadingBitmap != null) {
            view.setImageBitmap(loadingBitmap);
        } else if (loadingRes != 0) {
            view.setImageResource(loadingRes);
        } else {
            view.setImageDrawable(null);
        }
        final boolean video = data instanceof IVideo;
        ThreadPoolUtils.execute(() -> {
            synchronized (pauseLock) {
                // Paused workers wait here until setPauseWork(false) or setExitTasksEarly(true)
                // wakes them; an interrupt drops the task.
                while (pauseWork && !exitTasksEarly) {
                    try {
                        pauseLock.wait();
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
            if (exitTasksEarly) {
                return;
            }
            final Bitmap bitmap = decode(key, video);
            if (bitmap == null) {
                return;
            }
            if (cache != null) {
                cache.put(key, bitmap);
            }
            handler.post(() -> {
                // Example: a row asked for a.jpg then b.jpg; when a.jpg finishes the map holds
                // b.jpg, so a.jpg is not shown.
                if (key.equals(requests.get(view))) {
                    view.setImageBitmap(bitmap);
                }
            });
        });
    }

    private Bitmap decode(String path, boolean video) {
        if (video) {
            // Video frames are cropped and scaled to exactly width by height.
            Bitmap frame = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
            return frame == null ? null : ThumbnailUtils.extractThumbnail(frame, width, height);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample while the halved size still covers the target. Example: 4000 x 3000
        // at 500 x 500 goes 1, 2, 4 and stops (3000 / 8 = 375), decoding about 1000 x 750.
        // Unreadable bounds leave the sample at 1.
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    public void setPauseWork(boolean pause) {
        synchronized (pauseLock) {
            pauseWork = pause;
            if (!pause) {
                pauseLock.notifyAll();
            }
        }
    }

    public void setExitTasksEarly(boolean exit) {
        exitTasksEarly = exit;
        // Unpauses so waiting workers wake and see the exit flag.
        setPauseWork(false);
    }

    public void flushCache() {
        // Entries are written to disk as they are made; nothing is pending.
    }

    public void cleanUpCache() {
        if (cache != null) {
            cache.clearCache();
        }
    }
}
