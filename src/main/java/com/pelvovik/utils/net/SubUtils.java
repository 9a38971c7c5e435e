package com.pelvovik.utils.net;

import com.dalrivio.publik.database.SubData;
import com.pelvovik.model.StyleInfo;
import com.pelvovik.utils.CommonStyleUtils;
import com.pelvovik.utils.PathUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 字幕样式（气泡）：按 id 记下已知的样式；默认样式（无气泡）
 */
public class SubUtils {
    /**
     * 默认样式的 id
     */
    public static final int DEFAULT_ID = 1000001;
    private static final String DEFAULT_CATEGORY = "16239885";
    private static final String DEFAULT_RESOURCE = "1000001";
    private static SubUtils instance;
    /**
     * LinkedHashMap makes getStyleInfos return styles in first-registration order; re-putting a
     * pid replaces the value but keeps its position.
     */
    private final Map<Integer, StyleInfo> mStyleInfos = new LinkedHashMap<>();

    private SubUtils() {
    }

    public static synchronized SubUtils getInstance() {
        if (instance == null) {
            instance = new SubUtils();
        }
        return instance;
    }

    /**
     * 默认样式（第一次用时建）
     */
    public synchronized StyleInfo getDefault() {
        StyleInfo info = mStyleInfos.get(DEFAULT_ID);
        if (info == null) {
            info = new StyleInfo(false, true);
            info.pid = DEFAULT_ID;
            info.category = DEFAULT_CATEGORY;
            info.resourceId = DEFAULT_RESOURCE;
            // The default style points at a "default" folder under the subtitle path; it is marked
            // downloaded without checking that the folder exists.
            info.mlocalpath = PathUtils.getFilePath(PathUtils.getRdSubPath(), "default");
            info.isdownloaded = true;
            mStyleInfos.put(DEFAULT_ID, info);
        }
        return info;
    }

    public synchronized StyleInfo getStyleInfo(int id) {
        if (id == DEFAULT_ID) {
            return getDefault();
        }
        // Null when the id was never put.
        return mStyleInfos.get(id);
    }

    /**
     * 按资源 id 找
     */
    public synchronized StyleInfo getStyleInfo(String resourceId) {
        if (resourceId == null) {
            return null;
        }
        if (DEFAULT_RESOURCE.equals(resourceId)) {
            return getDefault();
        }
        // Linear scan in insertion order, so the first style with that resource id wins if several
        // share it.
        for (StyleInfo info : mStyleInfos.values()) {
            if (resourceId.equals(info.resourceId)) {
                return info;
            }
        }
        return null;
    }

    public synchronized void putStyleInfo(StyleInfo info) {
        if (info != null) {
            // A style with the same pid, DEFAULT_ID included, replaces the earlier one.
            mStyleInfos.put(info.pid, info);
        }
    }

    public synchronized ArrayList<StyleInfo> getStyleInfos() {
        // Returns a copy of the list so callers can change it without touching the map, though the
        // StyleInfo objects are shared.
        return new ArrayList<>(mStyleInfos.values());
    }

    /**
     * 自带的示例样式（text_sample）的本地目录
     */
    public String getAssetSmapleLocalPath() {
        return PathUtils.getFilePath(PathUtils.getRdSubPath(), "text_sample");
    }

    /**
     * 样式已在本地目录里：记下目录，读它的 config.json
     */
    public void initStyle(StyleInfo info, String localPath) {
        info.mlocalpath = localPath;
        info.isdownloaded = true;
        CommonStyleUtils.checkStyle(new File(localPath), info);
    }

    /**
     * 记下数据库里已下载的字幕样式
     *
     * @param isOnline 来自资源服务器的
     */
    public synchronized void initDown(boolean isOnline) {
        for (StyleInfo info : SubData.getInstance().getAll(isOnline)) {
            // Records not marked downloaded are skipped and never registered.
            if (info.isdownloaded) {
                CommonStyleUtils.checkStyle(new File(info.mlocalpath), info);
                putStyleInfo(info);
            }
        }
    }
}
