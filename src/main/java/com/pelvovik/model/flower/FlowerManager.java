/*
 * Provides the built-in default flower text from the app's assets, unpacking its zip into the
 * local flower folder the first time it is needed.
 */
package com.pelvovik.model.flower;

import android.content.Context;

import com.alvaza.base.lib.utils.FileUtils;
import com.pelvovik.utils.PathUtils;

import java.io.IOException;

/**
 * 花字：应用里自带的花字（assets/flower），默认花字解压到本地后给出
 */
public class FlowerManager {
    private static final String DEFAULT = "1";
    private static FlowerManager instance;

    private FlowerManager() {
    }

    /**
     * Lazily created singleton; synchronized so that concurrent first calls make one instance.
     */
    public static synchronized FlowerManager getInstance() {
        if (instance == null) {
            instance = new FlowerManager();
        }
        return instance;
    }

    /**
     * 默认花字；包解不开时为 null
     */
    public Flower getDefault(Context context) {
        Flower flower = new Flower("asset://flower/flower" + DEFAULT + ".zip",
                "file:///android_asset/flower/flower_" + DEFAULT + ".png", "0", DEFAULT);
        // Unzips only when the local folder is missing; an IOException while unzipping returns
        // null.
        if (!PathUtils.fileExists(flower.getLocalPath())) {
            try {
                FileUtils.unzip(context, flower.getUrl(), flower.getLocalPath());
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
        return flower;
    }
}
