/*
 * Loads a subtitle template's config.json from the template's local directory into a
 * SubTemplateInfo with Gson, through one lazily created shared instance. A blank path, empty file
 * text or JSON that Gson rejects all give null. On success the directory is attached to the result
 * so later code can find the template's files.
 */
package com.pelvovik.model.subtitle;

import android.text.TextUtils;

import com.alvaza.base.lib.utils.FileUtils;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.File;

/**
 * 字幕模板：读模板包（本地目录）里的 config.json
 */
public class SubTemplateManager {
    private static final String CONFIG = "config.json";
    private static SubTemplateManager instance;
    private final Gson mGson = new Gson();

    private SubTemplateManager() {
    }

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized SubTemplateManager getInstance() {
        if (instance == null) {
            instance = new SubTemplateManager();
        }
        return instance;
    }

    /**
     * @param localPath 模板包的本地目录
     * @return 模板；没有或读不了配置时为 null
     */
    public SubTemplateInfo parsingConfig(String localPath) {
        // A blank path is rejected before any file access.
        if (TextUtils.isEmpty(localPath)) {
            return null;
        }
        String json = FileUtils.readTxtFile(new File(localPath, CONFIG));
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            SubTemplateInfo info = mGson.fromJson(json, SubTemplateInfo.class);
            // The directory is not part of the JSON, so it is attached after parsing, and only
            // when Gson produced an object.
            if (info != null) {
                info.setLocalPath(localPath);
            }
            return info;
        } catch (JsonParseException e) {
            e.printStackTrace();
            return null;
        }
    }
}
