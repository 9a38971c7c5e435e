package app.imageloader;

import android.content.Context;

import download.Downloader;

import imagecore.DisplayOptions;
import imagecore.ImageService;
import imagecore.LoaderSettings;

import loadstate.ProcessingOrder;

import naming.CacheNameGenerator;

public class ImageLoaderConfig {

    public static CacheNameGenerator fileNameGenerator;

    public static DisplayOptions getDefaultOptions() {
        return buildDefaultOptions();
    }

    public static DisplayOptions defaultOptions;

    /**
     * Built once and shared; later calls return the same instance.
     */
    public static synchronized DisplayOptions buildDefaultOptions() {
        if (defaultOptions == null) {
            synchronized (ImageLoaderConfig.class) {
                if (defaultOptions == null) {
                    defaultOptions = new DisplayOptions.Builder().cacheInMemory(true)//设置下载的图片是否缓存在内存中
                                .cacheOnDisk(true)//设置下载的图片是否缓存在SD卡中
                                .considerExif(true)//设置是否考虑JPEG图像EXIF参数（旋转，翻转）
                                .build();
                }
            }
        }
        return defaultOptions;
    }

    /**
     * Calling this again replaces the loader: an initialized ImageService is destroyed first.
     * Memory cache is 100 MiB (104,857,600 bytes) and disk cache 500 MiB. LIFO loads the newest
     * requests first.
     */
    public static void initialize(Context context, Downloader download) {
        if (ImageService.getInstance().isInitialized()) {
            ImageService.getInstance().destroy();
        }
        fileNameGenerator = new Md5FileNameGenerator();
        LoaderSettings.Builder builder = new LoaderSettings.Builder(context)
                .threadPoolSize(3) //线程池内加载的数量
                .threadPriority(1)
                .denyMultipleSizes()
                .fileNameGenerator(fileNameGenerator)
                .memoryCacheSize(100 * 1024 * 1024)
                .diskCacheSize(500 * 1024 * 1024)
                .processingOrder(ProcessingOrder.LIFO);
        // A null downloader keeps the loader's default.
        if (download != null)
            builder.downloader(download);

        builder.defaultOptions(getDefaultOptions());
        ImageService.getInstance().init(builder.build());
    }
}
