/*
 * Builds and installs the process-wide Universal Image Loader configuration: three loader threads,
 * newest-first task order, MD5-based disk file names, and shared default display options that
 * cache in memory and on disk.
 */
package app.imageloader;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

public class ImageLoaderConfig {

    public static FileNameGenerator fileNameGenerator;

    public static DisplayImageOptions getDefaultOptions() {
        return buildDefaultOptions();
    }

    public static DisplayImageOptions defaultOptions;

    /**
     * Creates the options once and returns the same instance afterward; the class-level lock keeps
     * concurrent first calls from building two.
     */
    public static synchronized DisplayImageOptions buildDefaultOptions() {
        if (defaultOptions == null) {
            synchronized (ImageLoaderConfig.class) {
                if (defaultOptions == null) {
                    defaultOptions = new DisplayImageOptions.Builder().cacheInMemory(true)//设置下载的图片是否缓存在内存中
                                .cacheOnDisk(true)//设置下载的图片是否缓存在SD卡中
                                .considerExifParams(true)//设置是否考虑JPEG图像EXIF参数（旋转，翻转）
                                .build();
                }
            }
        }
        return defaultOptions;
    }

    public static void initialize(Context context, ImageDownloader download) {
        // Any earlier setup is destroyed first, so the configuration built below replaces it.
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().destroy();
        }
        fileNameGenerator = new Md5FileNameGenerator();
        // Memory cache is 100 × 1024 × 1024 = 104,857,600 bytes and disk cache is 500 × 1024 ×
        // 1024 = 524,288,000 bytes. LIFO means the most recently queued image loads first.
        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context)
                .threadPoolSize(3) //线程池内加载的数量
                .threadPriority(1)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(fileNameGenerator)
                .memoryCacheSize(100 * 1024 * 1024)
                .diskCacheSize(500 * 1024 * 1024)
                .tasksProcessingOrder(QueueProcessingType.LIFO);
        // Without a custom downloader, the library's own downloader is used.
        if (download != null)
            builder.imageDownloader(download);

        builder.defaultDisplayImageOptions(getDefaultOptions());
        ImageLoader.getInstance().init(builder.build());
    }
}
