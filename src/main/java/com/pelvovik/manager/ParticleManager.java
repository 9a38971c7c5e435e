/*
 * Loads a particle package's settings: it reads config.json from an unpacked folder with Gson into
 * ParticleConfigInfo and records the folder on the result as its local path. The lazily created
 * shared instance holds no state.
 */
package com.pelvovik.manager;

import android.text.TextUtils;

import com.alvaza.base.lib.utils.FileUtils;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.pelvovik.model.ParticleConfigInfo;

import java.io.File;

/**
 * 粒子包：解压后的目录里 config.json 是发射器的设置（字段名同 ParticleConfigInfo），贴图按目录找
 */
public class ParticleManager {
    private static ParticleManager sInstance;

    private ParticleManager() {
    }

    public static synchronized ParticleManager getInstance() {
        if (sInstance == null) {
            sInstance = new ParticleManager();
        }
        return sInstance;
    }

    /**
     * @param folder 解压后的粒子包目录
     * @return 读不到或解析不了时为 null
     */
    public ParticleConfigInfo parsingConfig(String folder) {
        if (TextUtils.isEmpty(folder)) {
            return null;
        }
        // If the file is missing or empty, the text is empty and the method returns null.
        String json = FileUtils.readTxtFile(new File(folder, "config.json"));
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            // Malformed JSON throws JsonParseException, caught below. The folder is set as the
            // local path so textures can be located relative to it.
            ParticleConfigInfo info = new Gson().fromJson(json, ParticleConfigInfo.class);
            if (info != null) {
                info.setLocalPath(folder);
            }
            return info;
        } catch (JsonParseException e) {
            e.printStackTrace();
            return null;
        }
    }
}
