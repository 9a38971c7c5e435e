package com.dalrivio.publik.utils;

import com.alvaza.base.lib.utils.FileUtils;
import com.dalrivio.publik.model.particle.AETemplateInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * An AE template's zip: its animation's data (DATA, a json) and its settings (CONFIG: the picture's width and
 * height, how many pictures, texts and videos it takes, whether a media may fill several), unpacked next to it.
 */
public class AETemplateUtils {
    public static final String DATA = "data.json";
    public static final String CONFIG = "config.json";

    /**
     * Unpacks the template's zip and reads its settings.
     *
     * @return the template (its data's path set), or null if the zip holds no data
     */
    public static AETemplateInfo parseAE(String zipPath) throws JSONException, IOException {
        File zip = new File(zipPath);
        String name = zip.getName();
        File folder = new File(zip.getParentFile(), name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name + "_ae");
        FileUtils.unzip(zip, folder);
        File data = new File(folder, DATA);
        if (!data.exists()) {
            return null;
        }
        AETemplateInfo info = new AETemplateInfo();
        info.setZipFile(zipPath);
        info.setDataPath(data.getAbsolutePath());
        File config = new File(folder, CONFIG);
        if (config.exists()) {
            JSONObject json = new JSONObject(new String(Files.readAllBytes(config.toPath()), StandardCharsets.UTF_8));
            info.setCoverAsp(0, json.optInt("width"), json.optInt("height"));
            info.setMediaNum(json.optInt("picNum"), json.optInt("textNum"), json.optInt("videoNum"));
            info.setEnableRepeat(json.optBoolean("enableRepeat"));
        }
        return info;
    }
}
