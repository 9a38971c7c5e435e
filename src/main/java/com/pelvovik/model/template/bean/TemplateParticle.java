/*
 * Persists one particle effect of a template: the folder holding its resources, its timeline,
 * network ids, name, density, size, level and a recorded points trail. readJson or setData fills
 * the fields, and getData loads the trail bytes from disk and builds a cached ParticleInfo with
 * its Particle configured. moveFile copies the folder and writes the trail to a new file under a
 * target root. Because moveFile requires historyPointsData, getData or setData must run before it.
 * toJson and toDraftJson share one writer, and only the draft form includes level.
 */
package com.pelvovik.model.template.bean;

import android.text.TextUtils;
import android.util.Base64;

import com.pelvovik.manager.ParticleManager;
import com.pelvovik.model.ICategoryApi;
import com.pelvovik.model.ISortApi;
import com.pelvovik.model.ParticleConfigInfo;
import com.pelvovik.model.ParticleInfo;
import com.pelvovik.model.template.BaseInfo;
import com.pelvovik.model.template.ResultInfo;
import com.pelvovik.model.template.TemplateUtils;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.Utils;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.models.Particle;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 模板中的粒子
 */
public class TemplateParticle implements BaseInfo<ParticleInfo> {
    private static final String KEY_FOLDER_PATH = "folderPath";
    private static final String KEY_TIME_LINE_FROM = "timelineFrom";
    private static final String KEY_TIME_LINE_TO = "timelineTo";
    private static final String KEY_CATEGORY_ID = "networkCategoryId";
    private static final String KEY_RESOURCE_ID = "networkResourceId";
    private static final String KEY_NAME = "name";
    private static final String KEY_DENSITY = "density";
    private static final String KEY_SIZE = "size";
    private static final String KEY_HISTORY_POINTS_PATH = "historyPointsPath";
    private static final String KEY_HISTORY_POINTS_PATH2 = "historyPoints";
    private static final String KEY_LEVEL = "level";

    /**
     * 粒子存放文件夹
     */
    public String folderPath;
    /**
     * 轨迹 文件路径
     */
    public String historyPointsPath;

    /**
     * Second trail location: readJson takes it from the "historyPoints" key, getData falls back to
     * it as a raw byte file, and moveFile replaces it with the newly written file.
     */
    public String historyPointsPath2;

    /**
     * 轨迹 内容
     */
    public byte[] historyPointsData;

    /**
     * 开始时间
     */
    public float timelineFrom;
    /**
     * 结束时间
     */
    public float timelineTo;
    /**
     * 分类id
     */
    public String networkCategoryId;
    /**
     * 资源id
     */
    public String networkResourceId;

    /**
     * 名字
     */
    public String name;

    public float density;

    public float size;

    /**
     * Set to true at the start of a move and cleared on any copy or write error; after one
     * successful move, later calls return success without copying again.
     */
    private boolean mSuccess;

    private int mId;

    private int level;


    /**
     * Uses Android Base64 with DEFAULT flags, which wraps output lines; base64String2Byte decodes
     * that form and throws IllegalArgumentException on malformed input.
     */
    public static String byte2Base64String(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }

    public static byte[] base64String2Byte(String base64) {
        return Base64.decode(base64, Base64.DEFAULT);
    }

    private ParticleInfo mParticleInfo;

    public int getId() {
        return mId;
    }

    @Override
    public ResultInfo moveFile(String sourceRoot, String targetRoot, final String newSourceRootPath) {
        // Requires both the folder path and the loaded trail bytes; the message concatenates
        // folderPath even when it is null or empty.
        if (TextUtils.isEmpty(folderPath) || (historyPointsData == null)) {
            return new ResultInfo(folderPath + "or history is null");
        }

        if (mSuccess) {
            return new ResultInfo();
        }
        mSuccess = true;

        // The destination keeps the source folder's name, so a folder named snow is copied to
        // targetRoot/snow.
        File fileFolder = new File(folderPath);
        String newName = fileFolder.getName();
        File fileNew = new File(targetRoot, newName);

        boolean move = false;
        File[] files = fileFolder.listFiles();
        // When the folder holds exactly one entry, that entry is copied to the destination in
        // place of the folder itself; otherwise the whole folder is copied below. A null listing,
        // which listFiles returns for a missing path or a non-directory, takes that second path.
        if (files != null && files.length == 1) {
            move = true;
            fileFolder = files[0];
            FileUtils.syncCopyFolder(fileFolder, fileNew, new FileUtils.IExport2() {
                @Override
                public void onError() {
                    // An error reported by the copy clears mSuccess, and the check after the
                    // copies turns that into a failed result.
                    mSuccess = false;
                }

                @Override
                public boolean onProgress(int cur, int max) {
                    return false;
                }
            });
        }


        if (!move) {
            FileUtils.syncCopyFolder(fileFolder, fileNew, new FileUtils.IExport2() {
                @Override
                public void onError() {
                    mSuccess = false;
                }

                @Override
                public boolean onProgress(int cur, int max) {
                    return false;
                }
            });
        }

        if (!mSuccess) {
            return new ResultInfo(folderPath + "move error");
        }

        // The trail file is named from a new Utils.getId() value followed by "-points.txt" and
        // written into targetRoot.
        String newTxtName = Utils.getId() + "-points.txt";
        String filePath = PathUtils.getFilePath(targetRoot, newTxtName);

        if (!Utils.writeText2File(historyPointsData, filePath)) {
            mSuccess = false;
            return new ResultInfo("history write file error");
        }

        // Both stored paths are rewritten under newSourceRootPath: a root "r" gives
        // "r/<id>-points.txt" and "r/snow". historyPointsPath keeps its old value.
        historyPointsPath2 = newSourceRootPath + "/" + newTxtName;

        folderPath = newSourceRootPath + "/" + newName;
        return new ResultInfo();
    }

    @Override
    public boolean readJson(JSONObject object) {
        if (object == null) return false;
        // Missing string keys read as empty strings and missing numbers as NaN; a negative start
        // is clamped to 0, but NaN is kept, as are NaN size and density, which json and getData
        // then skip.
        folderPath = object.optString(KEY_FOLDER_PATH);

        timelineFrom = (float) object.optDouble(KEY_TIME_LINE_FROM);
        if (timelineFrom < 0)
            timelineFrom = 0;

        timelineTo = (float) object.optDouble(KEY_TIME_LINE_TO);

        networkCategoryId = object.optString(KEY_CATEGORY_ID);
        networkResourceId = object.optString(KEY_RESOURCE_ID);
        name = object.optString(KEY_NAME);
        size = (float) object.optDouble(KEY_SIZE);
        density = (float) object.optDouble(KEY_DENSITY);
        density = (float) object.optDouble(KEY_DENSITY);
        historyPointsPath = object.optString(KEY_HISTORY_POINTS_PATH);

        historyPointsPath2 = object.optString(KEY_HISTORY_POINTS_PATH2);
        // level reads as 0 when absent, so JSON written by toJson, which omits level, comes back
        // with level 0.
        level = object.optInt(KEY_LEVEL);
        return true;
    }

    /**
     * Writes level before the shared fields; otherwise the output is the same as toJson.
     */
    public JSONObject toDraftJson() {
        JSONObject object = new JSONObject();
        try {
            object.put(KEY_LEVEL, level);
            json(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * 往模板中添加当前数据
     */
    @Override
    public JSONObject toJson() {
        JSONObject object = new JSONObject();

        try {
            json(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    private void json(JSONObject object) throws JSONException {
        // pipType is a fixed marker for this kind of entry; NaN numbers are skipped because
        // org.json rejects them, and the exception would drop every later field.
        object.put("pipType", 8);
        object.put(KEY_FOLDER_PATH, folderPath);
        if (!Float.isNaN(timelineFrom)) object.put(KEY_TIME_LINE_FROM, timelineFrom);
        if (!Float.isNaN(timelineTo)) object.put(KEY_TIME_LINE_TO, timelineTo);
        object.put(KEY_CATEGORY_ID, networkCategoryId);
        object.put(KEY_RESOURCE_ID, networkResourceId);
        object.put(KEY_NAME, name);
        if (!Float.isNaN(density)) object.put(KEY_DENSITY, density);
        if (!Float.isNaN(size)) object.put(KEY_SIZE, size);
        object.put(KEY_HISTORY_POINTS_PATH, historyPointsPath);
        object.put(KEY_HISTORY_POINTS_PATH2, historyPointsPath2);
    }

    @Override
    public ParticleInfo getData(String rootPath) {
        // Built once; if no trail bytes are found, the result is null and is not cached, so the
        // next call tries to load again.
        if (mParticleInfo == null) {

            String filePath = TemplateUtils.getPath(rootPath, historyPointsPath);
            // The primary trail file holds Base64 text, which is decoded; only when that file does
            // not exist is historyPointsPath2 read as raw bytes. A primary file that exists but is
            // empty leaves historyPointsData as it was.
            if (FileUtils.isExist(filePath)) {
                String txt = FileUtils.readTxtFile(filePath);
                if (!TextUtils.isEmpty(txt)) {
                    historyPointsData = base64String2Byte(txt);
                }
            } else {
                historyPointsData = Utils.file2byte(TemplateUtils.getPath(rootPath, historyPointsPath2));
            }

            if (historyPointsData != null) {
                String folder = TemplateUtils.getPath(rootPath, folderPath);
                // The config is parsed from the resolved folder, while setLocalPath below stores
                // the unresolved folderPath.
                ParticleConfigInfo particleConfigInfo = ParticleManager.getInstance().parsingConfig(folder);
                ICategoryApi categoryApi = new ICategoryApi();
                categoryApi.setId(networkResourceId);
                categoryApi.setName(name);
                ISortApi sortApi = new ISortApi(networkCategoryId, "");

                mParticleInfo = new ParticleInfo(sortApi, categoryApi);
                mParticleInfo.setLocalPath(folderPath);
                // Without a parsed config, the ParticleInfo is still built, just without a config.
                if (particleConfigInfo != null)
                    mParticleInfo.setConfig(particleConfigInfo.getConfig(null));
                mParticleInfo.setTimeline(timelineFrom, timelineTo);

                Particle particle = mParticleInfo.getParticle();
                // A NaN density or size leaves the Particle's own value in place; the trail bytes
                // are set before both history flags are enabled.
                if (!Float.isNaN(density)) particle.setDensity(density);
                if (!Float.isNaN(size)) particle.setSize(size);
                particle.setHistoryPointsData(historyPointsData);
                particle.enableHistory(true);
                particle.enablePointsHistory(true);
                mParticleInfo.setLevel(level);
            }
        }
        return mParticleInfo;
    }

    @Override
    public boolean setData(ParticleInfo particleInfo) {
        // A null argument returns false and leaves every field unchanged; otherwise all fields are
        // copied, including the trail bytes that moveFile needs.
        if (particleInfo != null) {
            mId = particleInfo.getId();
            folderPath = particleInfo.getLocalPath();
            timelineFrom = particleInfo.getTimelineStart();
            timelineTo = particleInfo.getTimelineEnd();

            networkCategoryId = particleInfo.getSortApi().getId();
            networkResourceId = particleInfo.getCategoryApi().getId();
            name = particleInfo.getCategoryApi().getName();
            historyPointsData = particleInfo.getParticle().getHistoryPointsData();
            size = particleInfo.getParticle().getSize();
            density = particleInfo.getParticle().getDensity();
            level = particleInfo.getLevel();
            return true;
        }

        return false;
    }
}
