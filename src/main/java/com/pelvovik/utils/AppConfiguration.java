/*
 * Holds app-wide settings. Most are persisted in the private "xpk_data" SharedPreferences, and a
 * few are kept only in static fields for the life of the process. initContext must run before any
 * persisted getter or setter, since each reads the static preferences reference directly. Getters
 * supply defaults when a key is absent, and a few clamp or replace stored values. Setters mostly
 * write through commit, while the recorder size mode and the template-sticker flag use apply.
 */
package com.pelvovik.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;

import com.alvaza.BaseVirtual;
import com.alvaza.base.lib.utils.CoreUtils;

public class AppConfiguration {
    /**
     * Stays null until initContext; an accessor called earlier throws a NullPointerException.
     */
    private static SharedPreferences mSharedPreferences;

    /**
     * Within this class only fixAspectRatio writes it, and only to set it to 1.
     */
    public static float ASPECTRATIO = 1.0f;

    private static final String RECORDER_SIZE = "RECORDER_SIZE";
    private static final String LANGUAGE = "language";
    private static final String DIALOGUE = "dialogue";
    private static final String BOOTSTRAP_VOID = "bootstrap_video";
    private static final String TRAININGCAPTUREVIDEO = "TrainingCaptureVideo";

    private static final String IS_FIRST_SUB_APPLY_ALL = "is_first_sub_apply_all";
    private static final String IS_FIRST_CANVAS_COVER = "is_first_canvas_cover";
    private static final String EDIT_MODEL = "edit_model";
    private static final String RECORDER_BITRATE = "recorder_bitrate";
    private static final String RECORD_MIC_FACTOR = "record_mic_factor";
    private static final String MASK_VERSION = "mask_version";
    public static final String UI_CONFIGURATION_KEY = "ui_configuration_key";
    public static final String EXPORT_CONFIGURATION_KEY = "export_configuration_key";
    public static final String TRIM_CONFIGURATION_KEY = "trim_configuration_key";
    /**
     * Kept in memory only, so it returns to false whenever the process restarts.
     */
    private static boolean deleteDraft = false;

    /**
     * Zero or below means unset; the getters then report 3.
     */
    private static float nPicturSceneDurationApplyAll = 0;
    private static float nPicturPipDurationApplyAll = 0;
    private static final String PAD_IS_FIRST_EDIT = "pad_is_first_edit";

    /**
     * Memory copy of the persisted flag, loaded by initContext and set by fixTemplateStickerDb, so
     * the getter needs no preference read.
     */
    private static boolean fixTemplateStickerDB = false;
    private static final String FIX_TEMPLATE_STICKER_DB = "_fix_template_sticker_db";
    private static final String THEATRE_SROT = "theatre_sort";


    private static final String JSON_TEMPLATE_PATH = "json_template_path";

    /**
     * 无导航栏，或有导航栏且屏幕宽高比小于9:16时，比例重置为1
     *
     * @param context 上下文
     */
    public static void fixAspectRatio(Context context) {
        // The ratio is reset to 1 when there is no navigation bar, or when there is one and
        // width/height is below 9/16. For example, 1080x2340 gives about 0.46, below 0.5625, so it
        // resets; 1080x1920 gives exactly 0.5625 and keeps its value. Null metrics also leave it
        // unchanged.
        boolean checkHasNavigationBar = Utils.checkDeviceHasNavigationBar(context);
        if (checkHasNavigationBar) {
            DisplayMetrics matrics = CoreUtils.getMetrics();
            if (null == matrics) {
                return;
            }
            float scale = matrics.widthPixels / (float) matrics.heightPixels;
            if (!(scale < (9f / 16))) {
                return;
            }
        }
        ASPECTRATIO = 1f;
    }

    public static void fixTemplateStickerDb() {
        fixTemplateStickerDB = true;
        // apply writes asynchronously, but the memory field is already true, so
        // isFixTemplateStickerDb reflects the change at once.
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(FIX_TEMPLATE_STICKER_DB, fixTemplateStickerDB);
        editor.apply();
    }


    public static boolean isFixTemplateStickerDb() {
        return fixTemplateStickerDB;
    }

    public static boolean isFirstEdit() {
        return mSharedPreferences.getBoolean(PAD_IS_FIRST_EDIT, false);
    }

    public static void setFirstEdit(boolean isFirstEdit) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(PAD_IS_FIRST_EDIT, isFirstEdit);
        // commit blocks the calling thread until the change is written.
        editor.commit();
    }


    public static boolean isBootstrapVideo() {
        return mSharedPreferences.getBoolean(BOOTSTRAP_VOID, false);
    }

    public static void setIsBootstrapVideo(boolean isDialogue) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(BOOTSTRAP_VOID, isDialogue);
        editor.commit();
    }

    public static boolean isDialogue() {
        return mSharedPreferences.getBoolean(DIALOGUE, false);
    }

    public static void setIsDialogue(boolean isDialogue) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(DIALOGUE, isDialogue);
        editor.commit();
    }

    public static boolean isTrainingCaptureVideo() {
        // Unlike the other flags, this one defaults to true.
        return mSharedPreferences.getBoolean(TRAININGCAPTUREVIDEO, true);
    }

    public static void setTrainingCaptureVideo(boolean isDialogue) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(TRAININGCAPTUREVIDEO, isDialogue);
        editor.commit();
    }

    /**
     * 获取录制的大小
     *
     * @param landscape
     * @return
     */
    public static BaseVirtual.Size getRecorderSize(boolean landscape) {
        // Landscape maps to type 1 and portrait to type 4, each combined with the stored size
        // mode.
        return CameraConfig.getRecorderSize(landscape ? 1 : 4, getRecorderSizeMode());
    }


    public static BaseVirtual.Size getRecorderSize(int type) {
        return CameraConfig.getRecorderSize(type, getRecorderSizeMode());
    }

    public static int getRecordMICFactor() {
        return mSharedPreferences.getInt(RECORD_MIC_FACTOR, 50);
    }

    public static int getRecorderSizeMode() {
        // Defaults to mode 2 when nothing is stored.
        return mSharedPreferences.getInt(RECORDER_SIZE, 2);
    }


    public static void setRecorderSizeMode(int mode) {
        mSharedPreferences.edit().putInt(RECORDER_SIZE, mode).apply();
    }

    public static int getRecorderBitrate() {
        // The bitrate defaults to 1800 and never falls below 400; a stored 300 returns 400.
        return Math.max(400, mSharedPreferences.getInt(RECORDER_BITRATE, 1800));
    }


    public static void initContext(Context context) {
        // The preferences are opened once, but the cached sticker flag is reloaded on every call.
        if (mSharedPreferences == null) {
            mSharedPreferences = context.getSharedPreferences("xpk_data",
                    Context.MODE_PRIVATE);
        }
        fixTemplateStickerDB = mSharedPreferences.getBoolean(FIX_TEMPLATE_STICKER_DB, false);
    }

    public static SharedPreferences getSharedPreferences() {
        return mSharedPreferences;
    }

    public static void setTheatreSort(int json_sort) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putInt(THEATRE_SROT, json_sort);
        editor.commit();
    }

    public static int getTheatreSort() {
        return mSharedPreferences.getInt(THEATRE_SROT, 0);
    }

    /**
     * 编辑模式设置保存
     *
     * @param editModel 编辑模式
     */
    public static void setEditModel(int editModel) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putInt(EDIT_MODEL, editModel);
        editor.commit();
    }

    public static int getEditModel() {
        // Edit mode and language both default to 0 when unset.
        return mSharedPreferences.getInt(EDIT_MODEL, 0);
    }

    /**
     * 设置应用语言
     *
     * @param i 语言，默认0
     */
    public static void setLanguage(int i) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putInt(LANGUAGE, i);
        editor.commit();
    }

    public static int getLanguage() {
        return mSharedPreferences.getInt(LANGUAGE, 0);
    }

    public static boolean isDeleteDraft() {
        return deleteDraft;
    }

    public static void setDeleteDraft(boolean deleteDraft) {
        AppConfiguration.deleteDraft = deleteDraft;
    }

    public static int getMaskVersion() {
        // Returns -1 when no mask version has been stored.
        return mSharedPreferences.getInt(MASK_VERSION, -1);
    }

    public static void setMaskVersion(int maskVersion) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putInt(MASK_VERSION, maskVersion);
        editor.commit();
    }

    public static boolean isCanvasCover() {

        // Defaults to true until setIsFirstCanvasCover stores another value.
        return mSharedPreferences.getBoolean(IS_FIRST_CANVAS_COVER, true);
    }

    public static void setIsFirstCanvasCover(boolean is) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(IS_FIRST_CANVAS_COVER, is);
        editor.commit();
    }

    public static void setIsFirstSubApplyAll(boolean is) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(IS_FIRST_SUB_APPLY_ALL, is);
        editor.commit();
    }

    /**
     * 设置图片的单个时长，应用到整个
     *
     * @param duration 单个值
     */
    public static void setPicturDurationApplyAll(float duration) {
        nPicturSceneDurationApplyAll = duration;
    }

    public static float getPictureDuration() {
        // After setPicturDurationApplyAll(0), or with no call at all, this returns 3; a value of
        // 2.5 returns 2.5.
        return nPicturSceneDurationApplyAll <= 0 ? 3f : nPicturSceneDurationApplyAll;
    }

    /**
     * 设置图片的单个时长，应用到整个
     *
     * @param duration 单个值
     */
    public static void setPicturPipDurationApplyAll(float duration) {
        nPicturPipDurationApplyAll = duration;
    }

    public static float getPicturePipDuration() {
        return nPicturPipDurationApplyAll <= 0 ? 3f : nPicturPipDurationApplyAll;
    }

    /**
     * 保存配置模板路径
     *
     * @param path 配置模板路径
     */
    public static void setTemplatePath(String path) {
        SharedPreferences.Editor editor = AppConfiguration.mSharedPreferences.edit();
        editor.putString(JSON_TEMPLATE_PATH, path);
        editor.commit();
    }


    public static String getTemplatePath() {
        // Returns null when no path has been saved.
        return mSharedPreferences.getString(JSON_TEMPLATE_PATH, null);
    }
}
