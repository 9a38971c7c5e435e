package com.alvaza.base.lib.utils;

import android.content.Context;
import android.net.Uri;
import android.os.StatFs;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.alvaza.base.http.MD5;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public class FileUtils {
    private static final String ASSET = "asset://";

    /**
     * Copy progress; onProgress returns true to stop the copy.
     */
    public interface IExport2 {
        void onError();

        /**
         * For a file copy, current/total is a percent out of 100; for a folder copy, it is a count
         * of finished top-level entries. Returning true stops the copy.
         */
        boolean onProgress(int current, int total);
    }

    public static boolean isExist(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    public static boolean isExist(File file) {
        return file != null && file.exists();
    }

    /**
     * A file path, an asset://path or a content:// uri.
     */
    public static boolean isExist(Context context, String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        // Assets and uris have no File to test, so existence is probed by opening a stream and
        // closing it at once.
        if (path.startsWith(ASSET) || path.startsWith("content://")) {
            try (InputStream in = open(context, path)) {
                return in != null;
            } catch (IOException | SecurityException e) {
                return false;
            }
        }
        return isExist(path);
    }

    private static InputStream open(Context context, String path) throws IOException {
        if (path.startsWith(ASSET)) {
            return context.getAssets().open(path.replaceFirst("asset:///", "").replaceFirst(ASSET, ""));
        }
        if (path.startsWith("content://")) {
            return context.getContentResolver().openInputStream(Uri.parse(path));
        }
        return new FileInputStream(path);
    }

    public static String readTxtFile(Context context, String path) {
        try (InputStream in = open(context, path)) {
            return readText(in);
        } catch (IOException | SecurityException e) {
            return null;
        }
    }

    public static String readTxtFile(String path) {
        return readTxtFile(new File(path));
    }

    public static String readTxtFile(File file) {
        try (InputStream in = new FileInputStream(file)) {
            return readText(in);
        } catch (IOException e) {
            return null;
        }
    }

    private static String readText(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        CoreUtils.copy(in, out);
        return out.toString(StandardCharsets.UTF_8.name());
    }

    public static boolean writeText2File(String text, String path) {
        return writeText2File(text, new File(path));
    }

    public static boolean writeText2File(String text, File file) {
        // Missing parents are created, and an existing file is overwritten.
        buildFile(file, false);
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static void deleteAll(String path) {
        if (!TextUtils.isEmpty(path)) {
            deleteAll(new File(path));
        }
    }

    public static void deleteAll(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        // Children are deleted first because File.delete fails on a non-empty directory; listFiles
        // is null for a plain file, which is then deleted directly.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteAll(child);
            }
        }
        file.delete();
    }

    /**
     * Makes the directory (dir true) or the parent directory of the file, and returns the file.
     */
    public static File buildFile(File file, boolean dir) {
        File folder = dir ? file : file.getParentFile();
        if (folder != null && !folder.exists()) {
            // The mkdirs result is not checked; a failure shows up when the caller opens the file.
            folder.mkdirs();
        }
        return file;
    }

    public static long getAvailableMB(String path) {
        StatFs stat = new StatFs(path);
        // Integer division truncates: 1.5 MiB free reports 1.
        return stat.getAvailableBytes() / (1024 * 1024);
    }

    public static String getMimeType(String path) {
        String ext = MimeTypeMap.getFileExtensionFromUrl(path);
        // When the URL-style parse finds no extension, the text after the last dot is used;
        // lower-casing lets clip.MP4 map to video/mp4.
        if (TextUtils.isEmpty(ext) && path != null && path.lastIndexOf('.') >= 0) {
            ext = path.substring(path.lastIndexOf('.') + 1);
        }
        return TextUtils.isEmpty(ext) ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase());
    }

    /**
     * Copies src to dst on this thread, reporting bytes copied / total to the listener.
     *
     * @return true when the whole file was copied
     */
    public static boolean syncCopyFile(File src, File dst, IExport2 listener) {
        buildFile(dst, false);
        long total = src.length();
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            byte[] buffer = new byte[64 * 1024];
            long done = 0;
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                done += n;
                // Progress is a percent computed in long arithmetic, so 32 MiB done of 128 MiB
                // gives 25. It is reported only while bytes remain, so an empty source never
                // divides by zero, and 100 is sent once after the loop.
                if (listener != null && done < total
                        && listener.onProgress((int) (done * 100 / total), 100)) {
                    return false;
                }
            }
        } catch (IOException e) {
            // On a read or write error, the partial target is deleted before onError is called.
            dst.delete();
            if (listener != null) {
                listener.onError();
            }
            return false;
        }
        if (listener != null) {
            listener.onProgress(100, 100);
        }
        return true;
    }

    public static void AsyncCopyFile(final File src, final File dst, final IExport2 listener) {
        // The boolean result is discarded, so the listener is the only signal, and its callbacks
        // run on the pool thread.
        ThreadPoolUtils.execute(() -> syncCopyFile(src, dst, listener));
    }

    public static boolean syncCopyFolder(File src, File dst, IExport2 listener) {
        File[] children = src.listFiles();
        // listFiles returns null when src is not a readable directory.
        if (children == null) {
            if (listener != null) {
                listener.onError();
            }
            return false;
        }
        buildFile(dst, true);
        for (int i = 0; i < children.length; i++) {
            File target = new File(dst, children[i].getName());
            // Nested copies run without a listener, so progress counts only top-level entries:
            // with 3 entries, onProgress sees 1/3, 2/3, 3/3.
            boolean ok = children[i].isDirectory() ? syncCopyFolder(children[i], target, null)
                    : syncCopyFile(children[i], target, null);
            // The first failing entry stops the copy and reports onError; entries already copied
            // stay in place.
            if (!ok) {
                if (listener != null) {
                    listener.onError();
                }
                return false;
            }
            if (listener != null && listener.onProgress(i + 1, children.length)) {
                return false;
            }
        }
        return true;
    }

    public static String unzip(String zipPath, String dstDir) throws IOException {
        return unzip(new File(zipPath), new File(dstDir));
    }

    public static String unzip(Context context, String zipPath, String dstDir) throws IOException {
        if (zipPath.startsWith(ASSET) || zipPath.startsWith("content://")) {
            // The archive is first copied into the cache directory because ZipFile needs a file;
            // the copy is named by the MD5 of the path, so the same source always gets the same
            // temporary name.
            File tmp = new File(context.getCacheDir(), MD5.getMD5(zipPath) + ".zip");
            try (InputStream in = open(context, zipPath); OutputStream out = new FileOutputStream(tmp)) {
                CoreUtils.copy(in, out);
            }
            try {
                return unzip(tmp, new File(dstDir));
            } finally {
                // The temporary copy is removed even when extraction throws.
                tmp.delete();
            }
        }
        return unzip(zipPath, dstDir);
    }

    /**
     * Extracts the archive into dstDir (entries that would leave it are skipped).
     *
     * @return the path of dstDir
     */
    public static String unzip(File zipFile, File dstDir) throws IOException {
        buildFile(dstDir, true);
        // The trailing separator stops a sibling such as /data/out2 from passing as inside
        // /data/out.
        String root = dstDir.getCanonicalPath() + File.separator;
        try (ZipFile zf = new ZipFile(zipFile)) {
            Enumeration<? extends ZipEntry> entries = zf.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File out = new File(dstDir, entry.getName());
                // Canonical paths resolve .., so an entry named ../x lands outside dstDir and is
                // skipped.
                if (!out.getCanonicalPath().startsWith(root)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    buildFile(out, true);
                } else {
                    // Parents are created for file entries too, since an archive need not list its
                    // directories.
                    buildFile(out, false);
                    try (InputStream in = zf.getInputStream(entry); OutputStream os = new FileOutputStream(out)) {
                        CoreUtils.copy(in, os);
                    }
                }
            }
        }
        return dstDir.getAbsolutePath();
    }

    /**
     * Zips the files under srcDir into zipPath, leaving out the names given.
     */
    public static void zip(String srcDir, String zipPath, String... excludes) throws IOException {
        // Names are matched against the simple name of each file or directory, at any depth.
        List<String> skip = Arrays.asList(excludes);
        File zip = buildFile(new File(zipPath), false);
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            addToZip(out, new File(srcDir), "", skip, zip);
        }
    }

    private static void addToZip(ZipOutputStream out, File dir, String prefix, List<String> skip, File zip)
            throws IOException {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // The archive itself is skipped when it lies inside srcDir, so it is never zipped into
            // itself.
            if (skip.contains(child.getName()) || child.equals(zip)) {
                continue;
            }
            if (child.isDirectory()) {
                // Entry names are relative to srcDir with / separators; an empty directory adds no
                // entry, because only files are written.
                addToZip(out, child, prefix + child.getName() + "/", skip, zip);
            } else {
                out.putNextEntry(new ZipEntry(prefix + child.getName()));
                try (InputStream in = new FileInputStream(child)) {
                    CoreUtils.copy(in, out);
                }
                out.closeEntry();
            }
        }
    }
}
