/*
 * Singleton registry of sticker styles in two lists, one for downloaded styles and one for locally
 * recorded ones. getStyleInfo scans both, putStyleInfo writes the same object into both, and
 * media2Sticker builds a style from a picked image without registering it. No method here is
 * synchronized, and the getters hand out the live lists.
 */
package com.pelvovik.utils.net;

import android.content.Context;

import com.alvaza.models.MediaObject;
import com.pelvovik.model.StyleInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 贴纸样式表：这次运行里知道的贴纸样式（下载的、相册与模板带来的），按 id 或资源 id 查找
 */
public class StickerUtils {
    private static StickerUtils sInstance;
    private final ArrayList<StyleInfo> mStyleInfoList = new ArrayList<>();
    /**
     * 记在本地贴纸表里的（相册、模板带来的）
     */
    private final ArrayList<StyleInfo> mDBStyleInfoList = new ArrayList<>();

    private StickerUtils() {
    }

    public static synchronized StickerUtils getInstance() {
        if (sInstance == null) {
            sInstance = new StickerUtils();
        }
        return sInstance;
    }

    public ArrayList<StyleInfo> getStyleInfoList() {
        return mStyleInfoList;
    }

    public ArrayList<StyleInfo> getDBStyleInfoList() {
        return mDBStyleInfoList;
    }

    /**
     * 按样式 id 找，找不到时按资源 id 找
     */
    public StyleInfo getStyleInfo(int styleId, String resourceId) {
        StyleInfo byResource = null;
        // A pid match in either list wins at once, even over a resource match found earlier. The
        // first resource match is kept only as the fallback.
        for (List<StyleInfo> list : Arrays.asList(mStyleInfoList, mDBStyleInfoList)) {
            for (StyleInfo info : list) {
                if (info.pid == styleId) {
                    return info;
                }
                if (byResource == null && resourceId != null && resourceId.equals(info.resourceId)) {
                    byResource = info;
                }
            }
        }
        return byResource;
    }

    /**
     * 记下一个本地样式（同 id 的替换）
     */
    public void putStyleInfo(StyleInfo info) {
        if (info == null) {
            return;
        }
        // Both lists end up holding the same object, so an id lookup finds it whichever list is
        // scanned first.
        replace(mStyleInfoList, info);
        replace(mDBStyleInfoList, info);
    }

    /**
     * A matching pid is replaced in place, keeping list order; otherwise the style is appended.
     */
    private static void replace(ArrayList<StyleInfo> list, StyleInfo info) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).pid == info.pid) {
                list.set(i, info);
                return;
            }
        }
        list.add(info);
    }

    /**
     * 用一张图片（相册里选的）做自定义贴纸样式，资源放在 dir/资源id/file 下
     */
    public StyleInfo media2Sticker(Context context, MediaObject mediaObject, File dir) {
        String path = mediaObject.getMediaPath();
        StyleInfo info = new StyleInfo(false, false);
        // resourceId and pid both come from the path's hash, so the same path always gives the
        // same ids, while different paths can collide.
        info.resourceId = Integer.toHexString(path.hashCode());
        info.category = "custom_";
        info.caption = path;
        info.code = new File(path).getName();
        info.icon = path;
        // Only the path dir/<resourceId>/file is computed; nothing is written to disk here.
        info.mlocalpath = new File(dir, info.resourceId + "/file").getAbsolutePath();
        info.pid = path.hashCode();
        info.isdownloaded = true;
        info.srcWidth = mediaObject.getWidth();
        info.srcHeight = mediaObject.getHeight();
        return info;
    }
}
