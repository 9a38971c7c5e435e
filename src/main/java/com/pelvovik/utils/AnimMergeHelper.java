/*
 * Builds a ready-to-play animation folder for a downloaded paint. merge derives an id and a cache
 * directory from the animation type, the write mode and the paint's local path. Only when that
 * directory is absent does mergeImp fill it from bundled assets plus the paint's own pen image and
 * config. The returned AnimInfo points at the directory either way, so a second call with the same
 * paint reuses the cached files.
 */
package com.pelvovik.utils;

import android.content.Context;
import android.content.res.AssetManager;

import com.pelvovik.model.AnimInfo;
import com.pelvovik.model.AnimPaint;
import com.alvaza.base.http.MD5;
import com.alvaza.base.lib.utils.CoreUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 合并base与结果数据
 */
public class AnimMergeHelper {

    private static final String TAG = "AnimMergeHelper";

    public static final int TYPE_ANIM_TEXT = 100;
    public static final int TYPE_ANIM_STICKER = 101;
    public static final int TYPE_ANIM_MEDIA = 102;

    /**
     * @param paint    笔刷资源
     * @param fileInfo 文件信息
     * @param type     动画类型：文字、贴纸或媒体
     * @return 合并后的信息
     */
    public static AnimInfo merge(Context context, AnimPaint paint, AnimInfo fileInfo, int type) {
        int writeMode = fileInfo.getWriteMode();
        // By operator precedence the write mode is appended only for sticker and media: text gives
        // "text_", while write mode 2 gives "sticker_2_" for a sticker and "media_2_" for media.
        String markString = (type == TYPE_ANIM_TEXT ? "text_" :
                (type == TYPE_ANIM_STICKER ? "sticker_" : "media_") + writeMode + "_");
        AnimInfo animInfo = new AnimInfo(markString + paint.getId(), paint.getIcon(), fileInfo.getAnimType(), paint.getUrl());
        animInfo.setNetworkId("", paint.getId());

        // The folder name joins that prefix with an MD5 of the local path, so each paint gets one
        // folder per type and write mode.
        File file = new File(PathUtils.getRdAnim(),
                markString + MD5.getMD5(paint.getLocalPath()));
        if (!file.exists()) {
            file.mkdirs();
            mergeImp(context, type, writeMode, file, paint.getLocalPath());
        }
        animInfo.setLocalFilePath(file.getAbsolutePath());
        return animInfo;
    }

    private static void mergeImp(Context context, int type, int writeMode, File file, String localPath) {
        AssetManager assetManager = context.getAssets();
        // Only text uses base_text; sticker and media share base_sticker.
        String base = "anim_paint/" + (type == TYPE_ANIM_TEXT ? "base_text/" : "base_sticker/");
        if (type == TYPE_ANIM_TEXT) {
            CoreUtils.assetRes2File(assetManager, base + "TextAnim.js",
                    file + "/TextAnim.js");
        } else {
            CoreUtils.assetRes2File(assetManager, base + "WritingAnim.js",
                    file + "/WritingAnim.js");
        }
        CoreUtils.assetRes2File(assetManager, base + "normal.frag.txt",
                file + "/normal.frag.txt");
        com.alvaza.base.lib.utils.FileUtils.syncCopyFile(new File(localPath, "pen.png"),
                new File(file, "pen.png"), null);

        File baseConfigFile = new File(file, "config.json");
        CoreUtils.assetRes2File(assetManager, base + "config.json",
                baseConfigFile.getAbsolutePath());
        String baseConfig = com.alvaza.base.lib.utils.FileUtils.readTxtFile(new File(localPath, "config.json"));

        try {
            // The bundled config stays the outer object and the paint's config is nested under
            // extPaint. writingMode is set only when writeMode is 0 or more. penScale is forced to
            // 0.25 for media and 0.3 for sticker, while text keeps the paint's own value.
            JSONObject jsonObject = new JSONObject(com.alvaza.base.lib.utils.FileUtils.readTxtFile(baseConfigFile));
            JSONObject jsonObject1 = new JSONObject(baseConfig);
            if (writeMode >= 0) {
                jsonObject1.put("writingMode", writeMode);
            }
            if (TYPE_ANIM_MEDIA == type) {
                //设置默认的笔头
                jsonObject1.put("penScale", 0.25);
            } else if (TYPE_ANIM_STICKER == type) {
                //设置默认的笔头
                jsonObject1.put("penScale", 0.3f);
            }
            jsonObject.put("extPaint", jsonObject1);
            com.alvaza.base.lib.utils.FileUtils.writeText2File(jsonObject.toString(), baseConfigFile);
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
            // Unparseable JSON removes the whole folder, so a later merge finds it missing and
            // rebuilds it.
            com.alvaza.base.lib.utils.FileUtils.deleteAll(file);
        }
    }
}
