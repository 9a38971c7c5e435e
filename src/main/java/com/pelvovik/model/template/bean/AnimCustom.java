/*
 * Stores a custom animation's folder, duration, type, cycle time and network ids, and converts
 * them between a live AnimInfo (setData, getData) and JSON (toJson, readJson). moveFile copies the
 * folder into a template directory and rewrites folderPath as a path relative to it, which getData
 * later resolves against a base path. type is kept zero-based while AnimInfo's type is one-based:
 * type 2 here becomes AnimInfo type 3, and the reverse happens in setData.
 */
package com.pelvovik.model.template.bean;

import android.text.TextUtils;

import com.pelvovik.model.AnimInfo;
import com.pelvovik.model.template.BaseInfo;
import com.pelvovik.model.template.ResultInfo;
import com.pelvovik.model.template.TemplateUtils;
import com.pelvovik.utils.Utils;
import com.alvaza.base.lib.utils.FileUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class AnimCustom implements BaseInfo<AnimInfo> {
    private final static String TAG = "AnimCustom";
    private final static String KEY_FOLDER_PATH = "folderPath";
    private final static String KEY_DURATION = "duration";
    private final static String KEY_TYPE = "type";
    private final static String KEY_CATEGORY_ID = "networkCategoryId";
    private final static String KEY_RESOURCE_ID = "networkResourceId";
    private final static String KEY_CELLE_DURATION = "cycleDuration";
    public String folderPath;
    public float duration;
    public String networkCategoryId;
    public String networkResourceId;

    public float cycleDuration = 0f;

    private AnimInfo mAnimInfo;
    /**
     * Set once a copy succeeds, so later moveFile calls return success without copying again.
     */
    private boolean mSuccess;
    /**
     * Name for the copied folder, set only in setData; when empty, moveFile keeps the source
     * folder's name.
     */
    private String name;

    public int type;


    @Override
    public ResultInfo moveFile(String opath, String path, String name) {
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(folderPath)) {
            return new ResultInfo("anim path is null");
        }
        if (mSuccess) {
            return new ResultInfo();
        }
        // mSuccess is set before the copy and cleared by onError, so once the synchronous copy
        // returns, it tells whether the copy failed; after a failure a later call can try again.
        mSuccess = true;

        // A nested folder named file is copied when it exists; otherwise the whole folderPath
        // folder is copied.
        File inFile = new File(folderPath, "file");
        if (!FileUtils.isExist(inFile)) {
            inFile = new File(folderPath);
        }
        File outFile = new File(path, TextUtils.isEmpty(this.name) ? inFile.getName() : this.name);
        FileUtils.syncCopyFolder(inFile, outFile, new FileUtils.IExport2() {
            @Override
            public boolean onProgress(int progress, int total) {
                return false;
            }

            @Override
            public void onError() {
                mSuccess = false;
            }
        });
        if (!mSuccess) {
            return new ResultInfo(folderPath + "move error");
        }
        // The relative path is the given name plus the copied folder's name. For example, name "anim" and
        // this.name "123" give "anim/123".
        this.folderPath = name + "/" + outFile.getName();
        return new ResultInfo();
    }

    @Override
    public boolean readJson(JSONObject ja) {
        if (ja == null) {
            return false;
        }
        this.folderPath = ja.optString(KEY_FOLDER_PATH);
        // Missing numbers come back as NaN from optDouble and as 0 from optInt; missing strings
        // become empty.
        this.duration = (float) ja.optDouble(KEY_DURATION);
        this.type = ja.optInt(KEY_TYPE);

        this.networkCategoryId = ja.optString(KEY_CATEGORY_ID);
        this.networkResourceId = ja.optString(KEY_RESOURCE_ID);

        this.cycleDuration = (float) ja.optDouble(KEY_CELLE_DURATION);

        return true;
    }

    @Override
    public JSONObject toJson() {
        JSONObject ja = new JSONObject();
        // Without a folder nothing is written, so reading the result back leaves folderPath empty
        // and moveFile refuses it.
        if (TextUtils.isEmpty(folderPath)) {
            return ja;
        }
        try {
            ja.put(KEY_FOLDER_PATH, folderPath);
            ja.put(KEY_DURATION, (double) duration);
            ja.put(KEY_TYPE, type);

            ja.put(KEY_CATEGORY_ID, networkCategoryId);
            ja.put(KEY_RESOURCE_ID, networkResourceId);

            ja.put(KEY_CELLE_DURATION, (double) cycleDuration);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ja;
    }

    @Override
    public AnimInfo getData(String base) {
        // Built once and cached; if TemplateUtils does not register it, null is returned and the
        // next call tries again.
        if (mAnimInfo == null) {
            // folderPath may be the relative path set by moveFile, which TemplateUtils.getPath
            // joins to base.
            String path = TemplateUtils.getPath(base, this.folderPath);
            mAnimInfo = new AnimInfo(type + 1, duration);
            mAnimInfo.setLocalFilePath(path);
            mAnimInfo.setNetworkId(networkCategoryId,networkResourceId);
            mAnimInfo.setCycleDuration(cycleDuration);

            if (!TemplateUtils.registeredAnim(mAnimInfo)) {
                mAnimInfo = null;
            }
        }
        return mAnimInfo;
    }

    @Override
    public boolean setData(AnimInfo data) {
        if (data != null) {
            this.folderPath = data.getLocalFilePath();
            this.duration = data.getAnimDuration();
            this.type = data.getAnimType() - 1;
            // The copy name comes from getCode() combined with the hash of the animation's name,
            // or with the hash of folderPath when there is no name; Utils.getId() is used when
            // both are empty.
            if (!TextUtils.isEmpty(data.getName())) {
                name = String.valueOf(data.getCode() + data.getName().hashCode());
            } else {
                if (!TextUtils.isEmpty(this.folderPath)) {
                    name = String.valueOf(data.getCode() + this.folderPath.hashCode());
                } else {
                    name = String.valueOf(Utils.getId());
                }
            }

            this.networkCategoryId = data.getCategory();
            this.networkResourceId = data.getResourceId();

            this.cycleDuration = data.getCycleDuration();

            return true;
        }
        return false;
    }
}
