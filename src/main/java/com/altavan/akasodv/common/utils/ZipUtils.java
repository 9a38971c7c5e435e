/*
 * Streams a ZIP archive entry by entry and copies out the first file whose name ends with the
 * given text, then stops; the other public names only forward to extract.
 */
package com.altavan.akasodv.common.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 固件包解压
 */
public class ZipUtils {

    /**
     * 解出包中第一个名字以 suffix 结尾（不分大小写）的文件到 outDir，返回它；没有时返回 null
     */
    public static File extract(String zipPath, String outDir, String suffix) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zipPath))) {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                // Directories are dropped from the entry name, so fw/app.bin is written straight
                // into outDir as app.bin.
                String name = new File(entry.getName()).getName();
                if (!entry.isDirectory() && name.toLowerCase().endsWith(suffix.toLowerCase())) {
                    File out = new File(outDir, name);
                    out.getParentFile().mkdirs();
                    try (OutputStream os = new FileOutputStream(out)) {
                        copy(in, os);
                    }
                    // Returning here closes the archive through try-with-resources, so later
                    // matching entries are never read.
                    return out;
                }
            }
        }
        return null;
    }

    public static File extractFile(String zipPath, String outDir, String suffix) throws IOException {
        return extract(zipPath, outDir, suffix);
    }

    /**
     * name is used as a suffix, so any file ending with it matches, not only an exact name.
     */
    public static File unzipFile(String zipPath, String outDir, String name) throws IOException {
        return extract(zipPath, outDir, name);
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) > 0) {
            out.write(buffer, 0, read);
        }
    }
}
