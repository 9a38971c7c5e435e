/*
 * Lists the built-in masks and registers each one with the engine on first use. init(context,
 * name, mask) writes assets/mask/<name>.zip to a file with assetRes2File and unzips it into a
 * directory named "mask_"+name, doing both only when that directory is absent. It then registers
 * the directory and caches the returned id in mRegistered by name. getRegistered reads the cache,
 * init(context) walks mName, and recycle empties the cache so later calls register again. parsing
 * handles a downloaded shape package, and mRegistered is a plain HashMap with no locking.
 */
package com.pelvovik.manager;

import android.content.Context;
import android.text.TextUtils;

import com.alvaza.AlvaZaHelper;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.models.MaskObject;
import com.pelvovik.R;
import com.pelvovik.model.ICategoryApi;
import com.pelvovik.model.MaskConfig;
import com.pelvovik.model.MaskInfo;
import com.pelvovik.ui.mask.ShapeRender;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * 蒙版：自带的各种蒙版（着色器包在 assets/mask/名称.zip，用到时解压并注册到引擎，记下 id），
 * 下载的形状蒙版包（图片与是否平铺）
 */
public class MaskManager {
    /**
     * The empty entry: init(context) skips it and getMaskList gives it a null renderer.
     */
    private static final String NONE = "none";
    private static MaskManager sInstance;
    /**
     * Filled only after a registration that returned an id above 0, so a cached id is always
     * positive.
     */
    private final Map<String, Integer> mRegistered = new HashMap<>();
    /**
     * 不带文字蒙版时列表里各蒙版的名称，按 getList 的顺序
     */
    public final String[] mName = {NONE, "line", "parallel", "circle", "Rectangle", "love", "star",
            "Quadrilateral", "shape", "portrait"};

    private MaskManager() {
    }

    public static synchronized MaskManager getInstance() {
        if (sInstance == null) {
            sInstance = new MaskManager();
        }
        return sInstance;
    }

    public String getNoneName() {
        return NONE;
    }

    /**
     * @return 引擎里的 id，没注册过为 0
     */
    public int getRegistered(String name) {
        // A null name and an unknown name both give 0, so 0 means "not registered".
        Integer id = name == null ? null : mRegistered.get(name);
        return id == null ? 0 : id;
    }

    /**
     * 解压并注册名称对应的蒙版，把 id 交给 mask
     *
     * @return 注册成了
     */
    public boolean init(Context context, String name, MaskObject mask) {
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        // The directory is reused when it already exists, so the zip is copied and unzipped at
        // most once per directory.
        File dir = new File(PathUtils.getAssetPath("mask_" + name));
        if (!FileUtils.isExist(dir)) {
            String zip = PathUtils.getAssetPath("mask_" + name + ".zip");
            // If the asset is missing or cannot be written, the method returns false and nothing
            // is cached.
            if (!CoreUtils.assetRes2File(context.getAssets(), "mask/" + name + ".zip", zip)) {
                return false;
            }
            try {
                FileUtils.unzip(new File(zip), dir);
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }
        // This runs even when the name is already cached, and the new id overwrites the old entry.
        int id = AlvaZaHelper.registerMask(dir.getAbsolutePath());
        if (id <= 0) {
            return false;
        }
        mRegistered.put(name, id);
        // mask is null when called from init(context), which only fills the cache.
        if (mask != null) {
            mask.setMaskId(id);
        }
        return true;
    }

    /**
     * 蒙版列表：无、线性、镜面、圆形、矩形、爱心、星形、四边形、文字（hideText 时没有）、形状、人像
     */
    public ArrayList<MaskInfo> getMaskList(Context context, boolean hideText) {
        ArrayList<MaskInfo> list = new ArrayList<>();
        // With hideText true this order is exactly mName's order.
        list.add(new MaskInfo(context.getString(R.string.mask_none), NONE, R.drawable.none, null));
        list.add(shape(context, R.string.mask_line, "line", R.drawable.mask_line));
        list.add(shape(context, R.string.mask_parallel, "parallel", R.drawable.mask_parallel));
        list.add(shape(context, R.string.mask_circle, "circle", R.drawable.mask_circle));
        list.add(shape(context, R.string.mask_rectangle, "Rectangle", R.drawable.mask_rectangle));
        list.add(shape(context, R.string.mask_love, "love", R.drawable.mask_love));
        list.add(shape(context, R.string.mask_star, "star", R.drawable.mask_star));
        list.add(shape(context, R.string.mask_polygon, "Quadrilateral", R.drawable.mask_polygon));
        if (!hideText) {
            // "text" is not in mName, so getIndex("text") gives -1 and init(context) never
            // registers it.
            list.add(new MaskInfo(context.getString(R.string.mask_text), "text", R.drawable.mask_text, null));
        }
        list.add(shape(context, R.string.mask_shape, "shape", R.drawable.mask_shape));
        list.add(shape(context, R.string.mask_portrait, "portrait", R.drawable.mask_portrait));
        return list;
    }

    /**
     * Each shape entry gets its own ShapeRender, while "none" and "text" get none.
     */
    private static MaskInfo shape(Context context, int nameId, String coreName, int drawableId) {
        return new MaskInfo(context.getString(nameId), coreName, drawableId, new ShapeRender(context));
    }

    /**
     * 下载的形状蒙版包：解压到它的目录，取目录里的图片，config.json 的 repeat 说是否平铺
     *
     * @return 包不完整时为 null
     */
    public MaskConfig parsing(ICategoryApi categoryApi) {
        String dir = PathUtils.getMaskPath(categoryApi.getFile());
        // There is no directory for this file, so the package cannot be used.
        if (dir == null) {
            return null;
        }
        // The package is unzipped only when its directory is absent.
        if (!FileUtils.isExist(dir)) {
            try {
                FileUtils.unzip(new File(categoryApi.getLocalPath()), new File(dir));
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
        // The match is case-insensitive, so "A.PNG" counts. listFiles gives null when dir is not a
        // readable directory.
        File[] files = new File(dir).listFiles((d, n) -> {
            String lower = n.toLowerCase();
            return lower.endsWith(".png") || lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".webp");
        });
        if (files == null || files.length == 0) {
            return null;
        }
        // Only the first file in path order is used, so with "a.png" and "b.jpg" the result is
        // "a.png".
        Arrays.sort(files);
        boolean repeat = false;
        // A missing or empty config.json, or bad JSON, leaves repeat false.
        String json = FileUtils.readTxtFile(new File(dir, "config.json"));
        if (!TextUtils.isEmpty(json)) {
            try {
                repeat = new JSONObject(json).optBoolean("repeat", false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return new MaskConfig(files[0].getAbsolutePath(), repeat);
    }

    /**
     * 自带的蒙版（不带文字蒙版），顺序同 mName
     */
    public ArrayList<MaskInfo> getList() {
        // Because hideText is true, positions line up with mName; for example, "shape" is at index
        // 8 in both.
        return getMaskList(Utils.getContext(), true);
    }

    /**
     * @return 名称在 mName 里的位置，没有时 -1
     */
    public int getIndex(String name) {
        // Matching is exact and case-sensitive, so "rectangle" gives -1 because the entry is
        // "Rectangle".
        return Arrays.asList(mName).indexOf(name);
    }

    /**
     * 注册自带的各蒙版（无 除外）
     */
    public void init(Context context) {
        for (String name : mName) {
            // A failed registration leaves the name at 0, so a later call tries it again.
            if (!NONE.equals(name) && getRegistered(name) == 0) {
                init(context, name, null);
            }
        }
    }

    /**
     * 忘掉已注册的 id（引擎回收后）
     */
    public void recycle() {
        // Only the ids are forgotten. The unpacked directories stay, so the next init skips
        // unzipping.
        mRegistered.clear();
    }
}
