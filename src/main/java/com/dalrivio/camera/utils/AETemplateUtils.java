package com.dalrivio.camera.utils;

import android.text.TextUtils;

import com.alvaza.base.lib.utils.FileUtils;
import com.dalrivio.camera.model.AETemplateInfo;
import com.dalrivio.camera.model.BackgroundMedia;
import com.dalrivio.camera.model.PreProcessInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;

/**
 * Reads a recorder AE template. Its zip holds config.json: the AE fragment's json ("ae"), the length in seconds
 * ("duration"), and optionally the music ("music"), the pictures or videos behind the camera ("background"), the
 * screen-blended videos over it ("blend") and the camera frames' pre-processing ("preprocess", e.g. "Segment"); file
 * names are relative to the zip's root.
 */
public class AETemplateUtils {
    private static final String CONFIG = "config.json";

    /**
     * Unpacks the zip beside itself (once) and reads its config; null when it has none or names no AE fragment.
     */
    public static AETemplateInfo parseAE(String zipPath) throws JSONException, IOException {
        File dir = new File(zipPath + "_dir");
        if (!new File(dir, CONFIG).exists()) {
            FileUtils.unzip(zipPath, dir.getPath());
        }
        String json = FileUtils.readTxtFile(new File(dir, CONFIG));
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        JSONObject config = new JSONObject(json);
        String ae = config.optString("ae");
        if (TextUtils.isEmpty(ae)) {
            return null;
        }
        AETemplateInfo info = new AETemplateInfo();
        info.setDataPath(new File(dir, ae).getPath());
        info.setDurationMs((int) (config.optDouble("duration", 0) * 1000));
        String music = config.optString("music");
        if (!TextUtils.isEmpty(music)) {
            info.setMusicPath(new File(dir, music).getPath());
        }
        JSONArray background = config.optJSONArray("background");
        for (int i = 0; background != null && i < background.length(); i++) {
            info.getBackground().add(new BackgroundMedia(new File(dir, background.getString(i)).getPath()));
        }
        JSONArray blend = config.optJSONArray("blend");
        for (int i = 0; blend != null && i < blend.length(); i++) {
            info.addBlendPath(new File(dir, blend.getString(i)).getPath());
        }
        JSONArray preprocess = config.optJSONArray("preprocess");
        for (int i = 0; preprocess != null && i < preprocess.length(); i++) {
            info.getProcessInfoList().add(new PreProcessInfo(preprocess.getString(i), null, null));
        }
        return info;
    }
}
