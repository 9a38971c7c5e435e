package com.pelvovik.utils;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件：拷入文档（如用户所选目录中新建的文件）、移入目录
 */
public class FileUtils {

    /**
     * Copies the file at path into the document at uri.
     *
     * @return true when the whole file was written
     */
    public static boolean writeFile(Context context, String path, Uri uri) {
        try (InputStream in = new FileInputStream(path);
             OutputStream out = context.getContentResolver().openOutputStream(uri)) {
            if (out == null) {
                return false;
            }
            byte[] buffer = new byte[8 * 1024];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Moves the file at path into the folder dir under its own name (a copy and a delete where it
     * can't be renamed there).
     *
     * @return true when the file is in dir
     */
    public static boolean moveFiles(String path, String dir) {
        File src = new File(path);
        File dst = new File(dir, src.getName());
        if (src.renameTo(dst)) {
            return true;
        }
        return com.alvaza.base.lib.utils.FileUtils.syncCopyFile(src, dst, null) && src.delete();
    }
}
