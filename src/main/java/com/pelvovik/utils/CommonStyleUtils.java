/*
 * Keeps the preview size shared by caption and sticker styles, and fills a StyleInfo from a style
 * package's config.json. init accepts only positive sizes; otherwise the 1080x1920 defaults stay.
 */
package com.pelvovik.utils;

import com.alvaza.base.lib.utils.FileUtils;
import com.pelvovik.model.StyleInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/**
 * 字幕与贴纸样式共用：预览区的大小、默认字号，读样式包的 config.json
 */
public class CommonStyleUtils {
    /**
     * 默认字号
     */
    public static final float DEFAULT_SIZE = 22;
    /**
     * 预览区的宽高（像素）
     */
    public static double previewWidth = 1080;
    public static double previewHeight = 1920;

    /**
     * 样式的种类
     */
    public enum STYPE {
        /**
         * 普通样式
         */
        normal,
        /**
         * 自带的特殊贴纸（由媒体生成）
         */
        special
    }

    public static void init(int width, int height) {
        if (width > 0 && height > 0) {
            previewWidth = width;
            previewHeight = height;
        }
    }

    /**
     * 读样式包的 config.json：原图宽高、默认大小、竖排、逐帧图片
     *
     * @return 读到了
     */
    public static boolean getConfig(File config, StyleInfo info) {
        if (config == null || info == null || !FileUtils.isExist(config)) {
            return false;
        }
        String text = FileUtils.readTxtFile(config);
        if (text == null) {
            return false;
        }
        try {
            JSONObject json = new JSONObject(text);
            // Each optX call falls back to the value already in info, so keys missing from the
            // file leave those fields unchanged.
            info.srcWidth = (float) json.optDouble("width", info.srcWidth);
            info.srcHeight = (float) json.optDouble("height", info.srcHeight);
            info.disf = (float) json.optDouble("scale", info.disf);
            info.vertical = json.optBoolean("isVertical", info.vertical);
            JSONArray frames = json.optJSONArray("frameArray");
            // Frames are replaced, not merged: the list is cleared before reading, even when the
            // file has no frameArray.
            info.frameArray.clear();
            if (frames != null) {
                for (int i = 0; i < frames.length(); i++) {
                    JSONObject frame = frames.optJSONObject(i);
                    if (frame != null) {
                        // Frame times are seconds turned into whole ms, so 0.04 gives 40, and a
                        // missing time is NaN, which casts to 0. Entries that are not objects are
                        // skipped, but each kept frame uses its array index as its key, and pic
                        // names resolve inside the config's folder.
                        info.frameArray.put(i, new StyleInfo.Frame((int) (frame.optDouble("time") * 1000),
                                new File(config.getParent(), frame.optString("pic")).getAbsolutePath()));
                    }
                }
            }
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 读样式目录里的 config.json（同 getConfig）
     */
    public static boolean checkStyle(File dir, StyleInfo info) {
        return getConfig(new File(dir, "config.json"), info);
    }
}
