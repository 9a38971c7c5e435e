/*
 * Loads layer bitmaps by layer id and hands them out wrapped in pooled resource objects, keeping
 * decoded bitmaps in memory-bounded caches. A lookup first checks a cache, then asks the
 * ResourceProvider about the MediaAsset mapped to that id, and finally decodes the file from
 * assetFolder, caching any bitmap it gets. Ids in preloadIds, and preload calls, go through a
 * second, smaller fallback cache instead of the main one. Both LRU caches size entries by bitmap
 * byte count and recycle a bitmap when it leaves the cache, so release and trimCaches free the
 * bitmaps they hold.
 */
package app.assets;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.LruCache;

import com.alvaza.base.lib.utils.LogUtil;
import com.alvaza.graphics.BitmapEx;
import com.alvaza.graphics.BitmapExFactory;
import com.alvaza.internal.editor.modal.MGroup;
import com.alvaza.models.AEFragmentInfo;
import com.alvaza.models.internal.if_;
import com.alvaza.utils.internal.boolean_;

import core.MediaAsset;
import core.ResourceProvider;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ImageAssetManager {
    /**
     * Static, so writes to the main or unbounded cache are serialised across every instance, not
     * just this one.
     */
    public static final Object cacheLock = new Object();
    /**
     * Guards writes to fallbackCache; also shared by every instance.
     */
    public static final Object fallbackLock = new Object();
    public final Context context;
    public final int mainCacheSize;
    public final int fallbackCacheSize;
    /**
     * Used instead of imageCache when useLruCache is false; it never evicts, so bitmaps stay until
     * trimCaches.
     */
    public final Map<String, BitmapEx> unboundedCache = new HashMap<>();
    public LruCache<String, BitmapEx> imageCache;
    public LruCache<String, BitmapEx> fallbackCache;
    /**
     * Maps a layer id to the media asset that describes how to load it.
     */
    public Map<String, MediaAsset> mediaById;
    /**
     * The location in storage where asset images live
     **/
    public String assetFolder;
    /**
     * When true, createCaches gives each LRU cache 60% of its computed budget.
     */
    public boolean lowMemory;
    public if_ layerProvider;
    public ResourceProvider resourceProvider;
    // Ids whose image could not be read; they are not read again
    public ArrayList<String> failedIds;
    /**
     * Ids that resolveResource routes through the fallback cache; null means none are.
     */
    public ArrayList<String> preloadIds = null;
    /**
     * Read at construction, where createCaches runs only while it is true; the cache methods
     * branch on it afterwards.
     */
    public boolean useLruCache = true;

    public ImageAssetManager(Context context) {
        this.context = context;
        long maxMemory = Runtime.getRuntime().maxMemory();
        final long mem20 = maxMemory / 20L;
        final long mem8 = maxMemory / 8L;
        // Main budget is maxMemory/8 clamped to 10–60 MiB: a 256 MiB heap gives 32 MiB, and with
        // 512 MiB the 64 MiB result is capped at 60 MiB.
        mainCacheSize = (int) Math.max(Math.min(60 * 1048576f, mem8), 10.0f * 1048576f);

        // Fallback budget is maxMemory/20 clamped to 8–20 MiB: 256 MiB gives 12.8 MiB, and 512 MiB
        // gives 25.6 MiB, capped to 20 MiB.
        fallbackCacheSize = (int) Math.max(Math.min(20 * 1048576f, mem20), 8.0f * 1048576f);

        LogUtil.i("ImageAssetManager", "ImageAssetManager: "
                + (mainCacheSize / 1048576f)
                + " bg:"
                + (fallbackCacheSize / 1048576f)
                + " max:" + (maxMemory / 1048576f) + " itemSize:" + 3.515625f);
    }

    public ImageAssetManager(Context context, ResourceProvider resourceProvider, Map<String, MediaAsset> mediaById, boolean lowMemory) {
        // Only this constructor creates failedIds and the LRU caches; the one-argument constructor
        // just computes the budgets.
        this(context);
        failedIds = new ArrayList<>();
        this.lowMemory = lowMemory;
        if (useLruCache) {
            createCaches();
        }
        this.mediaById = mediaById;
        setResourceProvider(resourceProvider);
    }


    public final AEFragmentInfo.LayerInfo getLayerInfo(String name) {
        if (layerProvider != null) {
            return layerProvider.This(name);
        }
        return null;

    }

    /**
     * Marks the source as 160 dpi with scaling enabled and passes these options to
     * BitmapExFactory; exceptions propagate to readJpg.
     */
    public final BitmapEx decodeStream(InputStream InputStream) throws Exception {
        BitmapExFactory.Options options = new BitmapExFactory.Options();
        options.inScaled = true;
        options.inDensity = 160;
        return BitmapExFactory.decodeStream(InputStream, null, options);
    }


    /**
     * Stores a live bitmap in the active cache and returns the value it replaced; a null or
     * already recycled bitmap is skipped and null is returned. With the LRU cache, entryRemoved
     * has already recycled the replaced bitmap by the time it is returned.
     */
    public final BitmapEx putCached(String key, BitmapEx bitmap) {
        BitmapEx old;
        synchronized (cacheLock) {
            if (bitmap == null || bitmap.isRecycled())
                return null;
            if (!useLruCache) {
                old = unboundedCache.put(key, bitmap);
            } else {
                old = imageCache.put(key, bitmap);
            }
        }
        return old;
    }

    /**
     * Decodes the asset's file directly and stores the bitmap under the media id: in the fallback
     * cache when isGetLowMemory is true, else in the main cache.
     */
    public final ResourceProvider.Resource<?> readJpg(MediaAsset mediaBase, boolean isGetLowMemory) {
        LogUtil.i("ImageAssetManager", "readJPGById: " + isGetLowMemory + " " + assetFolder);
        if (TextUtils.isEmpty(assetFolder)) {
            return null;
        }
        String id = mediaBase.getFileName();
        // The path is the folder plus the file name, so "images/" and "a.jpg" give "images/a.jpg";
        // setAssetFolder supplies the trailing slash.
        String newPath = assetFolder + id;
        boolean failed;
        // Failures are recorded by file name, not media id, so assets sharing a file share the
        // failed state until release clears it.
        synchronized (failedIds) {
            failed = failedIds.contains(id);
        }
        if (failed) {
            LogUtil.w("ImageAssetManager", "readJPGById: failed: " + id);
            return null;
        }
        InputStream is = null;
        BitmapEx bitmap = null;
        try {
            // A leading slash means an absolute file-system path; anything else is opened relative
            // to the app's assets.
            if (assetFolder.startsWith("/")) {
                is = new FileInputStream(newPath);
            } else {
                is = context.getAssets().open(newPath);
            }
            bitmap = decodeStream(is);

        } catch (IOException e) {
            // Both failure branches record the id; the general branch leaves bitmap null, which
            // the check below turns into a null result.
            Log.w("ImageAssetManager", "readJPGById>Unable to open", e);
            synchronized (failedIds) {
                failedIds.add(id);
            }
            return null;
        } catch (Exception e) {
            Log.w("ImageAssetManager", "readJPGById:  exception:" + e);
            synchronized (failedIds) {
                failedIds.add(id);
            }
        } finally {
            // The stream is closed on every path, including after a failed decode; a close error
            // is only logged.
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                LogUtil.w("ImageAssetManager", "readJPGById: close " + e);
            }
        }

        if (bitmap == null) {
            LogUtil.w("ImageAssetManager", "readJPGById: bitmap is null, " + newPath);
            return null;
        }
        if (isGetLowMemory) {

            putLowMemory(mediaBase.getId(), bitmap);
        } else {
            putCached(mediaBase.getId(), bitmap);
        }

        // The resource wraps the same bitmap the cache holds, and recycling a BitmapResource only
        // clears the wrapper, so the cached bitmap stays valid.
        return BitmapResource.obtain(bitmap, getLayerInfo(mediaBase.getId()));
    }


    /**
     * Frees the cached bitmaps and forgets preload ids. It also forgets failed ids so those files
     * can be tried again, then releases the provider.
     */
    public void release() {
        trimCaches();
        if (preloadIds != null) {
            preloadIds.clear();
            preloadIds = null;
        }

        if (failedIds != null) {
            failedIds.clear();
        }

        if (resourceProvider != null) {
            resourceProvider.release();
        }
    }

    public void setLayerProvider(if_ layerProvider) {
        this.layerProvider = layerProvider;
    }

    public void setResourceProvider(ResourceProvider resourceProvider) {
        this.resourceProvider = resourceProvider;
    }

    public void setAssetFolder(String assetFolder) {
        this.assetFolder = assetFolder;
        if (!TextUtils.isEmpty(this.assetFolder)) {
            // Appends the missing separator, so "/data/imgs" becomes "/data/imgs/"; empty or null
            // values are kept as they are.
            if (this.assetFolder.charAt(this.assetFolder.length() - 1) != '/') {
                this.assetFolder += '/';
            }
        }
    }

    public void setPreloadIds(ArrayList<String> preloadIds) {
        this.preloadIds = preloadIds;
    }

    public boolean isForContext(Context context) {
        if (context == null && this.context == null) {
            return true;
        }

        return this.context.equals(context);
    }

    /**
     * A cache hit returns at once. Otherwise a provider result holding a value is returned, and a
     * BitmapResource's bitmap is also cached. Failing that, readJpg decodes the file.
     */
    public final ResourceProvider.Resource<?> getResource(String layerId) {
        BitmapEx bitmap = null;
        if (useLruCache) {
            bitmap = imageCache.get(layerId);
        } else {
            bitmap = unboundedCache.get(layerId);
        }
        if (bitmap != null) {
            return BitmapResource.obtain(bitmap, getLayerInfo(layerId));
        }
        final MediaAsset mediaBase = mediaById.get(layerId);
        if (mediaBase == null) {
            return null;
        }
        // Locking on the media asset keeps two threads from loading the same asset at once, while
        // loads of different assets run in parallel.
        synchronized (mediaBase) {
            if (resourceProvider != null) {
                ResourceProvider.Resource<?> r = resourceProvider.obtain(mediaBase);
                LogUtil.i("ImageAssetManager", "resourceForIdByMedia: " + layerId + " " + mediaBase + " resource: " + r);
                if (r != null) {
                    Object resource = r.get();
                    if (resource != null) {
                        if (r instanceof BitmapResource) {
                            putCached(layerId, ((BitmapResource) r).getBitmap());
                        }
                        return r;
                    } else {
                        // An empty resource is handed back to its pool before falling back to the
                        // file.
                        r.recycle();
                    }
                }
            }
            return readJpg(mediaBase, false);
        }
    }

    public ResourceProvider.Resource<?> resolveResource(String layerId) {
        // Preload ids are read and stored only through the fallback cache, so they never take
        // space in the main cache.
        if (preloadIds != null && preloadIds.contains(layerId)) {
            return loadLowMemory(layerId);
        }
        return getResource(layerId);
    }

    /**
     * Same lookup order as getResource, but against fallbackCache and the provider's
     * obtainLowMemory.
     */
    public final ResourceProvider.Resource<?> loadLowMemory(String layerId) {
        BitmapEx bitmap = fallbackCache.get(layerId);
        if (bitmap != null) {
            return BitmapResource.obtain(bitmap, getLayerInfo(layerId));
        }
        final MediaAsset mediaBase = mediaById.get(layerId);
        if (mediaBase == null) {
            return null;
        }
        synchronized (mediaBase) {
            if (resourceProvider != null) {
                ResourceProvider.Resource<?> r = resourceProvider.obtainLowMemory(mediaBase);
                if (r != null) {
                    Object resource = r.get();
                    if (resource != null) {
                        if (r instanceof BitmapResource) {
                            putLowMemory(layerId, ((BitmapResource) r).getBitmap());
                        }
                        return r;
                    } else {
                        r.recycle();
                    }
                }
            }
            return readJpg(mediaBase, true);
        }
    }


    /**
     * Both caches measure entries in bytes, so their limits are the byte budgets from the
     * constructor; with lowMemory, a 60 MiB budget becomes 36 MiB.
     */
    public final void createCaches() {

        imageCache = new LruCache<String, BitmapEx>(
                lowMemory ? (int) (mainCacheSize * 0.6f) : mainCacheSize) {
            @Override
            public int sizeOf(String key, BitmapEx value) {
                // A recycled bitmap counts as zero bytes.
                return value != null && !value.isRecycled() ? value.getByteCount() : 0;
            }

            @Override
            public void entryRemoved(boolean evicted, String key, BitmapEx oldValue, BitmapEx newValue) {
                super.entryRemoved(evicted, key, oldValue, newValue);
                // LruCache calls this on eviction, removal, replacement and evictAll, so any
                // bitmap leaving the cache is recycled; a bitmap must not be used after its entry
                // is gone.
                if (oldValue != null) {
                    synchronized (oldValue) {
                        oldValue.recycle();
                    }
                }
            }
        };

        fallbackCache = new LruCache<String, BitmapEx>(
                lowMemory ? (int) (fallbackCacheSize * 0.6f) : fallbackCacheSize) {
            @Override
            public int sizeOf(String key, BitmapEx value) {
                return value != null && !value.isRecycled() ? value.getByteCount() : 0;
            }

            @Override
            public void entryRemoved(boolean evicted, String key, BitmapEx oldValue, BitmapEx newValue) {
                super.entryRemoved(evicted, key, oldValue, newValue);
                if (oldValue != null) {
                    synchronized (oldValue) {
                        oldValue.recycle();
                    }
                }
            }
        };
    }

    /**
     * Goes through getResource, so an uncached id is loaded first; for a BitmapResource, recycle
     * only returns the wrapper to its pool and the cached bitmap remains.
     */
    public void releaseResource(String key) {
        final ResourceProvider.Resource<?> r = getResource(key);
        if (r != null) {
            r.recycle();
        }
    }

    /**
     * Same rules as putCached, applied to the fallback cache under fallbackLock.
     */
    public final BitmapEx putLowMemory(String key, BitmapEx bitmap) {
        BitmapEx old;
        synchronized (fallbackLock) {
            if (bitmap == null || bitmap.isRecycled()) return null;
            old = this.fallbackCache.put(key, bitmap);
        }
        return old;
    }

    public void trimCaches() {

        synchronized (cacheLock) {
            if (useLruCache) {
                if (imageCache.size() > 0) {
                    imageCache.evictAll();
                }
            } else {
                if (unboundedCache.size() > 0) {
                    // The unbounded map has no eviction callback, so each bitmap is recycled here
                    // before its entry is removed.
                    Iterator<Map.Entry<String, BitmapEx>> iterator = unboundedCache.entrySet().iterator();
                    while (iterator.hasNext()) {
                        BitmapEx bitmap = iterator.next().getValue();
                        if (bitmap != null) {
                            synchronized (bitmap) {
                                bitmap.recycle();
                            }
                        }
                        iterator.remove();
                    }
                    unboundedCache.clear();
                }
            }
        }
        // evictAll triggers entryRemoved for each entry, which recycles the fallback bitmaps.
        if (fallbackCache.size() > 0) {
            synchronized (fallbackLock) {
                fallbackCache.evictAll();
            }
        }
    }

    /**
     * Warms the fallback cache for one id; the returned resource is discarded.
     */
    public void preload(String layerId) {
        loadLowMemory(layerId);
    }

    /**
     * Pooled wrapper pairing a bitmap with its layer info; get returns the bitmap.
     */
    public static class BitmapResource extends ResourceProvider.Resource {
        public BitmapEx bitmap;
        public AEFragmentInfo.LayerInfo layerInfo;
        public static boolean_.if_<BitmapResource> pool = new boolean_.if_<>(20);

        public BitmapResource() {
        }

        public static BitmapResource obtain(BitmapEx bitmap, AEFragmentInfo.LayerInfo layerInfo) {
            // Takes an instance from pool.This() and creates one when that yields null; both paths
            // set the bitmap and the layer info.
            BitmapResource resource = pool.This();
            if (resource == null) {
                resource = new BitmapResource();
                resource.bitmap = bitmap;
                resource.layerInfo = layerInfo;
            } else {
                resource.bitmap = bitmap;
                resource.layerInfo = layerInfo;
            }
            return resource;
        }

        @Override
        public Object get() {
            return this.getBitmap();
        }

        /**
         * Clears both references before passing the wrapper to pool.This(this), so a pooled
         * instance holds no bitmap; the bitmap itself is not recycled here.
         */
        @Override
        public void recycle() {
            bitmap = null;
            layerInfo = null;
            pool.This(this);
        }

        @Override
        public AEFragmentInfo.LayerInfo getLayerInfo() {
            return layerInfo;
        }

        public BitmapEx getBitmap() {
            return bitmap;
        }
    }

    /**
     * Same pooling scheme as BitmapResource, but wrapping an MGroup; get returns the group.
     */
    public static class GroupResource extends ResourceProvider.Resource {

        public static boolean_.if_<GroupResource> pool = new boolean_.if_<>(20);
        public AEFragmentInfo.LayerInfo layerInfo;
        public MGroup group;

        public GroupResource(MGroup group, AEFragmentInfo.LayerInfo layerInfo) {
            this.group = group;
            this.layerInfo = layerInfo;
        }

        public static GroupResource obtain(MGroup group, AEFragmentInfo.LayerInfo layerInfo) {
            GroupResource resource = pool.This();
            if (resource == null) {
                resource = new GroupResource(group, layerInfo);
            } else {
                resource.layerInfo = layerInfo;
                resource.group = group;
            }
            return resource;
        }

        @Override
        public Object get() {
            return getGroup();
        }

        @Override
        public void recycle() {
            group = null;
            layerInfo = null;
            pool.This(this);
        }

        public MGroup getGroup() {
            return group;
        }

        @Override
        public AEFragmentInfo.LayerInfo getLayerInfo() {
            return layerInfo;
        }
    }

}
