/*
 * Stores images as files in one directory for an image loader's disk cache. getFile turns a URI
 * into a file name through the name generator. It places that file under cacheDir, or under
 * reserveCacheDir when cacheDir is missing and cannot be created. Both save methods write to a
 * sibling "<name>.tmp" file, rename it to the final name on success, and delete it on failure. get
 * returns the same path as getFile, whether or not the file exists.
 */
package app.cache.disk;

import android.graphics.Bitmap;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.utils.IoUtils;

public abstract class DiskBitmapCache implements DiskCache {
    /**
     * Format and quality are mutable fields read by each save(Bitmap) call, so a change affects
     * only later saves.
     */
    public static final Bitmap.CompressFormat DEFAULT_FORMAT = Bitmap.CompressFormat.PNG;
    public final File cacheDir;
    public final File reserveCacheDir;
    public final FileNameGenerator fileNameGenerator;

    /**
     * Used both as the output buffer size and as the copy chunk size; the default 32 * 1024 is
     * 32768 bytes.
     */
    public int bufferSize;
    public Bitmap.CompressFormat format;
    public int quality;

    /**
     * Creates a disk cache.
     *
     * @param cacheDir Main cache dir
     * @param reserveCacheDir Reserve cache dir (can be {@code null}). If main cache dir is unavailable then reserve cache dir will be used
     * @param fileNameGenerator Name generator for cached files
     */
    public DiskBitmapCache(final File cacheDir,
                           final File reserveCacheDir,
                           final FileNameGenerator fileNameGenerator) {
        this.bufferSize = 32 * 1024;
        this.format = DEFAULT_FORMAT;
        this.quality = 100;

        // The checks run after the defaults are set, and a null cacheDir or generator fails
        // construction with IllegalArgumentException; a null reserveCacheDir is allowed.
        if (cacheDir == null) {
            throw new IllegalArgumentException("cacheDir argument must be not null");
        }
        if (fileNameGenerator == null) {
            throw new IllegalArgumentException("fileNameGenerator argument must be not null");
        }

        this.cacheDir = cacheDir;
        this.reserveCacheDir = reserveCacheDir;
        this.fileNameGenerator = fileNameGenerator;
    }

    @Override
    public boolean save(final String imageUri,
                        final Bitmap bitmap) throws IOException {
        final File imageFile = getFile(imageUri);
        // Writing to a ".tmp" sibling means a partly written image never sits at the final path
        // that get returns.
        final File tmpFile = new File(imageFile.getAbsolutePath() + ".tmp");
        OutputStream os = new BufferedOutputStream(new FileOutputStream(tmpFile), bufferSize);

        boolean savedSuccessfully = false;
        try {
            // If compress returns false or throws, savedSuccessfully stays false, so the finally
            // block deletes the temp file.
            savedSuccessfully = bitmap.compress(format, quality, os);
        } finally {
            IoUtils.closeSilently(os);
            // A failed rename turns a complete write into a failure, so the temp file is removed
            // and false is returned.
            if (savedSuccessfully && !tmpFile.renameTo(imageFile)) {
                savedSuccessfully = false;
            }
            if (!savedSuccessfully) {
                tmpFile.delete();
            }
        }
        // Reached only when no exception was thrown, so the bitmap is recycled even when saving
        // returned false and must not be drawn afterwards.
        bitmap.recycle();
        return savedSuccessfully;
    }

    @Override
    public boolean save(final String imageUri,
                              final InputStream stream,
                              final IoUtils.CopyListener listener) throws IOException {
        final File imageFile = getFile(imageUri);
        final File tmpFile = new File(imageFile.getAbsolutePath() + ".tmp");
        boolean savedSuccessfully = false;

        try {
            // The stream is opened inside the outer try, so if opening the temp file throws, the
            // outer finally still runs with savedSuccessfully false.
            OutputStream os = new BufferedOutputStream(new FileOutputStream(tmpFile), bufferSize);
            try {
                // A false result from the copy is handled like any other failure: the temp file is
                // deleted and false is returned.
                savedSuccessfully = IoUtils.copyStream(stream, os, listener, bufferSize);
            } finally {
                IoUtils.closeSilently(os);
            }
        } finally {
            if (savedSuccessfully && !tmpFile.renameTo(imageFile)) {
                savedSuccessfully = false;
            }
            if (!savedSuccessfully) {
                tmpFile.delete();
            }
        }
        return savedSuccessfully;
    }

    @Override
    public void close() {
        // Nothing to do
    }

    @Override
    public File get(String key) {
        // Returns the path only; the caller must check whether the file exists.
        return getFile(key);
    }

    /**
     * Returns file object (not null) for incoming image URI. File object can reference to non-exist file.
     *
     * @param imageUri Original image URI
     * @return File object for incoming image URI
     */
    public File getFile(final String imageUri) {
        final String fileName = fileNameGenerator.generate(imageUri);

        // The directories are checked on every lookup. If cacheDir is absent, mkdirs fails and the
        // reserve exists, the file lands in the reserve. If the reserve is null or also unusable,
        // the path still points into cacheDir.
        File dir = cacheDir;
        if (!cacheDir.exists() && !cacheDir.mkdirs()) {
            if (reserveCacheDir != null && (reserveCacheDir.exists() || reserveCacheDir.mkdirs())) {
                dir = reserveCacheDir;
            }
        }
        return new File(dir, fileName);
    }
}
