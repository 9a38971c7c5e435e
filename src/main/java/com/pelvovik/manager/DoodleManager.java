/*
 * Singleton source of doodle brush configs. The built-in base and eraser configs are assembled in
 * memory with matching sort and category ids and a minimal JSON whose config object is empty.
 * Downloaded packs are parsed from config.json in the pack's local folder, and the returned
 * boolean reports success.
 */
package com.pelvovik.manager;

import android.content.Context;
import android.text.TextUtils;

import com.alvaza.base.lib.utils.FileUtils;
import com.pelvovik.model.ICategoryApi;
import com.pelvovik.model.ISortApi;
import com.pelvovik.model.doodle.DoodleInfoConfig;

import java.io.File;

/**
 * 涂鸦笔：自带的笔与橡皮（默认笔参数），下载的笔包（解压目录里的 config.json）
 */
public class DoodleManager {
    private static final String BASE = "base";
    private static final String ERASE = "erase";
    private static DoodleManager sInstance;

    private DoodleManager() {
    }

    /**
     * The synchronized lazy creation yields one instance across threads.
     */
    public static synchronized DoodleManager getInstance() {
        if (sInstance == null) {
            sInstance = new DoodleManager();
        }
        return sInstance;
    }

    public DoodleInfoConfig getBaseConfig(Context context) {
        return builtIn(BASE);
    }

    public DoodleInfoConfig getEraseConfig(Context context) {
        return builtIn(ERASE);
    }

    private static DoodleInfoConfig builtIn(String name) {
        ISortApi sortApi = new ISortApi();
        sortApi.setId(name);
        ICategoryApi categoryApi = new ICategoryApi();
        categoryApi.setId(name);
        categoryApi.setName(name);
        DoodleInfoConfig config = new DoodleInfoConfig(sortApi, categoryApi);
        // A built-in brush has no folder, so the path is null. The JSON for "base" is
        // {"name":"base","config":{}}.
        config.parsingConfig(null, "{\"name\":\"" + name + "\",\"config\":{}}");
        return config;
    }

    /**
     * 读笔包目录（config 的本地目录）里的 config.json
     *
     * @return 读到并解析出了笔
     */
    public boolean parsingConfig(DoodleInfoConfig config) {
        // Returns false for a null config or one with no local folder.
        if (config == null || TextUtils.isEmpty(config.getLocalPath())) {
            return false;
        }
        String json = FileUtils.readTxtFile(new File(config.getLocalPath(), "config.json"));
        // A missing or empty config.json gives false without parsing.
        if (TextUtils.isEmpty(json)) {
            return false;
        }
        // Returns the config's own parse result.
        return config.parsingConfig(config.getLocalPath(), json);
    }
}
