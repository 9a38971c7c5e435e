/*
 * Copies a folder of bundled assets into a same-named folder under external storage, skipping
 * files that already exist there, and returns that folder, or null at the first failure.
 */
package com.pelvovik.demo.musicvideo.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;

import com.alvaza.base.lib.utils.CoreUtils;

import java.io.File;
import java.io.IOException;

/**
 * 音乐视频的素材文件
 */
public class FileUtils {

    /**
     * 把 assets 里 dir/name 文件夹下的文件复制到外部存储的 name 文件夹（已有的不再复制）
     *
     * @return 复制到的文件夹，复制失败时返回 null
     */
    public static File copy(Context context, String dir, String name) {
        File folder = new File(Environment.getExternalStorageDirectory(), name);
        AssetManager assets = context.getAssets();
        try {
            String[] files = assets.list(dir + "/" + name);
            // An empty or missing asset listing copies nothing and still returns the folder.
            if (files != null) {
                for (String file : files) {
                    File target = new File(folder, file);
                    if (!target.exists()
                            && !CoreUtils.assetRes2File(assets, dir + "/" + name + "/" + file, target.getPath())) {
                        // A failed copy stops at once, and files copied before it stay.
                        return null;
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return folder;
    }
}
