/*
 * Holds the app's working directory paths in static fields that init fills and the getters return.
 * init validates a caller-supplied root or falls back to a "ve" directory under external files or
 * the cache. It then creates log, temp, asset, mv, ae and trf under the root, plus a private
 * plugin directory. ensureDir creates each directory and places a .nomedia file in it. init must
 * run before the getters: until then they return null, and getPluginDir and getLogDir fail when
 * building a File from null.
 */
package com.alvaza.utils.internal;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;
import android.text.format.DateFormat;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Date;

public final class StoragePaths {
    private static String rootDir, logDir, tempDir, assetDir, mvDir, aeDir, pluginDir, trfDir;

    public static File getPluginDir() {
        return new File(pluginDir);
    }

    public static String getMvDir() {
        return mvDir;
    }

    public static final String getRootDir() {
        return rootDir;
    }

    public static String getAeDir() {
        return aeDir;
    }

    public static String getAssetDir() {
        return assetDir;
    }

    public static final String getLogDir() {
        ensureDir(new File(logDir));
        return logDir;
    }

    public static final String getTempDir() {
        return tempDir;
    }

    @SuppressLint("NewApi")
    public static void init(Context context, File newRootDir) throws IllegalAccessException {

        // A given root passes without a permission check when its path starts with the parent of
        // the external files dir or of the internal files dir. Otherwise WRITE_EXTERNAL_STORAGE
        // must be granted, or an IllegalAccessError is thrown.
        if (newRootDir != null) {
            File extDir = context.getExternalFilesDir(null);
            if (extDir != null && newRootDir.getAbsolutePath().startsWith(extDir.getParent())) {
                // saving in external storage
            } else {
                boolean valid = false;
                File internalDir = context.getFilesDir();
                if (internalDir != null && newRootDir.getAbsolutePath().startsWith(internalDir.getParent())) {
                    valid = true;
                } else {
                    valid = context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
                }

                if (!valid) {
                    String msg;
                    msg = "Can`t get WRITE_EXTERNAL_STORAGE permission. " +
                            newRootDir.getAbsolutePath();
                    throw new IllegalAccessError(msg);
                }
            }
        }
        // A null root falls back to the "ve" directory chosen by resolveExternalDir.
        File realRootDir = newRootDir != null ? newRootDir : resolveExternalDir(context, "ve");

        ensureDir(realRootDir);
        rootDir = realRootDir.toString();
        File f = new File(rootDir, "log/");
        ensureDir(f);
        logDir = f.toString();
        f = new File(rootDir, "temp/");
        ensureDir(f);
        tempDir = f.toString();
        File assetDirFile = new File(rootDir, "asset/");
        ensureDir(assetDirFile);
        assetDir = assetDirFile.toString();

        File mvDirFile = new File(rootDir, "mv/");
        ensureDir(mvDirFile);
        mvDir = mvDirFile.toString();


        File aeDirFile = new File(rootDir, "ae/");
        ensureDir(aeDirFile);
        aeDir = aeDirFile.toString();


        File trfDirFile = new File(rootDir, "trf/");
        ensureDir(trfDirFile);
        trfDir = trfDirFile.toString();

        // The plugin directory comes from getDir in app-private storage, not under the root.
        File pluginDirFile= context.getDir("AlvaZaPlugin", Context.MODE_PRIVATE);
        ensureDir(pluginDirFile);
        pluginDir = pluginDirFile.toString();
    }

    public static String getAssetPath(String e, String fileName) {
        File assetFile = new File(StoragePaths.getAssetDir());
        StoragePaths.ensureDir(assetFile);
        String prefix;
        // When e is non-empty, it prefixes the file name with an underscore. e = "a" and "b.zip"
        // give "a_b.zip" in the asset dir.
        if (TextUtils.isEmpty(e)) {
            prefix = fileName;
        } else {
            prefix = String.format("%s_%s", e, fileName);
        }
        File zipFile = new File(assetFile, prefix);
        return zipFile.toString();
    }

    public static void deleteFiles(final String prefix) {
        File tempDir = new File(getTempDir());
        // Deletes temp files whose names start with prefix. An empty prefix matches every file,
        // and a missing temp dir makes listFiles return null, so nothing is deleted.
        File[] files = tempDir.listFiles(new FilenameFilter() {

            @Override
            public boolean accept(File dir, String name) {
                //检测文件名前缀
                if (name.startsWith(prefix)) {
                    return true;
                }
                return false;
            }
        });
        if (files != null && files.length > 0) {
            for (File file : files) {
                if (file.exists()) {
                    file.delete();
                }
            }
        }

    }

    private static File resolveExternalDir(Context context, String dirName) {
        // External files storage is used only when media is mounted and the returned path is an
        // existing directory. Otherwise the path is dirName under the cache dir, and this method
        // does not create it.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File f = context.getExternalFilesDir(dirName);
            if (f != null && f.isDirectory()) {
                return f;
            }
        }
        return new File(context.getCacheDir(), dirName);
    }

    public static String getTrfPath(String name) {
        try {
            // The canonical path resolves ".." and symbolic links. An IOException yields null.
            return new File(trfDir, name).getCanonicalPath();
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * mkdirs and createNewFile failures are ignored. The .nomedia file tells Android's media
     * scanner to skip the directory.
     */
    public static void ensureDir(File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File nomediaToken = new File(dir, ".nomedia");
        try {
            if (!nomediaToken.exists()) {
                nomediaToken.createNewFile();
            }
        } catch (IOException e) {
            // ignore
        }
    }

    public static String getTempPath(String prefix, String suffix) {
        return buildTimestampPath(getTempDir(), prefix, suffix);
    }

    public static String buildTimestampPath(String root, String prefix, String suffix) {
        File dir = new File(root);
        ensureDir(dir);
        // The name is prefix, timestamp and suffix, with the timestamp to the second. Two calls in
        // the same second with the same prefix and suffix therefore return the same path.
        File file = new File(dir, String.format("%s_%s.%s", prefix, DateFormat.format("yyyyMMdd_kkmmss", new Date()), suffix));
        return file.toString();
    }
}
